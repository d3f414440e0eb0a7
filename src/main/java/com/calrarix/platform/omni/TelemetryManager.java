/*
 * Holds process-wide telemetry state in static fields and writes each event as its own file.
 * initializeConfig has to run first. It copies the enabled flag and directory from TelemetryConfig
 * and, when telemetry is enabled, captures the package name, OS, device model and locale into a
 * shared common-filter builder. Until that has run, or while telemetry is disabled,
 * writeTelemetryToDisk does nothing. Otherwise CreateEnvelope serializes the event into a record
 * with a ULID, a client timestamp and the common filters. It wraps that record in a single-event
 * batch tagged with the COMMON scope and the version strings, and the batch goes to a new
 * UUID-named .dat file.
 */
package com.calrarix.platform.omni;

import android.content.Context;
import android.os.Build;
import android.os.LocaleList;
import android.util.Log;

import com.google.protobuf.ByteString;
import com.google.protobuf.Message;
import com.calrarix.platform.analytics.telemetry.ClientTelemetryPlatform;

import io.azam.ulidj.ULID;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;
import java.util.UUID;

public class TelemetryManager {
    private static final String TAG = TelemetryManager.class.getSimpleName();
    public static final ClientTelemetryPlatform.ClientTelemetryBatchProto.TelemetryScopeId SCOPE_ID = ClientTelemetryPlatform.ClientTelemetryBatchProto.TelemetryScopeId.COMMON;
    public static final String MESSAGE_VERSION = "1";
    public static final String API_VERSION = "1";

    private static String telemetryDirectoryOnDisk;
    private static boolean telemetryEnabled;
    /**
     * Set true at the end of every initializeConfig call, even after a failure, so it tells
     * whether loading was attempted, not whether it succeeded.
     */
    private static boolean configInitialized;
    /**
     * Shared by every envelope. When telemetry is disabled at initialization, it stays an empty
     * builder.
     */
    private static ClientTelemetryPlatform.ClientTelemetryCommonFilterProto.Builder commonFilterBuilder;
    private static String applicationIdentifier;
    private static String operatingSystemName;
    private static String deviceModel;
    private static String languageCode;
    private static String countryCode;

    /**
     * Stamped into each record's common filters. A value of 1 means every event is kept rather
     * than a sampled fraction.
     */
    public static final double OMNI_SAMPLING_PROBABILITY = 1;

    public static boolean getConfigInitialized() { return configInitialized; }

    public static String getTelemetryDirectoryOnDisk() { return telemetryDirectoryOnDisk; }

    public static boolean getTelemetryEnabled() {
        if (!configInitialized) return false;
        return telemetryEnabled;
    }

    public static void writeTelemetryToDisk(Message telemetry) {
        if (!configInitialized) {
            Log.w(TAG, "Telemetry not initialized, cannot write telemetry to disk.");
            return;
        }
        // getTelemetryEnabled repeats the initialization check, so reaching this line means the
        // config loaded with telemetry switched off.
        if (!getTelemetryEnabled()) {
            Log.w(TAG, "Omni telemetry disabled.");
            return;
        }
        ClientTelemetryPlatform.ClientTelemetryBatchProto messageEnvelope = CreateEnvelope(telemetry);

        String filePath = "";
        if (telemetryDirectoryOnDisk != null && !telemetryDirectoryOnDisk.isEmpty()) {
            try {
                File dir = new File(telemetryDirectoryOnDisk);
                if (!dir.exists()){
                    Log.w(TAG, "Directory does not exist, creating directory: " + telemetryDirectoryOnDisk);
                    // mkdir makes only the final folder. If it cannot be created, the isDirectory
                    // check below returns early.
                    dir.mkdir();
                }
                if (!dir.isDirectory()){
                    Log.e(TAG, "Path is a file. Expected a directory: " + telemetryDirectoryOnDisk);
                    return;
                }
                // A random UUID per event keeps files from overwriting each other, so each call
                // adds one file holding a one-event batch.
                String filename = UUID.randomUUID() + ".dat";
                filePath = new File(telemetryDirectoryOnDisk, filename).getPath();
                // try-with-resources closes the stream even when writeTo throws. The outer catch
                // then logs the path and the event is dropped.
                try (FileOutputStream outputStream = new FileOutputStream(filePath)) {
                    messageEnvelope.writeTo(outputStream);
                }
                Log.d(TAG, "Wrote omni telemetry to disk: " + filePath);
            } catch (Exception e) {
                Log.e(TAG, "Failed to write telemetry to disk: " + filePath);
            }
        }
    }

    public static void initializeConfig(Context context) {
        try {
            TelemetryConfig telemetryConfig = new TelemetryConfig(context);
            telemetryEnabled = telemetryConfig.telemetryEnabled;
            telemetryDirectoryOnDisk = telemetryConfig.telemetryDirectoryOnDisk;
            commonFilterBuilder = ClientTelemetryPlatform.ClientTelemetryCommonFilterProto.newBuilder();
            applicationIdentifier = context.getPackageName();
            Log.d(TAG, "Initializing Telemetry Manager Config: " + telemetryEnabled + " app_id: " + applicationIdentifier);

            if (telemetryEnabled){
                // For example, an empty BASE_OS on API level 33 gives the string " API-33" with a
                // leading space.
                operatingSystemName = Build.VERSION.BASE_OS + " API-" + Build.VERSION.SDK_INT;
                deviceModel = Build.MODEL;
                LocaleList localeListDefault = context.getResources().getConfiguration().getLocales();
                // The resource locales only gate this branch. Language and country come from the
                // first adjusted default locale, so en-US gives en and US. If the branch is
                // skipped, both keep their values from any earlier call. A null in either makes
                // the proto setter below throw, which lands in the catch and disables telemetry.
                if (localeListDefault != null && localeListDefault.size() > 0 &&
                        LocaleList.getAdjustedDefault().size() > 0) {
                    Locale locale = LocaleList.getAdjustedDefault().get(0);
                    if (locale != null) {
                        languageCode = locale.getLanguage();
                        countryCode = locale.getCountry();
                    }
                }
                commonFilterBuilder = ClientTelemetryPlatform.ClientTelemetryCommonFilterProto.newBuilder()
                        .setApplicationIdentifier(applicationIdentifier)
                        .setOperatingSystemName(operatingSystemName)
                        .setDeviceModel(deviceModel)
                        .setLocaleLanguageCode(languageCode)
                        .setLocaleCountryCode(countryCode);
            }
        } catch (Exception e) {
            // Any exception, from TelemetryConfig or a proto setter, turns telemetry off. Fields
            // assigned before the exception keep their new values.
            Log.e(TAG, "Failed to load resources. Cannot initialize Omni telemetry.");
            telemetryEnabled = false;
        }
        // Runs after success and failure alike, so callers that check getConfigInitialized do not
        // retry a failed load.
        configInitialized = true;
    }

    private static ClientTelemetryPlatform.ClientTelemetryBatchProto CreateEnvelope(Message telemetry){
        // The event is carried as opaque bytes, so the envelope has the same shape for any Message
        // type.
        ByteString encodedMessage =  telemetry.toByteString();

        // setSamplingProbability writes into the shared builder before build, so every record gets
        // the same common filters plus the probability.
        ClientTelemetryPlatform.ClientTelemetryRecordProto messageDetails =
                ClientTelemetryPlatform.ClientTelemetryRecordProto.newBuilder()
                        .setRecordId(ULID.random())
                        .setClientTimestampMs(System.currentTimeMillis())
                        .setEncodedMessage(encodedMessage)
                        .setCommonFilters(commonFilterBuilder
                                .setSamplingProbability(OMNI_SAMPLING_PROBABILITY)
                                .build())
                        .build();

        // Create, build, and return the serialized message "request".
        return ClientTelemetryPlatform.ClientTelemetryBatchProto.newBuilder()
                .setTelemetryScopeId(SCOPE_ID)
                .setApiVersion(API_VERSION)
                .setMessageVersion(MESSAGE_VERSION)
                .addEvents(messageDetails)
                .build();
    }
}
