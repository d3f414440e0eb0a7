package o;

/** Looks up the plugin class by its name. */
public class u28e {
    public static class ClassLookup {
        public static Class<?> forName(String name) throws ClassNotFoundException {
            return Class.forName(name);
        }
    }
}
