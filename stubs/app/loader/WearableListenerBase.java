// Stand-in for the data-layer library's listener service base: while created, the WearDataLayer delivers to it.
package app.loader;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class WearableListenerBase extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
        WearDataLayer.listeners.add(this);
    }

    @Override
    public void onDestroy() {
        WearDataLayer.listeners.remove(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Always null; the real listener service returns its binder to Play services.
        return null;
    }

    public void onDataChanged(DataEventBuffer dataEvents) {
    }

    public void onMessageReceived(MessageEventData event) {
    }

    public void onPeerConnected(Node peer) {
    }

    public void onPeerDisconnected(Node peer) {
    }
}
