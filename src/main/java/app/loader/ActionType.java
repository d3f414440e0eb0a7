package app.loader;

/** What the watch asks the phone to do. */
public enum ActionType {
    /**
     * Names must match AmWearMessageType's constants, since ActionTask converts by name.
     */
    HACK_PORTAL, OPEN_INGRESS, REQUEST_PORTAL_DETAILS, REQUEST_PORTAL_IMAGE, START_HIGH_POWER, START_LOW_POWER,
    START_ACTIVE_MODE, STOP_ACTIVE_MODE
}
