package app.loader;

import android.os.Looper;

/** Where the results of background work are handed back: the main thread's handler. */
public class Handler extends android.os.Handler {
    /**
     * Give it the main looper so that results land on the main thread.
     */
    public Handler(Looper looper) {
        super(looper);
    }
}
