package app.loader;

import android.app.PendingIntent;
import android.content.Context;

/** Opens the watch app's screen, the active-mode screen. */
public final class ActivityIntentFactory {
    /**
     * The same screen as IntentFactory's view intent, with request code 0.
     */
    public static PendingIntent createPendingIntent(Context context) {
        return IntentFactory.createViewPendingIntent(context);
    }
}
