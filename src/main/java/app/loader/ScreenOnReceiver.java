package app.loader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Tells its listener when the screen turns on; registered at run time, as SCREEN_ON needs. */
public class ScreenOnReceiver extends BroadcastReceiver {
    /** Told each time the screen turns on. */
    public interface ScreenListener {
        void onQuickWakeup();
    }

    private final ScreenListener listener;

    public ScreenOnReceiver(ScreenListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is not checked, so any broadcast this receiver is registered for counts as a
        // wakeup.
        listener.onQuickWakeup();
    }
}
