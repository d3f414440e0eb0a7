/*
 * Builds the view intent through ActivityIntents.create and wraps it as an immutable activity
 * PendingIntent.
 */
package app.loader;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import o.ActivityIntents;

/** Intents for the portal view, which is the active-mode screen. */
public final class IntentFactory {
    public static Intent createViewIntent(Context context) {
        return ActivityIntents.create(context);
    }

    public static PendingIntent createViewPendingIntent(Context context) {
        // Request code 0 and no update flag, so calls with matching intents share one
        // PendingIntent.
        return PendingIntent.getActivity(context, 0, createViewIntent(context), PendingIntent.FLAG_IMMUTABLE);
    }
}
