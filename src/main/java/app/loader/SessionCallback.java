package app.loader;

/** Told the range value of each notification update from the phone. */
public interface SessionCallback {
    /**
     * Called on the main thread, once per listener for each notification update.
     */
    void updateNotification(Enum value);
}
