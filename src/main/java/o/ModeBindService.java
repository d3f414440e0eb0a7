/*
 * Two flags feed one decision. Session states set active (any state but IDLE) and BooleanCallback
 * values set clientsShown, both through the interface methods. Every change runs update, which
 * compares the wanted result with bound, so bindService and unbindService are called only on a
 * transition. With BIND_AUTO_CREATE, the bind creates the service if it is not running.
 */
package o;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.loader.BooleanCallback;
import app.loader.WearSession;

import com.calrarix.ingress.NemesisWearApplication;
import com.calrarix.ingress.WatchWearableListenerService;

/** Keeps the data-layer listener service bound while active mode is not idle or a watch screen is shown. */
public class ModeBindService implements WearSession.SessionListener, BooleanCallback, ServiceConnection {
    private final Context context;
    private boolean active;
    private boolean clientsShown;
    /**
     * True only after bindService returned true; a failed bind leaves it false, so the next update
     * tries again.
     */
    private boolean bound;

    public ModeBindService(NemesisWearApplication application) {
        context = application;
    }

    public void onModeChanged(WearSession.SessionState state) {
        active = state != WearSession.SessionState.IDLE;
        update();
    }

    public void onClientsChanged(boolean shown) {
        clientsShown = shown;
        update();
    }

    private void update() {
        boolean wanted = active || clientsShown;
        if (wanted && !bound) {
            bound = context.bindService(new Intent(context, WatchWearableListenerService.class), this,
                    Context.BIND_AUTO_CREATE);
        } else if (!wanted && bound) {
            // Called only while bound is true, because unbinding a connection that is not bound
            // throws IllegalArgumentException.
            context.unbindService(this);
            bound = false;
        }
    }

    @Override
    public void onSessionStateChanged(WearSession.SessionState state) {
        onModeChanged(state);
    }

    @Override
    public void onChanged(boolean state) {
        onClientsChanged(state);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
