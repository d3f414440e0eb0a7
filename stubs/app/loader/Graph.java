// Stand-in for the data-layer library's API client: runs a call against the in-process WearDataLayer.
package app.loader;

public class Graph {
    /** The call, whose await() blocks the caller until the data layer answers. */
    public CapabilityRequest execute(CapabilityRequest request) {
        return request;
    }
}
