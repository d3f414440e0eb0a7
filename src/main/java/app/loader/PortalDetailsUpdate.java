package app.loader;

/** A portal's details from the phone, kept in the hub on the main thread. */
public class PortalDetailsUpdate implements Runnable {
    private final WearEventHandler handler;
    private final Object portalDetails;

    public PortalDetailsUpdate(WearEventHandler handler, Object portalDetails) {
        this.handler = handler;
        this.portalDetails = portalDetails;
    }

    @Override
    public void run() {
        // Replaces any earlier details, whichever portal they were for. Only the latest is kept.
        handler.hub.portalDetails = portalDetails;
    }
}
