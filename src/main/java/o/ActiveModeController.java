package o;

import app.loader.BooleanCallback;
import app.loader.WearSession;

import com.calrarix.ingress.NemesisWearApplication;

/** Owner of the active-mode notification: told each mode change and whether a phone is available. */
public class ActiveModeController implements WearSession.SessionListener, BooleanCallback {
    public WearSession.SessionState mode;
    public boolean available;

    public ActiveModeController(NemesisWearApplication application, ModeManager modeManager, Preferences preferences) {
    }

    public void onModeChanged(WearSession.SessionState state) {
        onSessionStateChanged(state);
    }

    @Override
    public void onSessionStateChanged(WearSession.SessionState state) {
        mode = state;
    }

    public void onAvailabilityChanged(boolean available) {
        this.available = available;
    }

    @Override
    public void onChanged(boolean state) {
        onAvailabilityChanged(state);
    }
}
