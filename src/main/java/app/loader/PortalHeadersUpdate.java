package app.loader;

import java.util.List;

/** The headers of the portals around the player, kept in the hub on the main thread. */
public class PortalHeadersUpdate implements Runnable {
    private final WearEventHandler handler;
    private final List portalHeaders;

    public PortalHeadersUpdate(WearEventHandler handler, List portalHeaders) {
        this.handler = handler;
        this.portalHeaders = portalHeaders;
    }

    @Override
    public void run() {
        // The list is stored as given and replaces the earlier list whole, not merged.
        handler.hub.portalHeaders = portalHeaders;
    }
}
