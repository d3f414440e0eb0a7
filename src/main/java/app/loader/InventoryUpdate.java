package app.loader;

/** The player's inventory, kept in the hub on the main thread. */
public class InventoryUpdate implements Runnable {
    private final WearEventHandler handler;
    private final Object inventory;

    public InventoryUpdate(WearEventHandler handler, Object inventory) {
        this.handler = handler;
        this.inventory = inventory;
    }

    @Override
    public void run() {
        // Overwrites the earlier inventory, so screens only ever read the latest.
        handler.hub.inventory = inventory;
    }
}
