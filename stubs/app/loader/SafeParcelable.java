// Stand-in for the data-layer library's parcelable marker.
package app.loader;

import android.os.Parcelable;

public interface SafeParcelable extends Parcelable {
}
