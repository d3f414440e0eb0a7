// Stand-in for the data-layer library's key/value map of a data item.
package app.loader;

import java.util.Map;

public class DataMap {
    private final Map<String, DataItemAsset> assets;

    DataMap(Map<String, DataItemAsset> assets) {
        this.assets = assets;
    }

    public DataItemAsset getAsset(String key) {
        return assets.get(key);
    }
}
