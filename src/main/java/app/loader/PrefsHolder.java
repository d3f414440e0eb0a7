/*
 * Wraps one SharedPreferences instance in a public final field, set once at construction.
 */
package app.loader;

import android.content.SharedPreferences;

/** Holds the user's settings. */
public class PrefsHolder {
    public final SharedPreferences preferences;

    public PrefsHolder(SharedPreferences preferences) {
        this.preferences = preferences;
    }
}
