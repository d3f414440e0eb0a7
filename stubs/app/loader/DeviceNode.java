// Stand-in for the data-layer library's node, as capability results name it.
package app.loader;

public interface DeviceNode {
    String getId();
}
