// Stand-in for the support library's notification manager wrapper; hands on to the platform's NotificationManager.
package app.loader;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public class NotificationManagerHelper {
    private final NotificationManager manager;

    private NotificationManagerHelper(Context context) {
        manager = context.getSystemService(NotificationManager.class);
    }

    public static NotificationManagerHelper from(Context context) {
        return new NotificationManagerHelper(context);
    }

    public void notify(int id, Notification notification) {
        manager.notify(id, notification);
    }

    public void cancel(int id) {
        manager.cancel(id);
    }
}
