package app.loader;

import java.util.logging.Level;

import o.AppComponent;

/** Hands what the data layer delivers on to the main thread, where it reaches the hub. */
public class WearEventHandler {
    public static final ClassLogger LOG = new ClassLogger(WearEventHandler.class);
    /** The phone's node: the sender of the latest START_ACK. */
    public static volatile String phoneNodeId;
    public final Handler dispatcher;
    public final ListenerHub hub;

    /**
     * Updates posted to the component's dispatcher reach this same hub.
     */
    public WearEventHandler(AppComponent component) {
        dispatcher = component.dispatcher;
        hub = component.hub;
    }

    /** A deleted data item is only logged. */
    public static void handleDataEvent(DataEvent event) {
        // This check avoids building the string when INFO logging is off.
        if (LOG.logger.isLoggable(Level.INFO)) {
            LOG.logger.log(Level.INFO, String.format("data item deleted: path=%s", event.getDataItem().getUri().getPath()));
        }
    }
}
