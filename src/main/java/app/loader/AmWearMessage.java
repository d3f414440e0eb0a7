package app.loader;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.concurrent.atomic.AtomicLong;

/** One "/am" message between the watch and the phone: its type, its id and its payload, if any. */
public class AmWearMessage implements Parcelable {
    public static final Creator<AmWearMessage> CREATOR = new Creator<AmWearMessage>() {
        @Override
        public AmWearMessage createFromParcel(Parcel parcel) {
            // Reads in writeToParcel's order: type ordinal, id, payload. Reordering the type's
            // constants changes the ordinals.
            return new AmWearMessage(AmWearMessageType.values()[parcel.readInt()], parcel.readLong(), parcel.createByteArray());
        }

        @Override
        public AmWearMessage[] newArray(int size) {
            return new AmWearMessage[size];
        }
    };
    /** Numbers the messages that the watch sends. */
    private static final AtomicLong ids = new AtomicLong();
    public final AmWearMessageType type;
    public final long id;
    public final byte[] payload;

    public AmWearMessage(AmWearMessageType type, long id, byte[] payload) {
        this.type = type;
        this.id = id;
        this.payload = payload;
    }

    /** A message of the watch's own, under the next id. */
    public AmWearMessage(AmWearMessageType type, byte[] payload) {
        // Ids start at 1 and rise for each message in this process. The counter is shared safely
        // across threads.
        this(type, ids.incrementAndGet(), payload);
    }

    /** The "/am" bytes, big-endian: id, type ordinal, payload length (-1 for none), payload bytes. */
    public byte[] toBytes() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeLong(id);
            // Only the low byte is written, so an ordinal above 255 would wrap.
            out.writeByte(type.ordinal());
            // Example: id 5, ordinal 2 and a 3-byte payload give 8 + 1 + 4 + 3 = 16 bytes. No
            // payload gives 13.
            out.writeInt(payload == null ? -1 : payload.length);
            if (payload != null) {
                out.write(payload);
            }
        } catch (IOException e) {
            // ByteArrayOutputStream raises no IO errors, so this only rewraps the checked type.
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(type.ordinal());
        parcel.writeLong(id);
        parcel.writeByteArray(payload);
    }
}
