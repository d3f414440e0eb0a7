/*
 * Subscribes to the mode manager only while resumed. onResume registers as a mode listener, shows
 * the current state at once, marks itself as a shown client, then tells each Lifecycle listener
 * the screen is in front. onPause undoes the same steps, clearing foreground first.
 */
package com.calrarix.ingress;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import app.loader.Lifecycle;
import app.loader.WearSession;

import o.ModeManager;

/**
 * The watch's active-mode screen: shows the mode while in front, where it counts as a client and the
 * mode listeners that show notifications hold them back.
 */
public class ActiveModeActivity extends Activity implements WearSession.SessionListener {
    private final ModeManager modeManager = NemesisWearApplication.getInstance().modeManager;
    private TextView state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.active_mode);
        state = findViewById(R.id.state);
    }

    @Override
    protected void onResume() {
        super.onResume();
        modeManager.modeListeners.add(this);
        // Fills the text from the state machine's current state, so the screen shows something
        // before any change arrives.
        onSessionStateChanged(modeManager.stateMachine.currentState);
        modeManager.setClientShown(this, true);
        setForeground(true);
    }

    @Override
    protected void onPause() {
        // Runs while the listener set is still as it was in onResume, so the same Lifecycle
        // listeners hear both true and false.
        setForeground(false);
        modeManager.modeListeners.remove(this);
        modeManager.setClientShown(this, false);
        super.onPause();
    }

    private void setForeground(boolean foreground) {
        // Notifies only listeners that also implement Lifecycle; all others are skipped.
        for (WearSession.SessionListener listener : modeManager.modeListeners) {
            if (listener instanceof Lifecycle) {
                ((Lifecycle) listener).setForeground(foreground);
            }
        }
    }

    @Override
    public void onSessionStateChanged(WearSession.SessionState mode) {
        state.setText(mode.name());
    }
}
