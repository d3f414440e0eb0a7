package o;

/** Looks up the plugin class by its name. */
public class u28e {
    public static class ClassLookup extends app.loader.ClassLookup {
    }
}
