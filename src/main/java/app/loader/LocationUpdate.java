package app.loader;

/** The player's location, kept in the hub on the main thread. */
public class LocationUpdate implements Runnable {
    private final WearEventHandler handler;
    private final PlayerLocation location;

    public LocationUpdate(WearEventHandler handler, PlayerLocation location) {
        this.handler = handler;
        this.location = location;
    }

    @Override
    public void run() {
        // Overwrites the earlier location. A null location clears it for the screens.
        handler.hub.location = location;
    }
}
