/*
 * Posts a notification that a kinetic capsule is ready, built from the payload's DISTANCE literal.
 * Each DISTANCE variable is escaped and passed to handleKineticCapsuleReady, which fills the
 * localized APNS_KS_L format with it. The result is posted only while Unity is not in the
 * foreground.
 */
package com.calrarix.ingress.messages;

import android.content.Context;
import android.content.res.Resources;

import com.calrarix.ingress.NotificationData;
import com.calrarix.ingress.NotificationService;
import com.calrarix.ingress.common.notifications.Notifications.FcmPushNotificationContent;
import com.calrarix.ingress.common.notifications.Notifications.FcmTemplateVariable;
import com.calrarix.ingress.notifications.R;

/**
 * Template ID: kinetic_capsule_ready_for_collection_template
 * <p/>
 * Contains "DISTANCE" variable (literal).
 */
public class KineticCapsuleMessageHandler implements MessageHandler {

    public static final String TEMPLATE_ID = "kinetic_capsule_ready_for_collection_template";
    public static final String KINETIC_CAPSULE_READY_TYPE = "KINETIC_CAPSULE_READY";

    @Override
    public void handleMessage(FcmPushNotificationContent content) {
        // Each DISTANCE variable gives its own notification; other names are ignored, and a
        // payload without one posts nothing.
        for (int i = 0; i < content.getVariableCount(); i++) {
            FcmTemplateVariable variable = content.getVariable(i);
            if ("DISTANCE".equals(variable.getName())) {
                String distanceString = NotificationData.escapeHtml(variable.getLiteral());
                handleKineticCapsuleReady(distanceString);
            }
        }
    }

    private void handleKineticCapsuleReady(String distanceString) {
        // A null escaped distance posts nothing, before any resources are looked up.
        if (distanceString == null) {
            return;
        }
        Context context = NotificationService.getApplicationContext();
        Resources resources = context.getResources();
        // The distance goes into the format as received text; it is not parsed or reformatted as a
        // number.
        String notificationText = String.format(resources.getString(R.string.APNS_KS_L), distanceString);
        String smallIcon = NotificationData.ICON_SMALLICON_NOTIFICATION;
        NotificationData notificationData = new NotificationData(KINETIC_CAPSULE_READY_TYPE, NotificationData.CATEGORY_MESSAGE, notificationText, null, smallIcon);
        // The notification is built either way, but it is dropped while Unity is in the
        // foreground.
        if (!NotificationService.UnityIsInForeground()) {
            NotificationService.getInstance(context).showNotification(notificationData);
        }
    }

    @Override
    public String getTemplateId() {
        return TEMPLATE_ID;
    }
}
