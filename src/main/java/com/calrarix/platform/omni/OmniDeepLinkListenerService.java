package com.calrarix.platform.omni;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.sytenia.platform.launcher.NianticPlugin;
import com.unity3d.player.UnityPlayer;

/**
 * Plugin that caches the latest deep link in shared preferences and forwards it to a Unity object
 * and method.
 */
public class OmniDeepLinkListenerService extends NianticPlugin {

    public static final String TAG = OmniDeepLinkListenerService.class.getSimpleName();

    private String deepLinkingListenerObject;
    private String deepLinkingListenerMethod;
    private String cachedUrl;

    // Shared preferences keys.
    public static final String DEEP_LINKING_SHARED_DATA_KEY = "OmniDeepLinkListenerServicePreferences";
    public static final String DEEP_LINKING_LISTENER_OBJECT_KEY = "OmniDeepLinkingListenerObject";
    public static final String DEEP_LINKING_LISTENER_METHOD_KEY = "OmniDeepLinkingListenerMethod";
    public static final String DEEP_LINKING_LISTENER_CACHED_URL_KEY = "OmniDeepLinkingCachedUrl";
    public static final String DEEP_LINKING_DATA_KEY = "dl";


    /**
     * Receives the unity callback object name and the method to invoke upon Deep linking.
     * If a cached URL is present, also invoke upon application restore.
     * The unity gameobject and method are persisted to shared preferences.
     */
    public void configureDeepLinkingListener(String object, String method, Context context) {
        // Kept in memory so onDeepLinking can send without rereading preferences.
        deepLinkingListenerObject = object;
        deepLinkingListenerMethod = method;

        // Save to shared preferences.
        SharedPreferences sharedPrefs = context.getSharedPreferences(DEEP_LINKING_SHARED_DATA_KEY,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(DEEP_LINKING_LISTENER_OBJECT_KEY, deepLinkingListenerObject);
        editor.putString(DEEP_LINKING_LISTENER_METHOD_KEY, deepLinkingListenerMethod);


        // If not empty, also invoke upon application restore.
        cachedUrl = sharedPrefs.getString(DEEP_LINKING_LISTENER_CACHED_URL_KEY, "");
        if (cachedUrl != null && !cachedUrl.isEmpty()) {
            // If there is a valid deep link, send it to Unity the notification listener Unity side set up.
            UnityPlayer.UnitySendMessage(deepLinkingListenerObject, deepLinkingListenerMethod,
                    cachedUrl);
        }
        // Applied after the send; the cached URL stays stored until deepLinkInvoked clears it, so
        // it is resent on each configure call.
        editor.apply();
    }

    /**
     * Signals that a deep linking invocation has occurred.
     */
    public void deepLinkInvoked(Context context) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(DEEP_LINKING_SHARED_DATA_KEY,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        // Stored as empty rather than removed; readers treat empty as no link.
        editor.putString(DEEP_LINKING_LISTENER_CACHED_URL_KEY, "");
        editor.apply();
    }

    /**
     * From {@inheritDoc}
     *
     * @param savedInstanceState If bundle is not null, output it to logs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            Log.d(TAG, "Bundle:" + savedInstanceState);
        }
        if (context != null) {
            Log.d(TAG, "context:" + context);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Does nothing.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SharedPreferences sharedPrefs = context.getSharedPreferences(DEEP_LINKING_SHARED_DATA_KEY,
                Context.MODE_PRIVATE);

        // The deepLinkingListenerObject and deepLinkingListenerMethod are null until
        // configureDeepLinkingListener is called. Fetch them from disk.
        if (deepLinkingListenerObject == null && deepLinkingListenerMethod == null){
            deepLinkingListenerObject = sharedPrefs.getString(DEEP_LINKING_LISTENER_OBJECT_KEY, "");
            deepLinkingListenerMethod = sharedPrefs.getString(DEEP_LINKING_LISTENER_METHOD_KEY, "");
        }
        onDeepLinking(intent);
    }

    /**
     * Caches the link and sends it to Unity only when both listener names are non-empty.
     */
    private void onDeepLinking(Intent intent) {

        // getDataString() is for URI links.
        String deepLink;
        // View intents carry the link as their data URI; anything else is read from the
        // notification extras.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            deepLink = intent.getDataString();
        } else {
            deepLink = parseNotificationLinkInfo(intent);
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences(DEEP_LINKING_SHARED_DATA_KEY,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (deepLink != null && !deepLink.isEmpty()) {
            // Cached even when no listener is known yet, so configureDeepLinkingListener can
            // deliver it later.
            editor.putString(DEEP_LINKING_LISTENER_CACHED_URL_KEY, deepLink);
            if (!deepLinkingListenerObject.isEmpty() && !deepLinkingListenerMethod.isEmpty()) {
                // If there is a valid deep link, send it to Unity the notification listener Unity side set up.
                UnityPlayer.UnitySendMessage(deepLinkingListenerObject, deepLinkingListenerMethod,
                        deepLink);
            }
        }
        editor.apply();
    }

    private String parseNotificationLinkInfo(Intent intent) {
        // Notification deep links are passed as the key "dl".
        Bundle extras = null;
        extras = intent.getExtras();
        if (extras == null) {
            // This is not a notification link intent.
            return null;
        }
        return extras.getString(DEEP_LINKING_DATA_KEY);
    }
}
