/*
 * Wraps an explicit intent for SettingsActivity, with no extras, as an immutable activity
 * PendingIntent with request code 0.
 */
package app.loader;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.calrarix.ingress.SettingsActivity;

/** Opens the settings screen. */
public final class SettingsIntentFactory {
    public static PendingIntent createPendingIntent(Context context) {
        return PendingIntent.getActivity(context, 0, new Intent(context, SettingsActivity.class), PendingIntent.FLAG_IMMUTABLE);
    }
}
