// Stand-in for the data-layer library's capability API and its result.
package app.loader;

import java.util.Set;

public class CapabilityService {
    /** The nodes that have one capability. */
    public static class Capability {
        private final Set<DeviceNode> nodes;

        Capability(Set<DeviceNode> nodes) {
            this.nodes = nodes;
        }

        public Set<DeviceNode> getNodes() {
            return nodes;
        }
    }

    public static class Result {
        private final Status status;
        public final Capability capability;

        Result(Status status, Capability capability) {
            this.status = status;
            this.capability = capability;
        }

        public Status getStatus() {
            return status;
        }
    }
}
