package o;

import java.util.logging.Logger;

/** Logger of one class of the watch app. */
public class WearLogger {
    public final Logger delegate;

    public WearLogger(Class<?> type) {
        // Named by the class's full name, so every WearLogger for the same class shares one
        // Logger.
        delegate = Logger.getLogger(type.getName());
    }
}
