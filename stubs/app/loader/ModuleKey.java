// Stand-in for the data-layer library's API key, with what a client using it requires.
package app.loader;

import java.util.ArrayList;
import java.util.Collection;

public class ModuleKey {
    public final Collection<Object> requirements = new ArrayList<>();
}
