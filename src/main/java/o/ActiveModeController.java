/*
 * Passes each mode change on to the inherited onSessionStateChanged, and stores the value of each
 * BooleanCallback onChanged call in available through onAvailabilityChanged.
 */
package o;

import app.loader.BooleanCallback;
import app.loader.WearSession;
import app.loader.WearSessionNotifier;

import com.calrarix.ingress.NemesisWearApplication;

/** Owner of the active-mode notification: told each mode change and whether a phone is available. */
public class ActiveModeController extends WearSessionNotifier implements BooleanCallback {
    /**
     * The last availability value given; false until the first call.
     */
    public boolean available;

    public ActiveModeController(NemesisWearApplication application, ModeManager modeManager, Preferences preferences) {
        super(application, modeManager, preferences);
    }

    public void onModeChanged(WearSession.SessionState state) {
        onSessionStateChanged(state);
    }

    public void onAvailabilityChanged(boolean available) {
        this.available = available;
    }

    @Override
    public void onChanged(boolean state) {
        onAvailabilityChanged(state);
    }
}
