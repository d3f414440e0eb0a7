/*
 * Reads and writes Status in the safe-parcel layout. Field 1 is the status code, 2 the message, 3
 * an optional PendingIntent and 1000 the version. The reader matches fields by id, so the writer's
 * order of 1, 1000, 2, 3 does not matter. Absent fields stay 0 or null.
 */
package app.loader;

import android.app.PendingIntent;
import android.os.Parcelable;

public final class StatusCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(final int n) {
        return new Status[n];
    }

    // Status ParcelableCreator
    @Override
    public final Object createFromParcel(final android.os.Parcel parcel) {
        final int end = ParcelUtil.ParcelReader.readObjectEnd(parcel);
        PendingIntent pendingIntent = null;
        String statusMessage = null;
        int statusCode = 0;
        int version = 0;
        while (parcel.dataPosition() < end) {
            final int header = parcel.readInt();
            // Dispatch uses only the low 16 bits of each header, so unknown ids, including any
            // added later by a writer, are skipped.
            switch (header & 0xFFFF) {
                default: {
                    ParcelUtil.ParcelReader.skipField(parcel, header);
                    continue;
                }
                case 1: {
                    ParcelUtil.ParcelReader.ensureSize(parcel, header, 4);
                    statusCode = parcel.readInt();
                    continue;
                }
                case 2: {
                    // readString and readParcelable take the whole header so they can work out the
                    // field's size themselves.
                    statusMessage = ParcelUtil.ParcelReader.readString(parcel, header);
                    continue;
                }
                case 3: {
                    pendingIntent = ParcelUtil.ParcelReader.readParcelable(parcel, header, PendingIntent.CREATOR);
                    continue;
                }
                case 1000: {
                    ParcelUtil.ParcelReader.ensureSize(parcel, header, 4);
                    version = parcel.readInt();
                    continue;
                }
            }
        }
        // Fails when the last field read went past the declared end.
        if (parcel.dataPosition() != end) {
            throw new ParcelErrors.MalformedParcelException("Overread allowed size end=" + end, parcel);
        }
        return new Status(version, statusCode, statusMessage, pendingIntent);
    }

    // Status ParcelableWriter
    static void writeStatus(final Status status, final android.os.Parcel parcel, final int flags) {
        parcel.writeInt(-45243);
        parcel.writeInt(0);
        final int dataPosition = parcel.dataPosition();
        // Field 1 carries status.ᐝ, which the reader stores as statusCode.
        final int code = status.ᐝ;
        parcel.writeInt(262145);
        parcel.writeInt(code);
        final int version = status.ˏ;
        // 263144 is 0x403E8. The low 16 bits are 1000, the reader's version case, and the upper
        // half is 4, the size of an int.
        parcel.writeInt(263144);
        parcel.writeInt(version);
        // Fields 2 and 3 go through ParcelUtil, which writes their own headers. The flags are
        // passed on only to the parcelable write.
        ParcelUtil.ParcelReader.writeString(parcel, 2, status.ʻ);
        ParcelUtil.ParcelReader.writeParcelable(parcel, 3, status.ʼ, flags);
        final int end = parcel.dataPosition();
        final int length = end - dataPosition;
        // Replaces the 0 placeholder with the length of everything written after it, then returns
        // to the end.
        parcel.setDataPosition(dataPosition - 4);
        parcel.writeInt(length);
        parcel.setDataPosition(end);
    }
}
