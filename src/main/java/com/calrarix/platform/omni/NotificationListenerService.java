/*
 * Receives Firebase Cloud Messaging callbacks, lets the base class handle each incoming message
 * and each refreshed registration token first, and then logs it at debug level.
 */
package com.calrarix.platform.omni;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class NotificationListenerService extends FirebaseMessagingService {

    private static final String TAG = "OmniNotificationListener";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.d(TAG, "onMessageReceived:" + remoteMessage);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.d(TAG, "onNewToken:" + token);
    }
}
