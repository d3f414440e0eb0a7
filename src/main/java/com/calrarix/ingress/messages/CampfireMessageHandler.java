/*
 * Posts a Campfire notification from a title, text and data string the caller has already
 * extracted; it takes no push payload and does not implement MessageHandler. The data string is
 * stored on the notification unchanged, and posting skips any foreground check.
 */
package com.calrarix.ingress.messages;

import android.content.Context;
import android.content.res.Resources;

import com.calrarix.ingress.NotificationData;
import com.calrarix.ingress.NotificationService;

/**
 * Type: CAMPFIRE
 * <p/>
 * Handle Campfire notifications.
 */
public class CampfireMessageHandler {
    public static final String CAMPFIRE_TYPE = "CAMPFIRE";

    public void handleMessage(String title, String text, String data) {
        Context context = NotificationService.getApplicationContext();
        Resources resources = context.getResources();
        NotificationData notificationData = new NotificationData(CAMPFIRE_TYPE, NotificationData.CATEGORY_MESSAGE,
            text, title, NotificationData.ICON_SMALLICON_NOTIFICATION);
        notificationData.data = data;
        NotificationService.getInstance(null).showNotification(notificationData);
    }
}
