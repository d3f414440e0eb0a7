package o;

import android.os.Looper;

import app.loader.Handler;
import app.loader.NotificationController;

import com.calrarix.ingress.NemesisWearApplication;

/**
 * What the data-layer service and the user's actions take from the app: the main-thread dispatcher,
 * the hub and the one NotificationController.
 */
public class AppComponent {
    /**
     * Built on the main looper, so work posted here runs on the main thread, where ModeManager
     * requires it.
     */
    public final Handler dispatcher = new Handler(Looper.getMainLooper());
    public final ModeManager hub;
    public final NotificationController notifications;

    public AppComponent(NemesisWearApplication application, ModeManager hub) {
        this.hub = hub;
        notifications = new NotificationController(application);
    }
}
