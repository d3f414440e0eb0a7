// Stand-in for the data-layer library's data event: 1 = changed, 2 = deleted.
package app.loader;

public class DataEvent {
    private final int type;
    private final DataItem item;

    DataEvent(int type, DataItem item) {
        this.type = type;
        this.item = item;
    }

    public int getType() {
        return type;
    }

    public DataItem getDataItem() {
        return item;
    }

    @Override
    public String toString() {
        return "DataEvent{type=" + type + ", uri=" + item.getUri() + "}";
    }
}
