// Stand-in for the data-layer library's message event.
package app.loader;

public interface MessageEventData {
    String getPath();

    byte[] getData();

    String getSourceNode();
}
