/*
 * Receives Firebase Cloud Messaging messages and routes each one by its data map. A
 * campfirePayload entry goes to the single Campfire handler. A payload entry is Base64-decoded,
 * parsed as FcmPushNotificationContent and dispatched to every handler whose template id equals
 * the message's. Both of those paths then call the superclass. Anything else becomes an intent
 * with the C2DM receive action and is passed straight to a new NotificationReceiver, without the
 * superclass call. NotificationService.getInstance is called before any routing.
 */
package com.calrarix.ingress;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.messaging.cpp.ListenerService;
import com.google.protobuf.InvalidProtocolBufferException;
import com.calrarix.ingress.common.notifications.Notifications;
import com.calrarix.ingress.messages.AchievementMessageHandler;
import com.calrarix.ingress.messages.AdventureSyncMachinaNearbyMessageHandler;
import com.calrarix.ingress.messages.AdventureSyncUncapturedPortalMessageHandler;
import com.calrarix.ingress.messages.BattleBeaconDeployedMessageHandler;
import com.calrarix.ingress.messages.COMMMessageHandler;
import com.calrarix.ingress.messages.CampfireMessageHandler;
import com.calrarix.ingress.messages.HackStreakReminderMessageHandler;
import com.calrarix.ingress.messages.KineticCapsuleMessageHandler;
import com.calrarix.ingress.messages.MessageHandler;
import com.calrarix.ingress.messages.PortalAttackMessageHandler;
import com.calrarix.ingress.messages.PortalNeutralizedMessageHandler;
import com.calrarix.ingress.messages.ScoutControllerEarnedMessageHandler;
import com.calrarix.ingress.messages.ScoutControllerLostMessageHandler;
import com.calrarix.ingress.messages.SubscriptionOnHoldMessageHandler;

import java.util.Map;

// Main message listener for Firebase, this is how we do push notifications
public class MessageListenerService extends ListenerService {
    /**
     * Created once per service instance; every handler whose template id matches a message runs,
     * in array order.
     */
    MessageHandler[] handlers = new MessageHandler[] {
            new AchievementMessageHandler(),
            new COMMMessageHandler(),
            new PortalAttackMessageHandler(),
            new PortalNeutralizedMessageHandler(),
            new BattleBeaconDeployedMessageHandler(),
            new ScoutControllerEarnedMessageHandler(),
            new ScoutControllerLostMessageHandler(),
            new SubscriptionOnHoldMessageHandler(),
            new KineticCapsuleMessageHandler(),
            new AdventureSyncMachinaNearbyMessageHandler(),
            new AdventureSyncUncapturedPortalMessageHandler(),
            new HackStreakReminderMessageHandler()
    };

    /**
     * Held apart from the array because campfire messages are picked by a data key, not by
     * template id.
     */
    CampfireMessageHandler campfireMessageHandler = new CampfireMessageHandler();

    // Process push notification message from Firebase
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Uses the default FirebaseApp's application context rather than the service itself.
        Context context = FirebaseApp.getInstance().getApplicationContext();

        // Make sure the notification service is initialized
        NotificationService.getInstance(context);

        //  Handle messages from Campfire
        Map<String, String> data = remoteMessage.getData();
        // Checked first, so a map holding both campfirePayload and payload is handled only as a
        // campfire message.
        if (data != null && data.containsKey("campfirePayload")) {
            // A missing title or message entry is passed on as null.
            String title = data.get("title");
            String text = data.get("message");
            String payload = data.get("campfirePayload");
            campfireMessageHandler.handleMessage(title, text, payload);
            super.onMessageReceived(remoteMessage);
            return;
        }

        // Proto-based notifications
        if (data != null && data.containsKey("payload")) {
            String payload = data.get("payload");
            Log.d("Ingress", "Push notification payload = " + payload);
            // Malformed Base64 makes Base64.decode throw IllegalArgumentException, which this
            // method does not catch.
            byte[] buffer = Base64.decode(payload, Base64.DEFAULT);

            Notifications.FcmPushNotificationContent notification = null;

            try {
                notification = Notifications.FcmPushNotificationContent.parseFrom(buffer);
            } catch (InvalidProtocolBufferException e) {
                // On a parse failure notification stays null, handleMessage returns at once, and
                // the superclass is still called.
                Log.d("Ingress", "Error parsing push notification data: " + e.toString());
            }

            handleMessage(notification);

            super.onMessageReceived(remoteMessage);

            return;
        }

        // Other messages go through the notification receiver
        NotificationReceiver receiver = new NotificationReceiver();
        // The RECEIVE action lets the receiver treat the converted message as an incoming push.
        Intent intent = remoteMessage.toIntent();
        intent.setAction("com.google.android.c2dm.intent.RECEIVE");
        // Called directly on this thread rather than sent as a broadcast.
        receiver.onReceive(context, intent);
    }

    private void handleMessage(Notifications.FcmPushNotificationContent content) {
        if (content == null) {
            return;
        }
        String messageType = content.getTemplateId();
        if (messageType == null) {
            return;
        }

        Log.d("Ingress", "A message has been received with type: " + messageType);
        // There is no break, so several handlers sharing an id all run; when none matches, the
        // message is dropped after the log line.
        for (MessageHandler handler : handlers) {
            if (messageType.equals(handler.getTemplateId())) {
                handler.handleMessage(content);
            }
        }
    }
}
