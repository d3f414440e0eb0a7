/*
 * Reads and writes IntPair in the safe-parcel layout. Each field is an int header followed by its
 * value, and the whole object is prefixed by its length. The reader skips unknown fields and
 * leaves missing ones at 0. The writer emits fields 1 and 2 and then patches the length in.
 */
package app.loader;

import android.os.Parcelable;

public final class IntRangeCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(final int n) {
        return new IntPair[n];
    }

    // Reads an IntPair written in safe-parcel format
    @Override
    public final Object createFromParcel(final android.os.Parcel parcel) {
        final int end = ParcelUtil.ParcelReader.readObjectEnd(parcel);
        int first = 0;
        int second = 0;
        while (parcel.dataPosition() < end) {
            final int header = parcel.readInt();
            // The low 16 bits of the header are the field id. ensureSize and skipField read the
            // rest.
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
        // Stops a field whose declared size ran past the object's end.
        if (parcel.dataPosition() != end) {
            throw new ParcelErrors.MalformedParcelException("Overread allowed size end=" + end, parcel);
        }
        return new IntPair(first, second);
    }

    // Writes an IntPair in safe-parcel format
    static void writeRange(final IntPair intPair, final android.os.Parcel parcel) {
        parcel.writeInt(-45243);
        // This 0 is a placeholder that is overwritten with the body length once the fields are
        // written.
        parcel.writeInt(0);
        final int dataPosition = parcel.dataPosition();
        final int first = intPair.first;
        // 262145 is 0x40001. The low 16 bits give field id 1, which the reader's case 1 expects,
        // and the upper half holds 4, the byte size of an int.
        parcel.writeInt(262145);
        parcel.writeInt(first);
        final int second = intPair.second;
        parcel.writeInt(262146);
        parcel.writeInt(second);
        final int end = parcel.dataPosition();
        final int length = end - dataPosition;
        // Steps back over the placeholder and stores the body length. Two int fields, each a
        // 4-byte header plus a 4-byte value, give 16. The position is then restored to the end.
        parcel.setDataPosition(dataPosition - 4);
        parcel.writeInt(length);
        parcel.setDataPosition(end);
    }
}
