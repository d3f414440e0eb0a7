package o;

import android.os.Looper;

import java.util.HashSet;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArraySet;

import app.loader.BooleanCallback;
import app.loader.ListenerHub;
import app.loader.WearSession;

/**
 * Holds the watch's one active-mode state machine and the listeners it tells; the data-layer side
 * knows it as the hub, whose state sink is the same state machine. Listeners are told on the main
 * thread only.
 */
public class ModeManager extends ListenerHub {
    public final Set<WearSession.SessionListener> modeListeners = new CopyOnWriteArraySet<>();
    /** Told whether a phone node is available. */
    public final Set<BooleanCallback> availabilityListeners = new CopyOnWriteArraySet<>();
    /** Told whether a watch screen is shown. */
    public final Set<BooleanCallback> clientListeners = new CopyOnWriteArraySet<>();
    /** Ids of the phone nodes known to be reachable; availability listeners hear when there come to be some or none. */
    public final Set<String> availableNodes = new CopyOnWriteArraySet<>();
    /** The watch screens being shown. */
    public final Set<Object> clients = new HashSet<>();
    /** Session states from the data layer waiting for the main thread. */
    public final Queue<WearSession.State> pendingEvents = new ConcurrentLinkedQueue<>();
    /**
     * Field initialisers run before the constructor body, so stateSink never receives null.
     */
    public final ModeStateMachine stateMachine = new ModeStateMachine(this);

    public ModeManager(EventBus eventBus, Storage storage, ModeClock clock, long startTime, ModeConfig config,
            ModeNotifier notifier, ModeVibrator vibrator) {
        // The data-layer side and this class share one state machine through stateSink.
        stateSink = stateMachine;
    }

    void setNodeAvailable(String nodeId, boolean available) {
        // Adding a known id or removing an unknown one leaves the set as it was and notifies no
        // one.
        boolean before = !availableNodes.isEmpty();
        if (available) {
            availableNodes.add(nodeId);
        } else {
            availableNodes.remove(nodeId);
        }
        // Equal means emptiness flipped, e.g. the first node added or the last removed; a second
        // node tells no one.
        if (before == availableNodes.isEmpty()) {
            for (BooleanCallback listener : availabilityListeners) {
                listener.onChanged(!before);
            }
        }
    }

    /** A screen shows or hides; client listeners hear when the first one shows or the last hides. */
    public void setClientShown(Object client, boolean shown) {
        // clients is a plain HashSet, so this check keeps every change on one thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException();
        }
        boolean before = !clients.isEmpty();
        if (shown) {
            clients.add(client);
        } else {
            clients.remove(client);
        }
        if (before == clients.isEmpty()) {
            for (BooleanCallback listener : clientListeners) {
                listener.onChanged(!before);
            }
        }
    }
}
