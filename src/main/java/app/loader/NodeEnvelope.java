/*
 * Parcelable wrapper that pairs an int code with a Node, and NodeEnvelopeCreator serializes it in
 * both directions.
 */
package app.loader;

import android.os.Parcel;
import android.os.Parcelable;

public final class NodeEnvelope implements SafeParcelable {
    public static final Parcelable.Creator<NodeEnvelope> CREATOR;
    public final int code;
    public final Node node;
    public final int version;

    static {
        CREATOR = new NodeEnvelopeCreator();
    }

    NodeEnvelope(final int version, final int code, final Node node) {
        super();
        this.version = version;
        this.code = code;
        this.node = node;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(final Parcel parcel, final int flags) {
        // Unlike Node and the other int-only writers, this one receives the flags argument.
        NodeEnvelopeCreator.writeEnvelope(this, parcel, flags);
    }
}
