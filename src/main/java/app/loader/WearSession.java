package app.loader;

/** Kinds of the active-mode session between the watch and the phone. */
public final class WearSession {
    /** What the phone, or the data layer, reports about the session. */
    public enum State {
        /**
         * The first five mirror PhoneSessionState's names. The last two never come from those
         * names.
         */
        STARTED, STOPPED, EXPIRED, PHONE_RESOLVABLE_ISSUE, FEATURE_DISABLED, START_ACKNOWLEDGED, CONNECTION_LOST
    }

    /** The watch's active-mode state; IDLE at start. */
    public enum SessionState {
        /**
         * Some names match State's, but these are the watch's own states, not reports.
         */
        IDLE, STARTING, RUNNING, PHONE_RESOLVABLE_ISSUE, FEATURE_DISABLED, EXPIRED, CONNECTION_LOST
    }

    /** Told each change of the session state. */
    public interface SessionListener {
        void onSessionStateChanged(SessionState state);
    }
}
