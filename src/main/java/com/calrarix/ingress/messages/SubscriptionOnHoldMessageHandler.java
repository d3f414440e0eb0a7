/*
 * Turns an incoming push payload into a "subscription on hold" notification. handleMessage scans
 * the template variables for one named SUBSCRIPTION_ON_HOLD, parses its bytes as a
 * SubscriptionOnHoldProto, and only when that gives a result builds a message with the agent name
 * and hands it to the NotificationService singleton. Parse failures are logged and nothing is
 * shown. getTemplateId reports the template key this handler answers to.
 */
package com.calrarix.ingress.messages;

import android.content.Context;
import android.util.Log;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.calrarix.ingress.NotificationData;
import com.calrarix.ingress.NotificationService;
import com.calrarix.ingress.common.notifications.Notifications.FcmPushNotificationContent;
import com.calrarix.ingress.common.notifications.Notifications.FcmTemplateVariable;
import com.calrarix.ingress.common.notifications.Notifications.SubscriptionOnHoldProto;
import com.calrarix.ingress.notifications.R;

public class SubscriptionOnHoldMessageHandler implements MessageHandler {

    public static final String SUBSCRIPTION_ON_HOLD_TYPE = "SUBSCRIPTION_ON_HOLD";

    public static final String SUBSCRIPTION_ON_HOLD_MESSAGE = "subscription_on_hold_template";

    @Override
    public void handleMessage(final FcmPushNotificationContent content) {
        SubscriptionOnHoldProto subscriptionOnHoldProto = null;
        // Every matching variable is parsed in order and overwrites the previous result, so the
        // last match decides: a failed parse there sets the result back to null even if an earlier
        // match parsed.
        for (int i = 0; i < content.getVariableCount(); i++) {
            final FcmTemplateVariable variable = content.getVariable(i);
            if (SUBSCRIPTION_ON_HOLD_TYPE.equals(variable.getName())) {
                subscriptionOnHoldProto =  convertToSubscriptionOnHold(variable.getByteValue());
            }
        }
        // Still null when no variable matched or the last matching one failed to parse.
        if (subscriptionOnHoldProto != null) {
            handleSubscriptionOnHoldMessage(subscriptionOnHoldProto);
        }
    }

    private void handleSubscriptionOnHoldMessage(final SubscriptionOnHoldProto subscriptionOnHold) {
        final String agentName = subscriptionOnHold.getAgentName();
        final Context appContext = NotificationService.getApplicationContext();
        // The resource string is used as a format pattern, and the agent name fills its
        // placeholder.
        final String message = String.format(appContext.getResources().getString(R.string.APNS_SUB_H), agentName);

        final NotificationData notificationData = new NotificationData(
                SUBSCRIPTION_ON_HOLD_TYPE,
                NotificationData.CATEGORY_MESSAGE,
                message,
                null,
                NotificationData.TITLE_SUBSCRIPTION_ON_HOLD,
                NotificationData.ICON_SMALLICON_NOTIFICATION);

        final NotificationService notificationService = NotificationService.getInstance(null);
        notificationService.showNotification(notificationData);
    }

    boolean isNullOrEmpty(final String string) {
        return string == null || string.isEmpty();
    }

    private SubscriptionOnHoldProto convertToSubscriptionOnHold(final ByteString subscriptionOnHoldBytes) {
        try {
            return SubscriptionOnHoldProto.parseFrom(subscriptionOnHoldBytes);
        } catch (InvalidProtocolBufferException e) {
            // Logged at debug level under the tag "Ingress"; returning null makes handleMessage
            // skip the notification.
            Log.d("Ingress", "Error parsing push notification data: " + e.toString());
            return null;
        }
    }

    @Override
    public String getTemplateId() {
        return SUBSCRIPTION_ON_HOLD_MESSAGE;
    }
}
