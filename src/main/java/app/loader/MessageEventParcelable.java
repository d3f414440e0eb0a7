/*
 * Holds a message's request id, path, optional byte payload and source node id. It exposes the
 * path, payload and source read-only through MessageEventData, and MessageEventCreator does its
 * parceling through CREATOR and writeToParcel. No getter returns version or requestId; they are
 * only carried for parceling and toString.
 */
package app.loader;

import android.os.Parcel;
import android.os.Parcelable;

public final class MessageEventParcelable implements SafeParcelable, MessageEventData {
    public static final Parcelable.Creator<MessageEventParcelable> CREATOR;
    /**
     * May be null. toString and getData both allow for that.
     */
    final byte[] data;
    final String path;
    final int requestId;
    final String sourceNode;
    final int version;

    static {
        CREATOR = new MessageEventCreator();
    }

    MessageEventParcelable(final int version, final int requestId, final String path, final byte[] data, final String sourceNode) {
        super();
        this.version = version;
        this.requestId = requestId;
        this.path = path;
        this.data = data;
        this.sourceNode = sourceNode;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        // With requestId 7, path /ping and a 12-byte payload, this gives
        // MessageEventParcelable[7,/ping, size=12].
        final StringBuilder sb = new StringBuilder("MessageEventParcelable[");
        sb.append(this.requestId);
        sb.append(",");
        sb.append(this.path);
        sb.append(", size=");
        Object value;
        // Prints the payload length, not its bytes, and prints null when no payload is attached.
        if (this.data == null) {
            value = "null";
        }
        else {
            value = this.data.length;
        }
        sb.append(value);
        sb.append("]");
        return sb.toString();
    }

    @Override
    public final void writeToParcel(final Parcel parcel, final int flags) {
        MessageEventCreator.writeMessageEvent(this, parcel);
    }

    @Override
    public final String getPath() {
        return this.path;
    }

    @Override
    public final byte[] getData() {
        // Returns the stored array itself, so changes made by a caller are seen by this object.
        return this.data;
    }

    @Override
    public final String getSourceNode() {
        return this.sourceNode;
    }
}
