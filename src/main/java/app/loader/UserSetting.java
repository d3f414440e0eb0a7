package app.loader;

/** The user's settings; each is kept under "user_setting_" and its name. */
public enum UserSetting {
    /** Open the portal screen when the screen turns on while active mode runs. */
    QUICK_WAKEUP
}
