package o;

import android.content.Context;

/** The plugin that NemesisWearApplication loads by this name; it keeps the app's Context. */
public class \u028e implements PluginRegistry.Plugin {
    public final Context context;

    public \u028e(Context context) {
        this.context = context;
    }
}
