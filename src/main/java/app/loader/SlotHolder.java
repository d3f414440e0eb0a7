/*
 * Holds a fixed start and end pair together with a payload slot that starts empty and can be set
 * later.
 */
package app.loader;

public final class SlotHolder {
    public final int end;
    public final int start;
    public PendingPayload payload;

    public SlotHolder(final int start, final int end) {
        super();
        this.payload = null;
        this.start = start;
        this.end = end;
    }
}
