package app.loader;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.calrarix.ingress.ActionReceiver;

/** Intents that carry out a user's action through the action receiver. */
public final class PendingActionFactory {
    /** Each action has its own request code, as intents that differ only in extras are one. */
    public static PendingIntent createActionIntent(Context context, Enum action) {
        // The receiver maps the name back with valueOf, so constant names must stay stable.
        Intent intent = new Intent(context, ActionReceiver.class).putExtra(ActionReceiver.EXTRA_ACTION, action.name());
        // Using the ordinal as the request code keeps each action's pending intent distinct.
        return PendingIntent.getBroadcast(context, action.ordinal(), intent, PendingIntent.FLAG_IMMUTABLE);
    }
}
