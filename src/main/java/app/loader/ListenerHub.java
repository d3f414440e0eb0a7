package app.loader;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import o.ModeStateMachine;

/** Where data-layer updates go: the session's listeners and the state machine that takes session states. */
public class ListenerHub {
    public final Set<SessionCallback> listeners = new CopyOnWriteArraySet<>();
    public ModeStateMachine stateSink;
}
