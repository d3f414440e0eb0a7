package app.loader;

/** A portal guid that the phone decoded, kept in the hub on the main thread. */
public class PortalGuidDecodedUpdate implements Runnable {
    private final WearEventHandler handler;
    private final String decodedPortalGuid;

    public PortalGuidDecodedUpdate(WearEventHandler handler, String decodedPortalGuid) {
        this.handler = handler;
        this.decodedPortalGuid = decodedPortalGuid;
    }

    @Override
    public void run() {
        // Kept apart from portalGuid. Each update overwrites only the decoded one.
        handler.hub.decodedPortalGuid = decodedPortalGuid;
    }
}
