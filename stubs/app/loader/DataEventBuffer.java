// Stand-in for the data-layer library's event buffer: the events of one delivery, freed by release().
package app.loader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataEventBuffer {
    private final List<DataEvent> events = new ArrayList<>();

    DataEventBuffer(DataEvent event) {
        events.add(event);
    }

    public Iterator<DataEvent> iterator() {
        return events.iterator();
    }

    public void release() {
        events.clear();
    }
}
