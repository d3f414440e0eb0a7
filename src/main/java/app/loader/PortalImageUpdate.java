package app.loader;

/** A portal's image from the phone, kept in the hub under the portal's id on the main thread. */
public class PortalImageUpdate implements Runnable {
    private final WearEventHandler handler;
    private final String portalId;
    private final PortalImage image;

    public PortalImageUpdate(WearEventHandler handler, String portalId, PortalImage image) {
        this.handler = handler;
        this.portalId = portalId;
        this.image = image;
    }

    @Override
    public void run() {
        // A later image for the same id replaces the earlier one. The map throws on a null id or
        // image.
        handler.hub.portalImages.put(portalId, image);
    }
}
