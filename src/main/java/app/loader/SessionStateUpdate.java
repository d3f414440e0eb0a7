package app.loader;

/** A session state from the phone, handed to the state machine on the main thread. */
public class SessionStateUpdate implements Runnable {
    private final WearEventHandler handler;
    private final WearSession.State state;

    public SessionStateUpdate(WearEventHandler handler, WearSession.State state) {
        this.handler = handler;
        this.state = state;
    }

    @Override
    public void run() {
        // The hub's stateSink must be set by now, or this throws NullPointerException.
        handler.hub.stateSink.dispatch(state);
    }
}
