package com.calrarix.ingress;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import app.loader.ClassLookup;

import o.ActiveModeController;
import o.AppComponent;
import o.CrashHandler;
import o.EventBus;
import o.ModeBindService;
import o.ModeClock;
import o.ModeConfig;
import o.ModeManager;
import o.ModeNotifier;
import o.ModeVibrator;
import o.PluginRegistry;
import o.Preferences;
import o.Storage;
import o.WearLogger;

public class NemesisWearApplication extends Application {
    private static NemesisWearApplication instance;
    public ModeManager modeManager;
    EventBus eventBus;
    public Storage storage;
    public Preferences preferences;
    public AppComponent component;

    static {
        new WearLogger(NemesisWearApplication.class);
    }

    public static NemesisWearApplication getInstance() {
        return instance;
    }

    public NemesisWearApplication() {
        // Assigned in the constructor, so getInstance() already returns this object before
        // onCreate runs.
        instance = this;
    }

    @Override public void onCreate() {
        super.onCreate();
        eventBus = new EventBus();
        CrashHandler crashHandler = new CrashHandler(this);
        // Keep the previous default handler before replacing it, so the crash handler has it to
        // hand on to.
        crashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        PluginRegistry.Plugin plugin;
        try {
            plugin = (PluginRegistry.Plugin) ClassLookup.forName("o.\u028e")
                    .getDeclaredConstructor(Context.class).newInstance(this);
        } catch (Throwable e) {
            // Rethrows the cause of the reflective failure, so callers see the constructor's own
            // exception rather than a reflection wrapper; a failure with no cause is its own.
            throw sneakyThrow(e.getCause() != null ? e.getCause() : e);
        }
        PluginRegistry.loadPlugin(plugin);
        storage = new Storage(this);
        preferences = new Preferences(this);
        modeManager = new ModeManager(eventBus, storage, new ModeClock(), ModeClock.DEFAULT, ModeConfig.getInstance(),
                new ModeNotifier(this), new ModeVibrator(this));
        // Hands the data-layer service the main-thread dispatcher and the hub, which is modeManager, so
        // data-layer events and START drive the same state machine; it also holds the controller that
        // carries out the user's actions.
        component = new AppComponent(this, modeManager);
        ActiveModeController controller = new ActiveModeController(this, modeManager, preferences);
        // Listeners may only be registered on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException();
        }
        // Each listener is told the current value right after registering, so it starts in step
        // without waiting for the next change.
        modeManager.modeListeners.add(controller);
        controller.onModeChanged(modeManager.stateMachine.currentState);
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException();
        }
        modeManager.availabilityListeners.add(controller);
        // Availability counts as true as soon as at least one node is listed.
        controller.onAvailabilityChanged(modeManager.availableNodes.size() > 0);
        ModeBindService modeBindService = new ModeBindService(this);
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException();
        }
        modeManager.modeListeners.add(modeBindService);
        modeBindService.onModeChanged(modeManager.stateMachine.currentState);
        // Mode and client listeners are both registered on the main thread, checked once above for
        // this service.
        modeManager.clientListeners.add(modeBindService);
        modeBindService.onClientsChanged(!modeManager.clients.isEmpty());
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
