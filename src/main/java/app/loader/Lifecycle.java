package app.loader;

/** Told whether a watch screen is in front. */
public interface Lifecycle {
    /**
     * Called with true on ActiveModeActivity's resume and false on its pause.
     */
    void setForeground(boolean foreground);
}
