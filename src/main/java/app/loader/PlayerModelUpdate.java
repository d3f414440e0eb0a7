package app.loader;

/** The player's model from the phone, kept in the hub on the main thread. */
public class PlayerModelUpdate implements Runnable {
    private final WearEventHandler handler;
    private final Object playerModel;

    public PlayerModelUpdate(WearEventHandler handler, Object playerModel) {
        this.handler = handler;
        this.playerModel = playerModel;
    }

    @Override
    public void run() {
        // Replaces the earlier model, so only the latest is kept for the screens.
        handler.hub.playerModel = playerModel;
    }
}
