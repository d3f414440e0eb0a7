package o;

import android.os.Handler;
import android.os.Looper;

/** What the data-layer service takes from the app: the main-thread dispatcher and the hub. */
public class AppComponent {
    public final Handler dispatcher = new Handler(Looper.getMainLooper());
    public final ModeManager hub;

    public AppComponent(ModeManager hub) {
        this.hub = hub;
    }
}
