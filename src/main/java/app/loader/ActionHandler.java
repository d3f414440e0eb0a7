package app.loader;

/** Carries out a user's action, with its payload, and reports back through the handler. */
public interface ActionHandler {
    /**
     * The payload may be null, as ActionReceiver passes. Results go back through the executor.
     */
    void handleAction(Enum action, byte[] payload, Handler executor);
}
