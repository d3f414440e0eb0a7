package app.loader;

/** The guid of the portal the phone shows, kept in the hub on the main thread. */
public class PortalGuidUpdate implements Runnable {
    private final WearEventHandler handler;
    private final String portalGuid;

    public PortalGuidUpdate(WearEventHandler handler, String portalGuid) {
        this.handler = handler;
        this.portalGuid = portalGuid;
    }

    @Override
    public void run() {
        // Overwrites the earlier guid. decodedPortalGuid is left as it was.
        handler.hub.portalGuid = portalGuid;
    }
}
