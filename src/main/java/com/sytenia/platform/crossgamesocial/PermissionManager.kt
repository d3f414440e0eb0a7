/*
 * Answers native-side queries about the Android SDK level and the read-contacts permission by
 * registering handlers on the ManagedProxy under three string names. initialize must run before
 * these handlers can be reached, and each handler replies by invoking the supplied consumer.
 * Version and permission checks reply at once, while the request handler waits on
 * PermissionRequestManager.
 */
package com.sytenia.platform.crossgamesocial

import android.Manifest
import android.app.Activity
import android.os.Build
import com.sytenia.platform.nativeutil.ManagedProxy

class PermissionManager(private val activity: Activity, private val managedProxy: ManagedProxy) {
    fun initialize() {
        managedProxy.registerTwoWayNativeRequestHandler(
            "GetAndroidVersion",
            ::handleGetAndroidVersion
        )
        managedProxy.registerTwoWayNativeRequestHandler(
            "HasReadContactPermission",
            ::handleHasReadContactPermission
        )
        managedProxy.registerTwoWayNativeRequestHandler(
            "RequestReadContactPermission",
            ::handleRequestReadContactPermission
        )
    }

    fun handleGetAndroidVersion(consumer: (AndroidVersionResponse) -> Unit) {
        consumer.invoke(AndroidVersionResponse(Build.VERSION.SDK_INT))
    }

    fun handleHasReadContactPermission(consumer: (PermissionGrantedResponse) -> Unit) {
        val hasPermission =
            PermissionRequestManager.hasPermission(activity, Manifest.permission.READ_CONTACTS)
        consumer.invoke(PermissionGrantedResponse(hasPermission))
    }

    fun handleRequestReadContactPermission(consumer: (PermissionGrantedResponse) -> Unit) {
        // Replies later with the user's choice, or at once with true if already granted or false
        // if a request is pending.
        PermissionRequestManager.requestPermission(
            activity,
            Manifest.permission.READ_CONTACTS
        ) { permissionGranted ->
            consumer(PermissionGrantedResponse(permissionGranted))
        }
    }
}
