/*
 * Posts a hack streak reminder whose text is chosen by a variant ID sent in the payload.
 * handleMessage collects the escaped SUBJECT, PLAYER_CODENAME and MESSAGE_VARIANT_ID literals and
 * asks getNotificationText for the localized line. It then posts that line with the app name as
 * title. Any gap in the payload falls back to the PNS_STREAKREMINDER_5 string rather than failing.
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
 * Template ID: hack_streak_reminder_template
 * <p>
 * Reminders to extend hack streak.
 */
public class HackStreakReminderMessageHandler implements MessageHandler {

    public static final String HACK_STREAK_REMINDER_MESSAGE = "hack_streak_reminder_template";
    public static final String HACK_STREAK_REMINDER_TYPE = "HACK_STREAK_REMINDER";

    /**
     * Returns the localized reminder for messageVariant, filling in the codename and streak length
     * where its format takes them. Variants 1, 2, 3 and 11 use the codename, 7 uses the length, 4
     * uses both, and 5, 6, 8, 9 and 10 are plain strings.
     */
    private String getNotificationText(String streakLength, String playerCodeName, String messageVariant, Resources resources) {
        String notificationText = resources.getString(R.string.PNS_STREAKREMINDER_5);
        // All three values must be present even for variants that use none of them, so variant 6
        // with no codename still gives the variant 5 text. The check also keeps a null from
        // reaching the String switch, where it would throw.
        if (streakLength == null || playerCodeName == null || messageVariant == null) return notificationText;
        // An ID that matches no case, such as "PNS_STREAKREMINDER_12", leaves the default variant
        // 5 text in place.
        switch (messageVariant) {
            case "PNS_STREAKREMINDER_1":
                notificationText = String.format(resources.getString(R.string.PNS_STREAKREMINDER_1), playerCodeName);
                break;
            case "PNS_STREAKREMINDER_2":
                notificationText = String.format(resources.getString(R.string.PNS_STREAKREMINDER_2), playerCodeName);
                break;
            case "PNS_STREAKREMINDER_3":
                notificationText = String.format(resources.getString(R.string.PNS_STREAKREMINDER_3), playerCodeName);
                break;
            case "PNS_STREAKREMINDER_4":
                // The codename fills the first placeholder and the length the second, so codename
                // "agent7" with SUBJECT "30" supplies "agent7" then "30".
                notificationText = String.format(resources.getString(R.string.PNS_STREAKREMINDER_4), playerCodeName, streakLength);
                break;
            case "PNS_STREAKREMINDER_5":
                notificationText = resources.getString(R.string.PNS_STREAKREMINDER_5);
                break;
            case "PNS_STREAKREMINDER_6":
                notificationText = resources.getString(R.string.PNS_STREAKREMINDER_6);
                break;
            case "PNS_STREAKREMINDER_7":
                notificationText = String.format(resources.getString(R.string.PNS_STREAKREMINDER_7), streakLength);
                break;
            case "PNS_STREAKREMINDER_8":
                notificationText = resources.getString(R.string.PNS_STREAKREMINDER_8);
                break;
            case "PNS_STREAKREMINDER_9":
                notificationText = resources.getString(R.string.PNS_STREAKREMINDER_9);
                break;
            case "PNS_STREAKREMINDER_10":
                notificationText = resources.getString(R.string.PNS_STREAKREMINDER_10);
                break;
            case "PNS_STREAKREMINDER_11":
                notificationText = String.format(resources.getString(R.string.PNS_STREAKREMINDER_11), playerCodeName);
                break;
        }

        return notificationText;
    }

    @Override
    public void handleMessage(FcmPushNotificationContent content) {
        String streakLength = null;
        String messageVariant = null;
        String playerCodeName = null;
        for (int i = 0; i < content.getVariableCount(); i++) {
            FcmTemplateVariable variable = content.getVariable(i);
            if ("SUBJECT".equals(variable.getName())) {
                // SUBJECT carries the streak length here, not a portal name; it is escaped and
                // passed on as text, never parsed as a number.
                streakLength = NotificationData.escapeHtml(variable.getLiteral());
            } else if ("PLAYER_CODENAME".equals(variable.getName())) {
                // Repeated names overwrite, so the last value of each name wins.
                playerCodeName = NotificationData.escapeHtml(variable.getLiteral());
            } else if ("MESSAGE_VARIANT_ID".equals(variable.getName())) {
                messageVariant = NotificationData.escapeHtml(variable.getLiteral());
            }
        }

        Context context = NotificationService.getApplicationContext();
        Resources resources = context.getResources();
        String notificationText = getNotificationText(streakLength, playerCodeName, messageVariant, resources);
        String notificationTitle = resources.getString(R.string.APP_NAME);
        handleHackStreakReminderMessage(notificationText, notificationTitle);
    }

    private void handleHackStreakReminderMessage(String notificationText, String notificationTitle) {
        NotificationData notificationData = new NotificationData(HACK_STREAK_REMINDER_TYPE,
                NotificationData.CATEGORY_MESSAGE, notificationText, notificationTitle, NotificationData.ICON_SMALLICON_NOTIFICATION);
        // Posted with no check of Unity's foreground state.
        NotificationService.getInstance(null).showNotification(notificationData);
    }

    @Override
    public String getTemplateId() {
        return HACK_STREAK_REMINDER_MESSAGE;
    }
}
