// Stand-in for the Firebase C++ SDK's ListenerService: keeps each message for the engine's native side, which is not here.
package com.google.firebase.messaging.cpp;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ListenerService extends FirebaseMessagingService {
    /** Messages handed on to the engine, oldest first. */
    public static final List<RemoteMessage> forwarded = new CopyOnWriteArrayList<>();

    @Override
    public void onMessageReceived(RemoteMessage message) {
        forwarded.add(message);
    }
}
