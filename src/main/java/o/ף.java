package o;

/**
 * The user's actions, looked up by this name: hack a portal, open the app on the phone, ask for a
 * portal's details or image, start high- or low-power mode, start or stop active mode.
 */
public enum \u05e3 {
    /**
     * true marks the actions whose payload is a portal guid; the others need no payload.
     */
    \u02bb(true), \u02ca(false), \u02cf(true), \u141d(true), \u02bd(false), \u02bc(false), \u02ce(false), \u02cb(false);

    private final boolean requiresPayload;

    \u05e3(boolean requiresPayload) {
        this.requiresPayload = requiresPayload;
    }

    /** Whether the action names a portal, whose guid is then its payload. */
    public boolean \u02ca() {
        return requiresPayload;
    }
}
