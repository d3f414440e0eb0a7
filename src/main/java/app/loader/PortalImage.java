package app.loader;

import android.graphics.Bitmap;

/** A portal's image as the phone sent it. */
public class PortalImage {
    public final Bitmap bitmap;

    /**
     * Holds the bitmap as given. The hub keeps it under the portal's id.
     */
    public PortalImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
