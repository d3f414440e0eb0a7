package o;

import android.content.Context;

/** The watch app's storage; the mode manager is built with it. */
public class Storage {
    public Storage(Context context) {
    }
}
