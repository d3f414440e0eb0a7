/*
 * Posts an Adventure Sync notification for each SUBJECT variable in a payload, treating its
 * literal as the name of an uncaptured portal. handleMessage HTML-escapes the name and passes it
 * to handleUncapturedPortalMessage, which fills the localized APNS_AS_UP format with it. The
 * notification goes out under a fixed title and type, whatever the foreground state.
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
 * Template ID: uncaptured_portal_encountered_template
 * <p/>
 * Adventure Sync notification for a nearby uncaptured portal.
 */
public class AdventureSyncUncapturedPortalMessageHandler implements MessageHandler {

    public static final String UNCAPTURED_PORTAL_NEARBY_MESSAGE = "uncaptured_portal_encountered_template";
    public static final String UNCAPTURED_PORTAL_NEARBY_TYPE = "ADVENTURE_SYNC_UNCAPTURED_PORTAL_ENCOUNTERED";

    @Override
    public void handleMessage(FcmPushNotificationContent content) {
        String portalName = null;
        // Every SUBJECT posts one notification, so two SUBJECTs give two and a payload without one
        // posts none; other variable names are ignored.
        for (int i = 0; i < content.getVariableCount(); i++) {
            FcmTemplateVariable variable = content.getVariable(i);
            if ("SUBJECT".equals(variable.getName())) {
                portalName = NotificationData.escapeHtml(variable.getLiteral());
                handleUncapturedPortalMessage(portalName);
            }
        }
    }

    private void handleUncapturedPortalMessage(String portalName) {
        Context context = NotificationService.getApplicationContext();
        Resources resources = context.getResources();
        // The escaped name fills the format's placeholder, and no other payload variable feeds the
        // text.
        String notificationText = String.format(resources.getString(R.string.APNS_AS_UP), portalName);
        String notificationTitle = NotificationData.TITLE_UNCAPTURED_PORTAL_NEARBY;
        NotificationData notificationData = new NotificationData(UNCAPTURED_PORTAL_NEARBY_TYPE,
            NotificationData.CATEGORY_MESSAGE, notificationText, null, notificationTitle,
            NotificationData.ICON_SMALLICON_NOTIFICATION);
        // Posted with no check of Unity's foreground state, unlike the achievement and kinetic
        // capsule handlers.
        NotificationService.getInstance(null).showNotification(notificationData);
    }

    @Override
    public String getTemplateId() {
        return UNCAPTURED_PORTAL_NEARBY_MESSAGE;
    }
}
