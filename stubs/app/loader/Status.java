// Stand-in for the data-layer library's call status: 0 or less is success.
package app.loader;

public class Status {
    public final int statusCode;

    Status(int statusCode) {
        this.statusCode = statusCode;
    }
}
