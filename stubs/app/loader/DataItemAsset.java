// Stand-in for the data-layer library's asset: the bytes it carries.
package app.loader;

public class DataItemAsset {
    public final byte[] data;

    public DataItemAsset(byte[] data) {
        this.data = data;
    }
}
