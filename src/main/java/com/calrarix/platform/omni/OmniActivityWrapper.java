/*
 * Turns activity lifecycle callbacks into a push-opened telemetry event. onCreate and onNewIntent
 * pass the launching or new intent to writeOmniPushTelemetry. That method accepts only intents
 * whose extras carry a Firebase message id and a type of marketing. For such an intent it makes
 * sure TelemetryManager has loaded its configuration. It then wraps the message id and the current
 * time in an opened-event proto, nests that in the approved common telemetry proto, and asks
 * TelemetryManager to write it to disk. The other lifecycle hooks do nothing.
 */
package com.calrarix.platform.omni;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.calrarix.platform.analytics.telemetry.CommonTelemetry;
import com.calrarix.platform.analytics.telemetry.CommonTelemetryOmni;

public class OmniActivityWrapper {
    public static final String TAG = OmniActivityWrapper.class.getSimpleName();

    /**
     * The launching intent may be the tap on a push, so it is checked once at creation; a
     * recreated activity (saved state given) keeps that intent, which was counted already.
     */
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        if (savedInstanceState == null && activity.getIntent() != null) {
            writeOmniPushTelemetry(activity.getIntent(), activity);
        }
    }

    public void onResume(Activity activity) {}

    public void onStart(Activity activity) {}

    public void onPause(Activity activity) {}

    public void onStop(Activity activity) {}

    public void onNewIntent(Intent intent, Activity activity) {
        writeOmniPushTelemetry(intent, activity);
    }

    public static final String FCM_MESSAGE_ID_KEY = "google.message_id";
    public static final String FCM_TYPE_KEY = "type";
    public static final String FCM_MARKETING_TYPE = "marketing";
    public static final String FCM_SENT_TIME_KEY = "google.sent_time";

    // Records a "push opened" event when the intent carries a marketing Firebase message.
    public static boolean writeOmniPushTelemetry(Intent intent, Activity activity) {
        if (intent == null || activity == null) {
            Log.d(TAG, "writeOmniPushTelemetry intent is missing");
            return false;
        }

        Bundle intentExtras = intent.getExtras();
        if (intentExtras == null) {
            Log.d(TAG, "writeOmniPushTelemetry no extras");
            return false;
        }

        // Both keys must be present and the type must equal marketing exactly, so a message of any
        // other type, or with no type, returns false and writes nothing.
        if (intentExtras.containsKey(FCM_MESSAGE_ID_KEY) && intentExtras.containsKey(FCM_TYPE_KEY)
                && FCM_MARKETING_TYPE.equals(intentExtras.getString(FCM_TYPE_KEY))) {
            Log.d(TAG, "Firebase message found.");
        } else {
            return false;
        }

        // The configuration loads lazily on the first qualifying push. initializeConfig marks it
        // initialized even when loading fails, so later calls skip this step.
        if (!TelemetryManager.getConfigInitialized()) {
            TelemetryManager.initializeConfig(activity);
        }

        String messageId = intentExtras.getString(FCM_MESSAGE_ID_KEY);

        // The timestamp records when this intent is handled on the device, not when the message
        // was sent.
        CommonTelemetryOmni.CommonTelemetryOmniPushOpened latticeTelemetry =
                CommonTelemetryOmni.CommonTelemetryOmniPushOpened.newBuilder()
                        .setPushId(messageId)
                        .setOpenedTimestampMs(System.currentTimeMillis())
                        .build();

        CommonTelemetry.ApprovedCommonTelemetryProto approvedTelemetry =
                CommonTelemetry.ApprovedCommonTelemetryProto.newBuilder()
                        .setOmniPushOpened(latticeTelemetry)
                        .build();
        TelemetryManager.writeTelemetryToDisk(approvedTelemetry);
        Log.d(TAG, "Writing telemetry: " + approvedTelemetry.toString());
        // True only means the event was handed to TelemetryManager, which still drops it when
        // telemetry is disabled or the file write fails.
        return true;
    }
}
