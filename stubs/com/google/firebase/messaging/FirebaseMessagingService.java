// Stand-in for Firebase's FirebaseMessagingService: a push (a MESSAGING_EVENT start) becomes onMessageReceived off the main thread.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public static final String MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    private HandlerThread thread;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only MESSAGING_EVENT starts reach a callback here, unlike Firebase's service, which also
        // turns its new-token start into an onNewToken call.
        if (intent == null || !MESSAGING_EVENT.equals(intent.getAction())) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        if (thread == null) {
            thread = new HandlerThread("FirebaseMessagingService");
            thread.start();
        }
        RemoteMessage message = new RemoteMessage(intent.getExtras());
        new Handler(thread.getLooper()).post(() -> {
            onMessageReceived(message);
            stopSelf(startId);
        });
        return START_NOT_STICKY;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    /** Called with each new registration token (here only by a test's own call). */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (thread != null) {
            thread.quitSafely();
        }
        super.onDestroy();
    }
}
