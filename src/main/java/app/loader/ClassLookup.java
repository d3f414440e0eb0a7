package app.loader;

/** Looks up a class by its name. */
public class ClassLookup {
    public static Class<?> forName(String name) throws ClassNotFoundException {
        // Throws ClassNotFoundException when no class has that name. Also initializes the class.
        return Class.forName(name);
    }
}
