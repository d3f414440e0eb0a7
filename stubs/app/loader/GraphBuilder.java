// Stand-in for the data-layer library's API client builder; the client it builds asks the in-process WearDataLayer.
package app.loader;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GraphBuilder {
    public final Map<ModuleKey, Object> options = new HashMap<>();
    public final Set<Object> requirements = new HashSet<>();

    public GraphBuilder(Context context) {
    }

    public Graph build() {
        return new Graph();
    }
}
