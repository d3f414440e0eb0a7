// Stand-in for the data-layer library's capability call: asks the WearDataLayer for the nodes listed under a name.
package app.loader;

public class CapabilityRequest {
    private final String name;

    public CapabilityRequest(CapabilityService service, Graph graph, String name) {
        this.name = name;
    }

    public Object await() {
        return new CapabilityService.Result(new Status(0), new CapabilityService.Capability(WearDataLayer.nodes(name)));
    }
}
