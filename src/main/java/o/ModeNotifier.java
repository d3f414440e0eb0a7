package o;

import android.content.Context;

/** Notifier handed to the mode manager; the active-mode notification itself is ActiveModeController's. */
public class ModeNotifier {
    public ModeNotifier(Context context) {
    }
}
