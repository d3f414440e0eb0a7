// Stand-in for Firebase's forwarding of a tapped push to the engine: prints the message it is handed, then stops.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.Set;

public class MessageForwardingService extends Service {
    @Override public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
            StringBuilder message = new StringBuilder("FORWARDED data=").append(intent.getData());
            Bundle extras = intent.getExtras();
            for (String key : extras == null ? Set.<String>of() : extras.keySet()) {
                message.append(' ').append(key).append('=').append(extras.get(key));
            }
            System.out.println(message);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override public IBinder onBind(Intent intent) {
        return null;
    }
}
