// Stand-in for the support library's notification builder, action and wearable options; hands on to the platform's.
package app.loader;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

public final class NotificationSupport {
    /** Posts on one default channel, made on first use where the platform has channels. */
    public static class Builder extends Notification.Builder {
        static final String CHANNEL = "default";

        public Builder(Context context) {
            super(context);
            if (Build.VERSION.SDK_INT >= 26) {
                context.getSystemService(NotificationManager.class).createNotificationChannel(
                        new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_DEFAULT));
                setChannelId(CHANNEL);
            }
        }
    }

    public static class Action extends Notification.Action {
        public Action(int icon, CharSequence title, PendingIntent intent) {
            super(icon, title, intent);
        }
    }

    /** Wearable options, applied through the platform's WearableExtender. */
    public static class WearableOptions implements Notification.Extender {
        private final Notification.WearableExtender extender = new Notification.WearableExtender();

        public WearableOptions setBackground(Bitmap background) {
            extender.setBackground(background);
            return this;
        }

        public WearableOptions setContentAction(int action) {
            extender.setContentAction(action);
            return this;
        }

        public WearableOptions setHintHideIcon(boolean hide) {
            extender.setHintHideIcon(hide);
            return this;
        }

        @Override
        public Notification.Builder extend(Notification.Builder builder) {
            return extender.extend(builder);
        }
    }
}
