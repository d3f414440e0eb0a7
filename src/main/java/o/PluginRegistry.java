package o;

/** Holds the plugin that the watch app loads at start. */
public class PluginRegistry {
    public interface Plugin {
    }

    public static Plugin plugin;

    public static void loadPlugin(Plugin loaded) {
        // A later load replaces the earlier plugin; the field is null until the first load.
        plugin = loaded;
    }
}
