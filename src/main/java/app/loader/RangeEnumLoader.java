package app.loader;

/** Loads the range enum of the phone's notifications by its name. */
final class RangeEnumLoader {
    static Class<?> loadClass(String name) throws ClassNotFoundException {
        return ClassLookup.forName(name);
    }
}
