package o;

import app.loader.ClassLookup;

/** Looks up a payload class by its name. */
public class u993$ClassLookup extends ClassLookup {
}
