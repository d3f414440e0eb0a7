package o;

/** Events that the watch itself sends to the mode state machine. */
public class ModeState {
    /**
     * START is the only event that ModeStateMachine.dispatchEvent acts on.
     */
    public enum Type {
        /** The user asks for active mode. */
        START
    }
}
