package o;

import app.loader.ClassLookup;

/** Looks up a payload class by its name. */
public class u5e1$ClassLookup extends ClassLookup {
}
