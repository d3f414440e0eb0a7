package app.loader;

import android.os.AsyncTask;

import androidx.core.app.NotificationManagerCompat;

/**
 * Sends one action to the phone off the main thread, as an "/am" message to the node of the
 * "hand_held" capability. With no such node, the error notification is posted through the handler.
 */
public class ActionTask extends AsyncTask<Object, Void, Void> {
    /** The id of the error notification; the active-mode notification has 1. */
    static final int ERROR_NOTIFICATION_ID = 2;
    private final NotificationController controller;
    private final ActionPayload payload;
    private final Handler executor;

    /**
     * The action argument is not kept. Only the payload is sent.
     */
    public ActionTask(NotificationController controller, ActionPayload payload, Handler executor, Enum action) {
        this.controller = controller;
        this.payload = payload;
        this.executor = executor;
    }

    @Override
    protected Void doInBackground(Object... actions) {
        String nodeId = NotificationController.findHandHeldNodeId(controller);
        // With no hand-held node, nothing is sent and the error notification (id 2) is shown
        // instead.
        if (nodeId == null) {
            // Posted to the handler's thread rather than notified from this background thread.
            executor.post(() -> NotificationManagerCompat.from(controller.context).notify(ERROR_NOTIFICATION_ID,
                    NotificationController.buildErrorNotification(controller,
                            ActivityIntentFactory.createPendingIntent(controller.context))));
        } else {
            // the watch's own message types carry the action type's name
            AmWearMessage message = new AmWearMessage(AmWearMessageType.valueOf(payload.type.name()), payload.payload);
            // The message took a fresh id from AmWearMessage's counter when it was built above.
            WearDataLayer.sendMessage(nodeId, "/am", message.toBytes());
        }
        return null;
    }
}
