package app.loader;

/** A notification from the phone: its range is told to the hub's listeners on the main thread. */
public class NotificationUpdate implements Runnable {
    private final WearEventHandler handler;
    private final Object notification;

    public NotificationUpdate(WearEventHandler handler, Object notification) {
        this.handler = handler;
        this.notification = notification;
    }

    @Override
    public void run() {
        // The notification must be of this type, or a ClassCastException follows. Only its range
        // reaches listeners.
        Enum range = ((o.\u091f) notification).range;
        for (SessionCallback listener : handler.hub.listeners) {
            listener.updateNotification(range);
        }
    }
}
