// Stand-in for the support library's notification builder under its second name; its style is the wearable options (the platform's WearableExtender).
package app.loader;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public final class Notifications {
    public static class Builder extends NotificationSupport.Builder {
        public Builder(Context context) {
            super(context);
        }

        public Builder setStyle(BigPictureStyle style) {
            extend(style.extender);
            return this;
        }
    }

    public static class Action extends NotificationSupport.Action {
        public Action(int icon, CharSequence title, PendingIntent intent) {
            super(icon, title, intent);
        }
    }

    public static class BigPictureStyle {
        final Notification.WearableExtender extender = new Notification.WearableExtender();

        public void setBackground(Bitmap background) {
            extender.setBackground(background);
        }

        public void setIconResource(int icon) {
            extender.setContentIcon(icon);
        }

        public void setHideIcon(boolean hide) {
            extender.setHintHideIcon(hide);
        }
    }
}
