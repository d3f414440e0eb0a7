/*
 * Posts portal neutralized notifications, each naming a portal and the player codename paired with
 * it. handleMessage walks the variables once, pairing escaped PLAYER_CODENAME and SUBJECT literals
 * as they arrive, and calls handleNeutralizedMessage for each portal. That method bolds the
 * codename before the portal name and posts under a fixed title, whatever Unity's foreground
 * state.
 */
package com.calrarix.ingress.messages;

import android.content.Context;
import android.content.res.Resources;

import com.calrarix.ingress.NotificationData;
import com.calrarix.ingress.NotificationService;
import com.calrarix.ingress.common.notifications.Notifications.FcmPushNotificationContent;
import com.calrarix.ingress.common.notifications.Notifications.FcmTemplateVariable;

/**
 * Template ID: portal_neutralized_notification_template
 * <p/>
 * Portal neutralized notifications
 */
public class PortalNeutralizedMessageHandler implements MessageHandler {

    public static final String PORTAL_NEUTRALIZED_MSG = "portal_neutralized_notification_template";
    public static final String PORTAL_NEUTRALIZED_TYPE = "PORTAL_NEUTRALIZED";

    @Override
    public void handleMessage(FcmPushNotificationContent content) {
        // Holds the latest codename until a SUBJECT consumes it, and a SUBJECT until a codename
        // comes, so the two may arrive in either order.
        String playerCodeName = null;
        String portalName = null;
        for (int i = 0; i < content.getVariableCount(); i++) {
            FcmTemplateVariable variable = content.getVariable(i);
            if ("PLAYER_CODENAME".equals(variable.getName())) {
                playerCodeName = NotificationData.escapeHtml(variable.getLiteral());
            } else if ("SUBJECT".equals(variable.getName())) {
                // One notification per SUBJECT. Without a codename before it or up to the next
                // SUBJECT, the text shows "null" in bold.
                if (portalName != null) {
                    // The held portal is posted before it is replaced, so SUBJECT A, SUBJECT B,
                    // CODENAME x gives (null, A) then (x, B).
                    handleNeutralizedMessage(null, portalName);
                }
                portalName = NotificationData.escapeHtml(variable.getLiteral());
            }
            // Once both halves are held they are posted and cleared. Trace: SUBJECT A, CODENAME x,
            // SUBJECT B, CODENAME y gives (x, A) then (y, B), while CODENAME x, CODENAME y,
            // SUBJECT A gives only (y, A), and x goes unused.
            if (playerCodeName != null && portalName != null) {
                handleNeutralizedMessage(playerCodeName, portalName);
                playerCodeName = null;
                portalName = null;
            }
        }
        // A SUBJECT still unmatched when the loop ends is posted here with a null codename, so no
        // portal is skipped.
        if (portalName != null) {
            handleNeutralizedMessage(null, portalName);
        }
    }

    private void handleNeutralizedMessage(String playerCodeName, String portalName) {
        Context context = NotificationService.getApplicationContext();
        Resources resources = context.getResources();
        // The values are not escaped again here; the text uses the escaping done in handleMessage,
        // and the bold tags are the only markup added.
        String notificationText = "<b>" + playerCodeName + "</b> " + portalName;
        String notificationTitle = NotificationData.TITLE_NEUTRALIZED;
        NotificationData notificationData = new NotificationData(PORTAL_NEUTRALIZED_TYPE,
            NotificationData.CATEGORY_MESSAGE, notificationText, null, notificationTitle,
            NotificationData.ICON_SMALLICON_NOTIFICATION);
        NotificationService.getInstance(null).showNotification(notificationData);
    }

    @Override
    public String getTemplateId() {
        return PORTAL_NEUTRALIZED_MSG;
    }
}
