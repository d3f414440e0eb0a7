package o;

import android.content.Context;
import android.content.Intent;

import com.calrarix.ingress.ActiveModeActivity;

/** Intents for the watch app's screens. */
public class ActivityIntents {
    /** Opens the active-mode screen. */
    public static Intent create(Context context) {
        // An explicit intent, so no intent-filter matching is involved.
        return new Intent(context, ActiveModeActivity.class);
    }
}
