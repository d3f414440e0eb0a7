package app.loader;

/** The session states that the phone reports, by the names it sends. */
public enum PhoneSessionState {
    /**
     * Names must match what the phone sends. They mirror WearSession.State's first five.
     */
    STARTED, STOPPED, EXPIRED, PHONE_RESOLVABLE_ISSUE, FEATURE_DISABLED
}
