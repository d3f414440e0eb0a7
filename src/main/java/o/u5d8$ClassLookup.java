package o;

import app.loader.ClassLookup;

/** Looks up a payload class by its name. */
public class u5d8$ClassLookup extends ClassLookup {
}
