package app.loader;

/** Loads the action enum by its name. */
final class ActionEnumLoader {
    static Class<?> loadClass(String name) throws ClassNotFoundException {
        return ClassLookup.forName(name);
    }
}
