// Stand-in for the data-layer library's node, as peer events name it; the same node as DeviceNode.
package app.loader;

public interface NodeInfo extends DeviceNode {
    String getNodeId();

    @Override
    default String getId() {
        return getNodeId();
    }
}
