/*
 * Reads two app resources looked up by name at runtime: a bool that switches telemetry on and a
 * string that names a folder. It resolves that folder under the app's internal files directory.
 * Telemetry ends up enabled only when the bool exists and is true and both a files directory and a
 * non-empty folder name were found. When no folder is resolved, telemetry is off and the directory
 * is the empty string.
 */
package com.calrarix.platform.omni;

import android.content.Context;
import android.util.Log;

import java.io.File;

public class TelemetryConfig {

    private static final String TAG = TelemetryConfig.class.getSimpleName();
    public final boolean telemetryEnabled;
    public final String telemetryDirectoryOnDisk;

    public TelemetryConfig(Context context) {
        // Reads the niantic_omni_telemetry_enabled bool and niantic_omni_telemetry_folder string resources.
        int resourceId = context.getResources().getIdentifier("niantic_omni_telemetry_enabled", "bool", context.getPackageName());
        if (resourceId == 0){
            Log.e(TAG, "Failed to find niantic_omni_telemetry_enabled.");
        }
        // getIdentifier returns 0 for a missing resource, so a missing flag reads as disabled
        // instead of throwing.
        boolean enableTelemetry = resourceId != 0 && context.getResources().getBoolean(resourceId);

        String folderName = null;
        resourceId = context.getResources().getIdentifier("niantic_omni_telemetry_folder", "string", context.getPackageName());
        if (resourceId != 0){
            folderName = context.getResources().getString(resourceId);
        } else {
            Log.e(TAG, "Failed to find niantic_omni_telemetry_folder.");
        }

        String telemetryDirectory = "";
        File fileDir = context.getFilesDir();
        if (fileDir != null && folderName != null && !folderName.isEmpty()) {
            telemetryDirectory = fileDir.getAbsolutePath();
            // For example, files directory F and folder name t give the path F/t.
            telemetryDirectory = new File(telemetryDirectory, folderName).getPath();
        } else{
            Log.e(TAG, "Failed to set telemetry directory. Disabling telemetry.");
            enableTelemetry = false;
        }
        this.telemetryDirectoryOnDisk = telemetryDirectory;
        this.telemetryEnabled = enableTelemetry;
    }
}
