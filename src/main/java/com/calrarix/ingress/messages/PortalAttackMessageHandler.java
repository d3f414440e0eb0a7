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
        // Holds the most recent codename until a SUBJECT uses it, and a SUBJECT until a codename
        // comes, as the two may arrive in either order.
        String playerCodeName = null;
        String portalName = null;
        for (int i = 0; i < content.getVariableCount(); i++) {
            FcmTemplateVariable variable = content.getVariable(i);
            if ("PLAYER_CODENAME".equals(variable.getName())) {
                playerCodeName = NotificationData.escapeHtml(variable.getLiteral());
            } else if ("SUBJECT".equals(variable.getName())) {
                // Each SUBJECT produces one notification. One that gets no codename, before it or
                // up to the next SUBJECT, passes null, shown as "null".
                if (portalName != null) {
                    handleAttackMessage(null, portalName);
                }
                portalName = NotificationData.escapeHtml(variable.getLiteral());
            }
            if (playerCodeName != null && portalName != null) {
                handleAttackMessage(playerCodeName, portalName);
                // Cleared so the next SUBJECT cannot inherit this codename.
                playerCodeName = null;
                portalName = null;
            }
        }
        if (portalName != null) {
            handleAttackMessage(null, portalName);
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
