// Stand-in for the data-layer library's message creator: writes and reads a message with Parcel's own writers.
package app.loader;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageEventCreator implements Parcelable.Creator<MessageEventParcelable> {
    static void writeMessageEvent(MessageEventParcelable event, Parcel parcel) {
        parcel.writeInt(event.version);
        parcel.writeInt(event.requestId);
        parcel.writeString(event.path);
        parcel.writeByteArray(event.data);
        parcel.writeString(event.sourceNode);
    }

    @Override
    public MessageEventParcelable createFromParcel(Parcel parcel) {
        return new MessageEventParcelable(parcel.readInt(), parcel.readInt(), parcel.readString(), parcel.createByteArray(),
                parcel.readString());
    }

    @Override
    public MessageEventParcelable[] newArray(int size) {
        return new MessageEventParcelable[size];
    }
}
