package com.calrarix.ingress.messages;

import android.content.Context;
import android.content.res.Resources;

import com.calrarix.ingress.NotificationData;
import com.calrarix.ingress.NotificationService;
import com.calrarix.ingress.common.notifications.Notifications.FcmPushNotificationContent;
import com.calrarix.ingress.common.notifications.Notifications.FcmTemplateVariable;

/**
 * Template ID: battle_beacon_deployed_notification_template
 * <p/>
 * Portal battle beacon deployed notifications
 */
public class BattleBeaconDeployedMessageHandler implements MessageHandler {

    public static final String BATTLE_BEACON_DEPLOYED_MESSAGE = "battle_beacon_deployed_notification_template";
    /**
     * Type string placed on the notification. It differs from the template ID.
     */
    public static final String BATTLE_BEACON_DEPLOYED_TYPE = "BATTLE_BEACON_DEPLOYED";

    @Override
    public void handleMessage(FcmPushNotificationContent content) {
        // Pairs each codename with the SUBJECT next to it, before or after, as the payload may
        // send them in either order.
        String playerCodeName = null;
        String portalName = null;
        for (int i = 0; i < content.getVariableCount(); i++) {
            FcmTemplateVariable variable = content.getVariable(i);
            // A later PLAYER_CODENAME replaces an earlier one until a SUBJECT consumes it.
            if ("PLAYER_CODENAME".equals(variable.getName())) {
                playerCodeName = NotificationData.escapeHtml(variable.getLiteral());
            } else if ("SUBJECT".equals(variable.getName())) {
                // A SUBJECT with no codename before it or up to the next SUBJECT passes null,
                // which shows up as the text "null" in bold.
                if (portalName != null) {
                    handleBattleBeaconDeployedMessage(null, portalName);
                }
                portalName = NotificationData.escapeHtml(variable.getLiteral());
            }
            if (playerCodeName != null && portalName != null) {
                handleBattleBeaconDeployedMessage(playerCodeName, portalName);
                // Reset so a codename is never reused for a later SUBJECT.
                playerCodeName = null;
                portalName = null;
            }
        }
        if (portalName != null) {
            handleBattleBeaconDeployedMessage(null, portalName);
        }
    }

    private void handleBattleBeaconDeployedMessage(String playerCodeName, String portalName) {
        Context context = NotificationService.getApplicationContext();
        Resources resources = context.getResources();
        // Simple HTML markup. Both parts were escaped earlier so their own angle brackets stay
        // literal.
        String notificationText = "<b>" + playerCodeName + "</b> " + portalName;
        String notificationTitle = NotificationData.TITLE_BATTLE_BEACON_DEPLOYED;
        NotificationData notificationData = new NotificationData(BATTLE_BEACON_DEPLOYED_TYPE,
            NotificationData.CATEGORY_MESSAGE, notificationText, null, notificationTitle,
            NotificationData.ICON_SMALLICON_NOTIFICATION);
        NotificationService.getInstance(null).showNotification(notificationData);
    }

    @Override
    public String getTemplateId() {
        return BATTLE_BEACON_DEPLOYED_MESSAGE;
    }
}
