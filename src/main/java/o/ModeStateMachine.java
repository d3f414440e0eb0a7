package o;

import android.os.Handler;
import android.os.Looper;

import app.loader.WearEventHandler;
import app.loader.WearSession;
import app.loader.WearSession.SessionState;

import com.calrarix.ingress.NemesisWearApplication;

/**
 * The watch's active-mode state machine. START from the watch and the session states that the phone
 * reports move it; each change is told to the mode listeners on the main thread. A state reported
 * off the main thread waits in the manager's pendingEvents until the main thread applies it.
 */
public class ModeStateMachine {
    private final ModeManager manager;
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Volatile so any thread reads the latest state; only the main thread writes it, through
     * moveTo.
     */
    public volatile SessionState currentState = SessionState.IDLE;

    ModeStateMachine(ModeManager manager) {
        this.manager = manager;
    }

    /**
     * An event of the watch itself; main thread only. START is ignored while starting or running;
     * otherwise it also asks the phone to start active mode.
     */
    public void dispatchEvent(ModeState.Type event) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException();
        }
        if (event == ModeState.Type.START && currentState != SessionState.STARTING
                && currentState != SessionState.RUNNING) {
            // Moves to STARTING before asking the phone, so a second START in the meantime is
            // ignored.
            moveTo(SessionState.STARTING);
            AppComponent component = NemesisWearApplication.getInstance().component;
            component.notifications.handleAction(\u05e3.\u02ce, null, component.dispatcher);
        }
    }

    /** A session state from the phone or the data layer, from any thread. */
    public void dispatch(WearSession.State state) {
        // Off the main thread, the state is queued and a drain is posted; the FIFO queue keeps the
        // arrival order.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            manager.pendingEvents.add(state);
            // One post per event; a drain that finds the queue already emptied does nothing.
            main.post(this::applyPending);
            return;
        }
        switch (state) {
            case START_ACKNOWLEDGED:
                // the phone that acknowledged is available until its connection is lost
                manager.setNodeAvailable(WearEventHandler.phoneNodeId, true);
                moveTo(SessionState.STARTING);
                break;
            case STARTED:
                moveTo(SessionState.RUNNING);
                break;
            case STOPPED:
                moveTo(SessionState.IDLE);
                break;
            case CONNECTION_LOST:
                manager.setNodeAvailable(WearEventHandler.phoneNodeId, false);
                moveTo(SessionState.CONNECTION_LOST);
                break;
            default:
                // EXPIRED, PHONE_RESOLVABLE_ISSUE and FEATURE_DISABLED are states too
                moveTo(SessionState.valueOf(state.name()));
        }
    }

    private void applyPending() {
        for (WearSession.State state; (state = manager.pendingEvents.poll()) != null;) {
            // On the main thread dispatch never queues, so this loop ends once the queue is empty.
            dispatch(state);
        }
    }

    private void moveTo(SessionState next) {
        // Repeating the current state tells no listener.
        if (next != currentState) {
            currentState = next;
            for (WearSession.SessionListener listener : manager.modeListeners) {
                listener.onSessionStateChanged(next);
            }
        }
    }
}
