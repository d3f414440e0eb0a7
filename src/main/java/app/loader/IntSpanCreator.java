/*
 * Reads and writes IntSpan in the same header-plus-value safe-parcel layout as IntRangeCreator. A
 * missing field reads as 0, and an unrecognised field id is skipped. The writer puts a length
 * placeholder before the body and fills it in after fields 1 and 2.
 */
package app.loader;

import android.os.Parcelable;

public final class IntSpanCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(final int n) {
        return new IntSpan[n];
    }

    // Reads an IntSpan written in safe-parcel format
    @Override
    public final Object createFromParcel(final android.os.Parcel parcel) {
        final int end = ParcelUtil.ParcelReader.readObjectEnd(parcel);
        int first = 0;
        int second = 0;
        while (parcel.dataPosition() < end) {
            final int header = parcel.readInt();
            // Only the low 16 bits pick the field. The size half is left to ensureSize and
            // skipField.
            switch (header & 0xFFFF) {
                case 1: {
                    ParcelUtil.ParcelReader.ensureSize(parcel, header, 4);
                    first = parcel.readInt();
                    continue;
                }
                case 2: {
                    ParcelUtil.ParcelReader.ensureSize(parcel, header, 4);
                    second = parcel.readInt();
                    continue;
                }
                default: {
                    ParcelUtil.ParcelReader.skipField(parcel, header);
                    continue;
                }
            }
        }
        // The loop exits once the position reaches end or passes it. Landing anywhere but exactly
        // on end means a field overran the object.
        if (parcel.dataPosition() != end) {
            throw new ParcelErrors.MalformedParcelException("Overread allowed size end=" + end, parcel);
        }
        return new IntSpan(first, second);
    }

    // Writes an IntSpan in safe-parcel format
    static void writeSpan(final IntSpan intSpan, final android.os.Parcel parcel) {
        parcel.writeInt(-45243);
        parcel.writeInt(0);
        final int dataPosition = parcel.dataPosition();
        final int first = intSpan.first;
        // 262146 further on differs only in its low half: 0x40001 is field 1 and 0x40002 is field
        // 2, each with size 4 above.
        parcel.writeInt(262145);
        parcel.writeInt(first);
        final int second = intSpan.second;
        parcel.writeInt(262146);
        parcel.writeInt(second);
        final int end = parcel.dataPosition();
        final int length = end - dataPosition;
        // The length excludes the header and placeholder. For two ints it is 16 bytes.
        parcel.setDataPosition(dataPosition - 4);
        parcel.writeInt(length);
        parcel.setDataPosition(end);
    }
}
