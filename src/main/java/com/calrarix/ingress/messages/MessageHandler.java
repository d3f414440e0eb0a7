package com.calrarix.ingress.messages;

import com.calrarix.ingress.common.notifications.Notifications.FcmPushNotificationContent;

/**
 * Implementations are selected by getTemplateId, which must match the template ID the server
 * sends.
 */
public interface MessageHandler {

    /**
     * Extract the data from a push notification and perform the required action.
     *
     * @param content request containing any necessary data passed with the push notification. Variable data ordering
     *                is not guaranteed so the expected ones must be selected by the variable name.
     */
    void handleMessage(FcmPushNotificationContent content);

    /**
     * @return the ID of the notification template that this handler can perform an action on.
     */
    String getTemplateId();
}
