package o;

import app.loader.ClassLookup;

/** Looks up a payload class by its name. */
public class u6bd$ClassLookup extends ClassLookup {
}
