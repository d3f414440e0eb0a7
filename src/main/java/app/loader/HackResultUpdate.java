package app.loader;

/** A hack result from the phone, kept in the hub on the main thread. */
public class HackResultUpdate implements Runnable {
    private final WearEventHandler handler;
    private final Object hackResult;

    public HackResultUpdate(WearEventHandler handler, Object hackResult) {
        this.handler = handler;
        this.hackResult = hackResult;
    }

    @Override
    public void run() {
        // Replaces any earlier result. Only the latest is kept, and null clears it.
        handler.hub.hackResult = hackResult;
    }
}
