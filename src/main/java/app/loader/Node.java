/*
 * Describes a peer node by id, display name, hop count and nearby flag. Its identity is its id
 * alone, and NodeCreator reads and writes its parcel form.
 */
package app.loader;

import android.os.Parcel;
import android.os.Parcelable;

public final class Node implements SafeParcelable, NodeInfo {
    public static final Parcelable.Creator<Node> CREATOR;
    /**
     * Carried for toString and parceling only; no getter is shown for it.
     */
    final int hops;
    final boolean isNearby;
    final String name;
    final String nodeId;
    final int version;
    
    static {
        CREATOR = new NodeCreator();
    }
    
    Node(final int version, final String nodeId, final String name, final int hops, final boolean isNearby) {
        super();
        this.version = version;
        this.nodeId = nodeId;
        this.name = name;
        this.hops = hops;
        this.isNearby = isNearby;
    }
    
    @Override
    public final int describeContents() {
        return 0;
    }
    
    @Override
    public final boolean equals(final Object o) {
        // Only nodeId is compared, so two snapshots of one node with different names or hop counts
        // are equal.
        return o instanceof Node && ((Node) o).nodeId.equals(this.nodeId);
    }
    
    @Override
    public final int hashCode() {
        // Hashes the id alone, keeping it consistent with equals for use as a set entry or map
        // key.
        return this.nodeId.hashCode();
    }
    
    @Override
    public final String toString() {
        return "Node{" + this.name + ", id=" + this.nodeId + ", hops=" + this.hops + ", isNearby=" + this.isNearby + "}";
    }
    
    @Override
    public final void writeToParcel(final Parcel parcel, final int flags) {
        NodeCreator.writeNode(this, parcel);
    }
    
    @Override
    public final String getNodeId() {
        return this.nodeId;
    }
}
