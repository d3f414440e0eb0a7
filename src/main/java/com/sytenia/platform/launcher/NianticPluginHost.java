package com.sytenia.platform.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calrarix.platform.omni.OmniActivityWrapper;
import com.calrarix.platform.omni.OmniDeepLinkListenerService;
import com.calrarix.platform.omni.OmniPushNotificationListenerService;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Runs the launcher activity's plugins and the omni wrapper: each create makes them anew for the
 * activity, which then hands on its lifecycle and intents here. Engine scripts reach a plugin
 * through {@link #getPlugin}.
 */
public final class NianticPluginHost {
    /**
     * Empty until the first onCreate, so earlier lifecycle calls do nothing and getPlugin returns
     * null.
     */
    private static List<NianticPlugin> plugins = Collections.emptyList();
    /**
     * One wrapper for the whole process; unlike the plugins, it is not remade on each create.
     */
    private static final OmniActivityWrapper omni = new OmniActivityWrapper();

    private NianticPluginHost() {}

    public static void onCreate(Activity activity, Bundle savedInstanceState) {
        // A fresh list on each create, so a recreated activity gets new plugins and getPlugin
        // finds only these.
        plugins = Arrays.asList(new OmniPushNotificationListenerService(), new OmniDeepLinkListenerService());
        for (NianticPlugin plugin : plugins) {
            plugin.context = activity;
            plugin.onCreate(savedInstanceState);
            // The plugins read intents only here, so a push tap or link that started the app
            // is handed on too (once: a recreated activity keeps its old intent).
            if (savedInstanceState == null && activity.getIntent() != null) {
                plugin.onNewIntent(activity.getIntent());
            }
        }
        omni.onCreate(activity, savedInstanceState);
    }

    public static void onStart(Activity activity) {
        plugins.forEach(NianticPlugin::onStart);
        omni.onStart(activity);
    }

    public static void onResume(Activity activity) {
        plugins.forEach(NianticPlugin::onResume);
        omni.onResume(activity);
    }

    public static void onPause(Activity activity) {
        plugins.forEach(NianticPlugin::onPause);
        omni.onPause(activity);
    }

    public static void onStop(Activity activity) {
        plugins.forEach(NianticPlugin::onStop);
        omni.onStop(activity);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        plugins.forEach(plugin -> plugin.onNewIntent(intent));
        omni.onNewIntent(intent, activity);
    }

    /** The running plugin of the class with this name, or null. */
    public static NianticPlugin getPlugin(String className) {
        for (NianticPlugin plugin : plugins) {
            // Matches the full binary name, e.g.
            // "com.calrarix.platform.omni.OmniDeepLinkListenerService", not the simple name.
            if (plugin.getClass().getName().equals(className)) {
                return plugin;
            }
        }
        return null;
    }
}
