/*
 * Wraps a java.util.logging Logger named after the given class's fully qualified name.
 */
package app.loader;

import java.util.logging.Logger;

/** Logger of one class. */
public class ClassLogger {
    public final Logger logger;

    public ClassLogger(Class<?> type) {
        logger = Logger.getLogger(type.getName());
    }
}
