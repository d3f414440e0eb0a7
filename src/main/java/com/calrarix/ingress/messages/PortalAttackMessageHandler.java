package com.calrarix.ingress.messages;

import android.content.Context;
import android.content.res.Resources;

import com.calrarix.ingress.NotificationData;
import com.calrarix.ingress.NotificationService;
import com.calrarix.ingress.common.notifications.Notifications.FcmPushNotificationContent;
import com.calrarix.ingress.common.notifications.Notifications.FcmTemplateVariable;

/**
 * Template ID: portal_attack_notification_template
 * <p/>
 * Portal attack notifications
 */
public class PortalAttackMessageHandler implements MessageHandler {

    public static final String PORTAL_ATTACK_MSG = "portal_attack_notification_template";
    /**
     * Type placed on the notification. It differs from the template ID.
     */
    public static final String PORTAL_ATTACK_TYPE = "PORTAL_ATTACK";

    @Override
    public void handleMessage(FcmPushNotificationContent content) {
        // Holds the most recent codename until a SUBJECT uses it, so this depends on the codename
        // coming before its SUBJECT.
        String playerCodeName = null;
        for (int i = 0; i < content.getVariableCount(); i++) {
            FcmTemplateVariable variable = content.getVariable(i);
            if ("PLAYER_CODENAME".equals(variable.getName())) {
                playerCodeName = NotificationData.escapeHtml(variable.getLiteral());
            } else if ("SUBJECT".equals(variable.getName())) {
                // Each SUBJECT produces one notification. If no codename came before it, null is
                // passed and shown as "null".
                String portalName = NotificationData.escapeHtml(variable.getLiteral());
                handleAttackMessage(playerCodeName, portalName);
                // Cleared so the next SUBJECT cannot inherit this codename.
                playerCodeName = null;
            }
        }
    }

    private void handleAttackMessage(String playerCodeName, String portalName) {
        Context context = NotificationService.getApplicationContext();
        Resources resources = context.getResources();
        // Bold codename followed by the portal name. Both were HTML-escaped upstream.
        String notificationText = "<b>" + playerCodeName + "</b> " + portalName;
        String notificationTitle = NotificationData.TITLE_ATTACK;
        NotificationData notificationData = new NotificationData(PORTAL_ATTACK_TYPE,
            NotificationData.CATEGORY_MESSAGE, notificationText, null, notificationTitle,
            NotificationData.ICON_SMALLICON_NOTIFICATION);
        NotificationService.getInstance(null).showNotification(notificationData);
    }

    @Override
    public String getTemplateId() {
        return PORTAL_ATTACK_MSG;
    }
}
