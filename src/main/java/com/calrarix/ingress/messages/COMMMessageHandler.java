/*
 * Builds one COMM notification per payload from the PLAYER_CODENAME and SUBJECT variables. The
 * loop keeps the last escaped value seen for each name, fallbacks fill in any that are missing,
 * and the text puts the codename in bold before the subject. It is posted with the COMM small icon
 * whatever Unity's foreground state.
 */
package com.calrarix.ingress.messages;

import com.calrarix.ingress.NotificationData;
import com.calrarix.ingress.NotificationService;
import com.calrarix.ingress.common.notifications.Notifications.FcmPushNotificationContent;
import com.calrarix.ingress.common.notifications.Notifications.FcmTemplateVariable;

/**
 * Template ID: notify_for_nudge_notification_template
 * <p/>
 * COMM notification for a nudge sent by another player.
 */
public class COMMMessageHandler implements MessageHandler {

    public static final String COMM_MSG = "notify_for_nudge_notification_template";
    public static final String COMM_TYPE = "COMM";

    @Override
    public void handleMessage(FcmPushNotificationContent content) {
        String playerCodeName = null;
        String subject = null;
        // Unlike the portal handlers, repeats overwrite rather than post. With two SUBJECTs only
        // the later one is shown, and exactly one notification is posted, even for an empty
        // payload.
        for (int i = 0; i < content.getVariableCount(); i++) {
            FcmTemplateVariable variable = content.getVariable(i);
            if ("PLAYER_CODENAME".equals(variable.getName())) {
                playerCodeName = NotificationData.escapeHtml(variable.getLiteral());
            } else if ("SUBJECT".equals(variable.getName())) {
                subject = NotificationData.escapeHtml(variable.getLiteral());
            }
        }
        if (playerCodeName == null) {
            playerCodeName = "SUBJECT";
        }
        // An absent SUBJECT gives generic text, so codename "agent7" alone yields "<b>agent7</b>
        // Sent you a message.".
        if (subject == null) {
            subject = "Sent you a message.";
        }
        String notificationText = "<b>" + playerCodeName + "</b> " + subject;
        String notificationTitle = NotificationData.TITLE_COMM;
        NotificationData notificationData = new NotificationData(COMM_TYPE, NotificationData.CATEGORY_MESSAGE,
            notificationText, null, notificationTitle, NotificationData.ICON_SMALLICON_COMM);
        NotificationService.getInstance(null).showNotification(notificationData);
    }

    @Override
    public String getTemplateId() {
        return COMM_MSG;
    }
}
