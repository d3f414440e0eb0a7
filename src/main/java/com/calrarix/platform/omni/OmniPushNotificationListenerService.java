package com.calrarix.platform.omni;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.sytenia.platform.launcher.NianticPlugin;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/**
 * Plugin that turns a tapped push notification into JSON, caches it, and hands it to Unity on
 * resume or configure.
 */
public class OmniPushNotificationListenerService extends NianticPlugin {

    public static final String TAG = OmniPushNotificationListenerService.class.getSimpleName();

    private String pushNotificationListenerObject;
    private String pushNotificationListenerMethod;

    // Shared preferences keys.
    public static final String PUSH_NOTIFICATION_SHARED_DATA_KEY = "OmniPushNotificationListenerServicePreferences";
    public static final String PUSH_NOTIFICATION_LISTENER_OBJECT_KEY = "OmniPushNotificationListenerObject";
    public static final String PUSH_NOTIFICATION_LISTENER_METHOD_KEY = "OmniPushNotificationListenerMethod";
    public static final String PUSH_NOTIFICATION_LISTENER_CACHED_JSON_KEY = "OmniPushNotificationListenerCachedJSON";

    // JSON keys for the push notification Unity JSON.
    public static final String PUSH_NOTIFICATION_JSON_TYPE_KEY = "type";
    public static final String PUSH_NOTIFICATION_JSON_METADATA_KEY = "metadata";
    public static final String PUSH_NOTIFICATION_JSON_OPENED_KEY = "pushOpened";

    /**
     * Stores the Unity target, persists it, and sends any cached push JSON straight away.
     */
    public void configurePushNotificationListener(String object, String method, Context context) {
        pushNotificationListenerObject = object;
        pushNotificationListenerMethod = method;

        // Save to shared preferences.
        SharedPreferences sharedPrefs = context.getSharedPreferences(
                PUSH_NOTIFICATION_SHARED_DATA_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(PUSH_NOTIFICATION_LISTENER_OBJECT_KEY, pushNotificationListenerObject);
        editor.putString(PUSH_NOTIFICATION_LISTENER_METHOD_KEY, pushNotificationListenerMethod);
        String cachedJSON = sharedPrefs.getString(PUSH_NOTIFICATION_LISTENER_CACHED_JSON_KEY, "");
        if (cachedJSON != null && !cachedJSON.isEmpty()) {
            UnityPlayer.UnitySendMessage(pushNotificationListenerObject, pushNotificationListenerMethod, cachedJSON);
        }
        // The cache is not cleared here; recordDataInvoked does that once Unity has recorded the
        // data.
        editor.apply();
    }

    /**
     * Signals that the push data has been recorded and forwarded to Unity.
     */
    public void recordDataInvoked(Context context) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(
                PUSH_NOTIFICATION_SHARED_DATA_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(PUSH_NOTIFICATION_LISTENER_CACHED_JSON_KEY, "");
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
            Log.v(TAG, "Bundle:" + savedInstanceState);
        }
        if (context != null) {
            Log.v(TAG, "context:" + context);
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

    @Override
    public void onResume() {
        super.onResume();
        // Each resume resends the cached JSON until recordDataInvoked clears it.
        SharedPreferences sharedPrefs = context.getSharedPreferences(
                PUSH_NOTIFICATION_SHARED_DATA_KEY, Context.MODE_PRIVATE);
        String cachedJSON = sharedPrefs.getString(PUSH_NOTIFICATION_LISTENER_CACHED_JSON_KEY, "");
        // The pushNotificationListenerObject and pushNotificationListenerMethod are null until
        // configurePushNotificationListener is called. Fetch them from disk.
        if (pushNotificationListenerObject == null && pushNotificationListenerMethod == null) {
            pushNotificationListenerObject = sharedPrefs.getString(
                    PUSH_NOTIFICATION_LISTENER_OBJECT_KEY, "");
            pushNotificationListenerMethod = sharedPrefs.getString(
                    PUSH_NOTIFICATION_LISTENER_METHOD_KEY, "");
        }
        // If no target was ever saved, both names are empty strings and the send still happens.
        if (cachedJSON != null && !cachedJSON.isEmpty()) {
            // If there is a valid push JSON, send it to Unity the notification listener Unity side set up.
            UnityPlayer.UnitySendMessage(pushNotificationListenerObject, pushNotificationListenerMethod, cachedJSON);
        }
    }

    /**
     * Received a onNewIntent from the system. Extracts the bundled values from the notification
     * and caches them in shared preferences for Unity.
     *
     * @param intent the android intent that was processed by the OS/Android Activity.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();
        // Only push JSON is cached: the link of a view intent is the deep link plugin's, while
        // the push extras it may carry are read as for any other intent.
        String message = parseNotificationLinkInfo(extras);
        SharedPreferences sharedPreferences = context.getSharedPreferences(PUSH_NOTIFICATION_SHARED_DATA_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // A null or empty result leaves any earlier cached message in place.
        if (message != null && !message.isEmpty()) {
            editor.putString(PUSH_NOTIFICATION_LISTENER_CACHED_JSON_KEY, message);
        }
        editor.apply();
    }

    /**
     * Builds {"type":…, "metadata":…, "pushOpened":"true"} from the extras; returns null if either
     * value is missing or empty.
     */
    private String parseNotificationLinkInfo(Bundle extras) {
        if (extras == null) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            String type = extras.getString(PUSH_NOTIFICATION_JSON_TYPE_KEY, "");
            String metadata = extras.getString(PUSH_NOTIFICATION_JSON_METADATA_KEY, "");
            // Ensure both type and metadata keys are available.
            if (type.isEmpty() || metadata.isEmpty()){
                return null;
            }
            jsonObject.put(PUSH_NOTIFICATION_JSON_TYPE_KEY, type);
            jsonObject.put(PUSH_NOTIFICATION_JSON_METADATA_KEY, metadata);
            // The opened flag is written as the string "true", not a JSON boolean.
            jsonObject.put(PUSH_NOTIFICATION_JSON_OPENED_KEY, "true");
            return jsonObject.toString();
        } catch (Exception e) {
            Log.e(TAG, "Exception at parseNotificationLinkInfo: " + e);
        }
        return null;
    }
}
