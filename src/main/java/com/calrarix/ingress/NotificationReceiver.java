package com.calrarix.ingress;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the dismissal of a posted notification (NotificationService.NOTIFICATION_CANCELLED),
 * which forgets it so later notifications of its type no longer merge into it, and pushes that
 * carry no proto payload (com.google.android.c2dm.intent.RECEIVE) or local notifications
 * (NotificationService.NOTIFICATION_LOCAL), which are shown: extra "json" in NotificationData's
 * JSON form, else extras "title", "message" and "type".
 */
public class NotificationReceiver extends BroadcastReceiver {
    public static final String DEFAULT_TYPE = "PUSH";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationService service = NotificationService.getInstance(context);
        String json = intent.getStringExtra("json");
        // Checked first, because a dismissal's json names the notification to forget, not one to
        // show.
        if (NotificationService.NOTIFICATION_CANCELLED.equals(intent.getAction())) {
            service.deleteNotification(json);
            return;
        }
        // The json form takes precedence over the separate extras.
        if (json != null) {
            service.showNotification(json);
            return;
        }
        String title = intent.getStringExtra("title");
        String text = intent.getStringExtra("message");
        // With neither title nor message there is nothing to show. Either one alone is enough.
        if (title == null && text == null) {
            return;
        }
        String type = intent.getStringExtra("type");
        // Example: a title alone, with no type, gives a PUSH message whose text is null.
        service.showNotification(new NotificationData(type == null ? DEFAULT_TYPE : type,
                NotificationData.CATEGORY_MESSAGE, text, title, NotificationData.ICON_SMALLICON_NOTIFICATION));
    }
}
