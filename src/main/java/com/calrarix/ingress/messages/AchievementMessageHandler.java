/*
 * Turns each ACHIEVEMENT variable of a push payload into a notification. handleMessage scans the
 * variables in order and passes each match's bytes to handleAchievement. That method parses them
 * as a DisplayedAchievementProto, builds the title from a localized format plus the achievement
 * title, and uses the description as the text. It also attaches a Base64 copy of a fresh payload
 * that holds just that variable, and posts the notification only while Unity is not in the
 * foreground.
 */
package com.calrarix.ingress.messages;

import android.content.Context;
import android.content.res.Resources;
import android.util.Base64;
import android.util.Log;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.calrarix.ingress.NotificationData;
import com.calrarix.ingress.NotificationService;
import com.calrarix.ingress.common.notifications.Notifications.DisplayedAchievementProto;
import com.calrarix.ingress.common.notifications.Notifications.FcmPushNotificationContent;
import com.calrarix.ingress.common.notifications.Notifications.FcmTemplateVariable;
import com.calrarix.ingress.notifications.R;

/**
 * Template ID: ACHIEVEMENT_CONGRATULATIONS
 * <p/>
 * Contains "ACHIEVEMENT" variable (type DisplayedAchievementProto)
 */
public class AchievementMessageHandler implements MessageHandler {

    public static final String TEMPLATE_ID = "ACHIEVEMENT_CONGRATULATIONS";
    public static final String TEMPLATE_NAME = "ACHIEVEMENT";

    @Override
    public void handleMessage(FcmPushNotificationContent content) {
        // Each matching variable yields its own notification; other names are skipped, and a
        // payload with no ACHIEVEMENT variable shows nothing.
        for (int i = 0; i < content.getVariableCount(); i++) {
            FcmTemplateVariable variable = content.getVariable(i);
            if (TEMPLATE_NAME.equals(variable.getName())) {
                handleAchievement(variable.getByteValue());
            }
        }
    }

    private void handleAchievement(ByteString data) {
        if (data == null) {
            return;
        }
        DisplayedAchievementProto achievement;
        try {
            achievement = DisplayedAchievementProto.parseFrom(data);
        } catch (InvalidProtocolBufferException e) {
            Log.d("Ingress", "Error parsing push notification data: " + e.toString());
            return;
        }
        Context context = NotificationService.getApplicationContext();
        Resources resources = context.getResources();
        String title = String.format(resources.getString(R.string.ACHIEVEMENT_CONGRATULATIONS), achievement.getTitle());
        NotificationData notificationData = new NotificationData(TEMPLATE_ID, NotificationData.CATEGORY_MESSAGE,
            achievement.getDescription(), title, NotificationData.ICON_SMALLICON_ACHIEVEMENT);
        // save the achievement data with the notification as an encoded push content
        FcmTemplateVariable.Builder builder = FcmTemplateVariable.newBuilder();
        builder.setName(TEMPLATE_NAME);
        builder.setByteValue(data);
        FcmPushNotificationContent.Builder notificationContentBuilder = FcmPushNotificationContent.newBuilder();
        notificationContentBuilder.addVariable(builder.build());
        // Base64.DEFAULT inserts line breaks into longer output, so the stored string can span
        // several lines.
        notificationData.data = Base64.encodeToString(notificationContentBuilder.build().toByteArray(), Base64.DEFAULT);
        // The notification data is built either way, but it is posted only when Unity is not in
        // the foreground.
        if (!NotificationService.UnityIsInForeground()) {
            NotificationService.getInstance(context).showNotification(notificationData);
        }
    }

    @Override
    public String getTemplateId() {
        return TEMPLATE_ID;
    }
}
