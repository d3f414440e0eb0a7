/*
 * Opens this app's system details settings screen when a one-way OpenAppSettings request arrives;
 * nothing responds until initialize registers the handler.
 */
package com.sytenia.platform.crossgamesocial

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.sytenia.platform.nativeutil.ManagedProxy

class AppSettingManager (private val activity: Activity, private val managedProxy:ManagedProxy ){
    fun initialize() {
        managedProxy.registerOneWayNativeRequestHandler(CgsRequestTypes.OPEN_APP_SETTINGS, this::handleOpenAppSettingsRequest);
    }

    fun handleOpenAppSettingsRequest() {
        val uri = Uri.fromParts("package", activity.packageName, null);
        val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.data = uri;
        // The screen starts as its own task, and no-history and exclude-from-recents keep it out
        // of the back stack and recents once left.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        activity.startActivity(intent);
    }
}
