package o;

import android.content.Context;
import android.preference.PreferenceManager;

import app.loader.PrefsHolder;

/** The watch app's settings: its default SharedPreferences file, which the settings screen writes. */
public class Preferences extends PrefsHolder {
    public Preferences(Context context) {
        // The default file, so values written by the settings screen are read here.
        super(PreferenceManager.getDefaultSharedPreferences(context));
    }
}
