package app.loader;

/** Paths of data items. */
public final class PathUtils {
    /** The portal id of an image item: the last segment of /portalImageBlobs/&lt;id&gt;. */
    public static String extractPortalId(String path) {
        // A path without '/' comes back whole, since lastIndexOf gives -1.
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
