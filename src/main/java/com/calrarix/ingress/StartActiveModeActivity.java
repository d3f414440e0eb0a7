/*
 * Restarts the shared mode flow: it clears the application's queued mode events, dispatches START
 * to its state machine, then opens the activity built by ActivityIntents and closes itself.
 */
package com.calrarix.ingress;

import android.app.Activity;
import android.os.Bundle;

import java.util.logging.Level;

import o.ActivityIntents;
import o.ModeManager;
import o.ModeState;
import o.WearLogger;

public class StartActiveModeActivity extends Activity {
    private static final WearLogger logger = new WearLogger(StartActiveModeActivity.class);
    /**
     * Read when the activity is constructed, which relies on the application's onCreate having
     * already set modeManager.
     */
    private final ModeManager modeManager = NemesisWearApplication.getInstance().modeManager;

    @Override public void onCreate(Bundle savedInstanceState) {
        Level level = Level.INFO;
        if (logger.delegate.isLoggable(level)) {
            logger.delegate.log(level, "onCreate");
        }
        super.onCreate(savedInstanceState);
        modeManager.pendingEvents.clear();
        modeManager.stateMachine.dispatchEvent(ModeState.Type.START);
        startActivity(ActivityIntents.create(this));
        // Finishing here leaves no screen of this activity on the back stack.
        finish();
    }
}
