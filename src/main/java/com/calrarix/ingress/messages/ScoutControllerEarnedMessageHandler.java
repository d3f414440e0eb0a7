/*
 * Posts a scout controller earned notification for each SUBJECT variable in a payload.
 * handleMessage escapes each SUBJECT literal as a portal name and hands it to
 * handleScoutControllerEarnedMessage. That method uses the name alone as the notification text
 * under a fixed title and posts it whatever Unity's foreground state.
 */
package com.calrarix.ingress.messages;

import android.content.Context;
import android.content.res.Resources;

import com.calrarix.ingress.NotificationData;
import com.calrarix.ingress.NotificationService;
import com.calrarix.ingress.common.notifications.Notifications.FcmPushNotificationContent;
import com.calrarix.ingress.common.notifications.Notifications.FcmTemplateVariable;

/**
 * Template ID: scout_controller_notification_template
 * <p/>
 * Scout Controller earned notification for a portal
 */
public class ScoutControllerEarnedMessageHandler implements MessageHandler {

    public static final String SCOUT_CONTROLLER_EARNED_MESSAGE = "scout_controller_notification_template";
    public static final String SCOUT_CONTROLLER_EARNED_TYPE = "SCOUT_CONTROLLER";

    @Override
    public void handleMessage(FcmPushNotificationContent content) {
        // Each SUBJECT posts its own notification; other variables are ignored, and a payload with
        // no SUBJECT posts nothing.
        for (int i = 0; i < content.getVariableCount(); i++) {
            FcmTemplateVariable variable = content.getVariable(i);
            if ("SUBJECT".equals(variable.getName())) {
                String portalName = NotificationData.escapeHtml(variable.getLiteral());
                handleScoutControllerEarnedMessage(portalName);
            }
        }
    }

    private void handleScoutControllerEarnedMessage(String portalName) {
        Context context = NotificationService.getApplicationContext();
        Resources resources = context.getResources();
        // No localized format is applied here: the escaped portal name is the whole text, and the
        // title constant supplies the context.
        String notificationText = portalName;
        String notificationTitle = NotificationData.TITLE_SCOUT_CONTROLLER_EARNED;
        NotificationData notificationData = new NotificationData(SCOUT_CONTROLLER_EARNED_TYPE,
            NotificationData.CATEGORY_MESSAGE, notificationText, null, notificationTitle,
            NotificationData.ICON_SMALLICON_NOTIFICATION);
        // Posted with no check of Unity's foreground state, so it shows even while the game is
        // open.
        NotificationService.getInstance(null).showNotification(notificationData);
    }

    @Override
    public String getTemplateId() {
        return SCOUT_CONTROLLER_EARNED_MESSAGE;
    }
}
