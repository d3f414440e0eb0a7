// Stand-in for the data-layer library's map view of a data item.
package app.loader;

public class DataMapItem {
    public final DataMap dataMap;

    public DataMapItem(DataItem item) {
        dataMap = new DataMap(item.assets);
    }
}
