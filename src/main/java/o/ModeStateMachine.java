package o;

import android.os.Handler;
import android.os.Looper;

import app.loader.WearSession;
import app.loader.WearSession.SessionState;

/**
 * The watch's active-mode state machine. START from the watch and the session states that the phone
 * reports move it; each change is told to the mode listeners on the main thread. A state reported
 * off the main thread waits in the manager's pendingEvents until the main thread applies it.
 */
public class ModeStateMachine {
    private final ModeManager manager;
    private final Handler main = new Handler(Looper.getMainLooper());
    public volatile SessionState currentState = SessionState.IDLE;

    ModeStateMachine(ModeManager manager) {
        this.manager = manager;
    }

    /** An event of the watch itself; main thread only. START is ignored while starting or running. */
    public void dispatchEvent(ModeState.Type event) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException();
        }
        if (event == ModeState.Type.START && currentState != SessionState.STARTING
                && currentState != SessionState.RUNNING) {
            moveTo(SessionState.STARTING);
        }
    }

    /** A session state from the phone or the data layer, from any thread. */
    public void dispatch(WearSession.State state) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            manager.pendingEvents.add(state);
            main.post(this::applyPending);
            return;
        }
        switch (state) {
            case START_ACKNOWLEDGED:
                moveTo(SessionState.STARTING);
                break;
            case STARTED:
                moveTo(SessionState.RUNNING);
                break;
            case STOPPED:
                moveTo(SessionState.IDLE);
                break;
            default:
                // EXPIRED, PHONE_RESOLVABLE_ISSUE, FEATURE_DISABLED and CONNECTION_LOST are states too
                moveTo(SessionState.valueOf(state.name()));
        }
    }

    private void applyPending() {
        for (WearSession.State state; (state = manager.pendingEvents.poll()) != null;) {
            dispatch(state);
        }
    }

    private void moveTo(SessionState next) {
        if (next != currentState) {
            currentState = next;
            for (WearSession.SessionListener listener : manager.modeListeners) {
                listener.onSessionStateChanged(next);
            }
        }
    }
}
