package o;

/** The session states that the phone reports, looked up by this name; sent as the constant's name. */
public enum \u05d8 {
    /**
     * Sent by name, so renaming a constant changes what is sent.
     */
    STARTED, STOPPED, EXPIRED, PHONE_RESOLVABLE_ISSUE, FEATURE_DISABLED
}
