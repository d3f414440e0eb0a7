/*
 * Hosts the Unity player and relays each lifecycle callback to NianticPluginHost after the
 * superclass call. It keeps the static ActivityIsRunning flag set from onStart and onResume until
 * onPause or onStop. onCreate stops any leftover player before the superclass builds a new one,
 * then records the launch time in private preferences. New intents that carry push-message ids are
 * re-sent to Firebase's forwarding service as receive intents. Permission and activity results are
 * fanned out to the background client, Unity, the two social permission managers and the sign-in
 * manager.
 */
package com.calrarix.ingress;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.messaging.MessageForwardingService;
import com.sytenia.background.ClientKt;
import com.sytenia.platform.authgooglesignin.SignInManager;
import com.sytenia.platform.launcher.NianticPluginHost;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

// Main Unity activity for Ingress; forwards push notification intents to Firebase
public class IngressActivity extends UnityPlayerActivity {
    // Keys for push notification extras
    private static final String EXTRA_FROM = "google.message_id";
    /**
     * Unity game object and method that UnitySendMessage targets when a permission dialog is
     * answered; both must match names in the running Unity scene or the message is not delivered.
     */
    private static final String ANDROID_PERMISSION_SERVICE_CALLBACK = "OnPermissionDialogResponse";
    private static final String ANDROID_PERMISSION_SERVICE_GAME_OBJECT = "AndroidPermissionService";

    /**
     * Read in onNewIntent; the server key below is consulted only when this key is absent.
     */
    private static final String EXTRA_MESSAGE_ID_KEY = "google.message_id";
    private static final String EXTRA_MESSAGE_ID_KEY_SERVER = "message_id";

    /**
     * Public and static so other code can query it without a reference to the activity; it is not
     * reset in onDestroy.
     */
    public static boolean ActivityIsRunning = false;

    @Override protected void onCreate (Bundle savedInstanceState) {
        Log.d("Ingress","OnCreate");
        // Make sure any existing Unity Player is stopped before creating a new one
        if (mUnityPlayer != null) {
            // super.onCreate assigns a fresh player, so quitting and clearing the old one first
            // keeps a stale player from outliving this creation.
            mUnityPlayer.quit();
            mUnityPlayer = null;
        }

        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the plugin host sees an activity whose Unity player already
        // exists.
        NianticPluginHost.onCreate(this, savedInstanceState);

        // Stores the wall-clock milliseconds of this creation, replacing the value from any
        // earlier launch.
        initializeStartTimeRecording();
        Log.d("Ingress","OnCreate end");
    }

    @Override protected void onStart() {
        Log.d("Ingress","OnStart");
        super.onStart();
        NianticPluginHost.onStart(this);
        ActivityIsRunning = true;
    }

    @Override protected void onResume() {
        super.onResume();
        NianticPluginHost.onResume(this);

        Log.d("Ingress","OnResume");
        ActivityIsRunning = true;
        // Runs on every resume, not only the first, and only after the plugin host has been
        // resumed.
        ClientKt.initializeBackgroundService(this);
    }

    @Override protected void onPause() {
        Log.d("Ingress","OnPause");
        super.onPause();
        NianticPluginHost.onPause(this);
        ActivityIsRunning = false;
    }

    @Override protected void onStop() {
        Log.d("Ingress","OnStop");
        super.onStop();
        NianticPluginHost.onStop(this);
        ActivityIsRunning = false;
    }

    // Forward push notification intents to Firebase messaging
    @Override protected void onNewIntent(Intent intent) {
        Log.d("Ingress", "OnNewIntent");
        super.onNewIntent(intent);
        NianticPluginHost.onNewIntent(this, intent);

        Log.d("Ingress", "OnNewIntent 1");
        // Intents without extras return here, which also skips setIntent, so getIntent keeps
        // returning the previous intent.
        Bundle extras = intent.getExtras();
        if (extras == null) {
            Log.d("Ingress", "OnNewIntent ex null");
            return;
        }

        String messageId = extras.getString(EXTRA_FROM);
        String serverMessageId = extras.getString(EXTRA_MESSAGE_ID_KEY);
        if (serverMessageId == null) {
            serverMessageId = extras.getString(EXTRA_MESSAGE_ID_KEY_SERVER);
        }

        // Forwarding needs both ids; an intent holding google.message_id is copied with all its
        // extras and its data URI.
        if (messageId != null && serverMessageId != null) {
            Intent inte = new Intent(this, MessageForwardingService.class);
            // The C2DM receive action makes the forwarding service handle the copy as an incoming
            // message.
            inte.setAction("com.google.android.c2dm.intent.RECEIVE");
            inte.putExtras(intent);
            inte.setData(intent.getData());
            this.startService(inte);
        }

        // Replaces the stored intent so later getIntent calls see this one.
        setIntent(intent);
        Log.d("Ingress","OnNewIntent end");
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults
    ) {
        // No result intent exists here, so null is passed; Unity gets only the request code as a
        // string, not the grant results. The social modules answer the engine's pending permission
        // requests from the grant results.
        ClientKt.handleActivityResult(requestCode, null);
        UnityPlayer.UnitySendMessage(ANDROID_PERMISSION_SERVICE_GAME_OBJECT, ANDROID_PERMISSION_SERVICE_CALLBACK, String.valueOf(requestCode));
        com.sytenia.platform.crossgamesocial.PermissionRequestManager.handleRequestPermissionsResult(requestCode, grantResults);
        com.sytenia.platform.socialwebview.PermissionRequestManager.handleRequestPermissionsResult(requestCode, grantResults);

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        super.onActivityResult(requestCode, resultCode, data);

        ClientKt.handleActivityResult(requestCode, data);

        // Every result reaches the superclass, then the background client, then the sign-in
        // manager, whatever its request code.
        SignInManager.handleOnActivityResult(requestCode, resultCode, data);

    }

    @Override protected void onDestroy () {
        // Views are detached and the player is quit before super.onDestroy tears down the
        // activity.
        mUnityPlayer.removeAllViews();
        mUnityPlayer.quit();
        super.onDestroy();
    }

    private void initializeStartTimeRecording() {
        // Fixed file and key names; any code that reads the start time back must use this same
        // pair.
        String appStartTimeSharedPreferenceFileName = "BAB3534B-6EED-3385-1810-3B34FCA9B303";
        String appStartTimeKey = "E16755E8-0328-6EDC-D722-A5622F6DFFC5";
        SharedPreferences preferences = getSharedPreferences(appStartTimeSharedPreferenceFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        preferencesEditor.putLong(appStartTimeKey, System.currentTimeMillis());
        // apply writes to disk asynchronously, so onCreate does not wait on storage.
        preferencesEditor.apply();
    }
}
