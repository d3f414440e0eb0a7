package app.loader;

/** One action for the phone: its type and its payload, either of them null. */
public class ActionPayload {
    /**
     * ActionTask maps this type by name onto the watch's message types.
     */
    final ActionType type;
    final byte[] payload;

    public ActionPayload(ActionType type, byte[] payload) {
        this.type = type;
        this.payload = payload;
    }
}
