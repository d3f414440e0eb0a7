// Stand-in for the wearable data layer (a host service): records what the watch puts and sends, lists each capability's nodes, and delivers the phone's messages, data items and peer events to the listener services.
package app.loader;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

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

    /** A message that the watch sent: the node it went to, its path and its bytes. */
    public static final class Message {
        public final String nodeId;
        public final String path;
        public final byte[] data;

        Message(String nodeId, String path, byte[] data) {
            this.nodeId = nodeId;
            this.path = path;
            this.data = data;
        }
    }

    /** Every data item the watch put, in order. */
    public static final List<Item> putItems = Collections.synchronizedList(new ArrayList<>());
    /** Every message the watch sent, in order. */
    public static final List<Message> sentMessages = Collections.synchronizedList(new ArrayList<>());
    /** The ids of the nodes listed under each capability. */
    public static final Map<String, Set<String>> capabilities = new ConcurrentHashMap<>();
    static final List<WearableListenerBase> listeners = new CopyOnWriteArrayList<>();
    private static final ExecutorService delivery = Executors.newSingleThreadExecutor(job -> {
        Thread thread = new Thread(job, "WearDataLayer");
        thread.setDaemon(true);
        return thread;
    });
    private static final AtomicInteger requestIds = new AtomicInteger();

    public static void putDataItem(String path, Map<String, byte[]> assets) {
        putItems.add(new Item(path, assets));
    }

    public static void sendMessage(String nodeId, String path, byte[] data) {
        sentMessages.add(new Message(nodeId, path, data));
    }

    static Set<DeviceNode> nodes(String capability) {
        Set<DeviceNode> nodes = new HashSet<>();
        for (String id : capabilities.getOrDefault(capability, Collections.emptySet())) {
            nodes.add(node(id));
        }
        return nodes;
    }

    private static Node node(String id) {
        // Every node here is nearby, one hop away and named by its own id, unlike the real data
        // layer, where the display name is the device's and nearness varies.
        return new Node(1, id, id, 1, true);
    }

    /** A message from the node sourceNodeId; the returned future ends with what a listener threw. */
    public static Future<?> deliverMessage(String sourceNodeId, String path, byte[] data) {
        MessageEventParcelable event = new MessageEventParcelable(1, requestIds.incrementAndGet(), path, data, sourceNodeId);
        // A listener that throws here skips those after it for this event and fails the future;
        // the real data layer delivers to each listener service on its own.
        return delivery.submit(() -> {
            for (WearableListenerBase listener : listeners) {
                listener.onMessageReceived(event);
            }
        });
    }

    /** A data item of sourceNodeId's, changed (with these assets) or deleted. */
    public static Future<?> deliverDataItem(String sourceNodeId, String path, Map<String, byte[]> assets, boolean deleted) {
        Map<String, DataItemAsset> items = new HashMap<>();
        assets.forEach((key, bytes) -> items.put(key, new DataItemAsset(bytes)));
        Uri uri = new Uri.Builder().scheme("wear").authority(sourceNodeId).path(path).build();
        return delivery.submit(() -> {
            for (WearableListenerBase listener : listeners) {
                listener.onDataChanged(new DataEventBuffer(new DataEvent(deleted ? 2 : 1, new DataItem(uri, items))));
            }
        });
    }

    /** The node nodeId connects or disconnects. */
    public static Future<?> deliverPeer(String nodeId, boolean connected) {
        return delivery.submit(() -> {
            for (WearableListenerBase listener : listeners) {
                if (connected) {
                    listener.onPeerConnected(node(nodeId));
                } else {
                    listener.onPeerDisconnected(node(nodeId));
                }
            }
        });
    }
}
