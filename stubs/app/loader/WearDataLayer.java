// Stand-in for the wearable data layer (a host service): an in-process store of what the watch puts.
package app.loader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class WearDataLayer {
    /** A data item that the watch put: its path and its assets by key. */
    public static final class Item {
        public final String path;
        public final Map<String, byte[]> assets;

        Item(String path, Map<String, byte[]> assets) {
            this.path = path;
            this.assets = assets;
        }
    }

    /** Every data item the watch put, in order. */
    public static final List<Item> putItems = Collections.synchronizedList(new ArrayList<>());

    public static void putDataItem(String path, Map<String, byte[]> assets) {
        putItems.add(new Item(path, assets));
    }
}
