// Stand-in for the data-layer library's data item: its address and its assets by key.
package app.loader;

import android.net.Uri;

import java.util.Map;

public class DataItem {
    private final Uri uri;
    final Map<String, DataItemAsset> assets;

    DataItem(Uri uri, Map<String, DataItemAsset> assets) {
        this.uri = uri;
        this.assets = assets;
    }

    public Uri getUri() {
        return uri;
    }
}
