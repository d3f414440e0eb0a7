// Stand-in for the data-layer library's Node creator: writes and reads a Node with Parcel's own writers.
package app.loader;

import android.os.Parcel;
import android.os.Parcelable;

public class NodeCreator implements Parcelable.Creator<Node> {
    static void writeNode(Node node, Parcel parcel) {
        parcel.writeInt(node.version);
        parcel.writeString(node.nodeId);
        parcel.writeString(node.name);
        parcel.writeInt(node.hops);
        parcel.writeInt(node.isNearby ? 1 : 0);
    }

    @Override
    public Node createFromParcel(Parcel parcel) {
        return new Node(parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readInt() != 0);
    }

    @Override
    public Node[] newArray(int size) {
        return new Node[size];
    }
}
