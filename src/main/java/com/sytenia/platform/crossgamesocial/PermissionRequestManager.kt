/*
 * Routes asynchronous runtime-permission results back to callers by keeping each caller's callback
 * in a shared map keyed by request code. requestPermission stores the callback and asks the
 * activity; the activity's result must then be passed to handleRequestPermissionsResult, which
 * removes the callback and calls it inside ActionQueue.
 */
package com.sytenia.platform.crossgamesocial

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import kotlin.jvm.JvmStatic

class PermissionRequestManager {
    companion object {
        const val REQUEST_CODE_BASE = 269901860
        const val READ_CONTACT_PERMISSION_REQUEST_CODE = REQUEST_CODE_BASE + 10000
        /**
         * Pending callbacks by request code; an entry exists from the request until its result is
         * handled.
         */
        private val currentResponseConsumers: MutableMap<Int, (Boolean) -> Unit> = HashMap()
        fun getRequestCodeForPermission(permission: String): Int {
            when (permission) {
                Manifest.permission.READ_CONTACTS -> return READ_CONTACT_PERMISSION_REQUEST_CODE
                else -> {
                    CgsLog.e("Missing permission code for permission $permission")
                    return 0
                }
            }
        }

        fun hasPermission(activity: Activity, permission: String): Boolean {
            return when {
                // Below API 23 permissions are granted at install time, so they count as held.
                Build.VERSION.SDK_INT < Build.VERSION_CODES.M -> true
                ContextCompat.checkSelfPermission(
                    activity,
                    permission
                ) == PackageManager.PERMISSION_GRANTED -> true
                else -> false
            }
        }

        fun requestPermission(
            activity: Activity,
            permission: String,
            consumer: (Boolean) -> Unit
        ) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || hasPermission(activity, permission)) {
                consumer(true)
            } else {
                val requestCode = getRequestCodeForPermission(permission)
                // A second request for the same code while one is pending gets false rather than
                // overwriting the first callback.
                if (currentResponseConsumers.containsKey(requestCode)) {
                    CgsLog.e("Already requesting permission $permission")
                    consumer(false)
                } else {
                    currentResponseConsumers[requestCode] = consumer
                    activity.requestPermissions(arrayOf(permission), requestCode)
                }
            }
        }

        /**
         * Handles the granted/denied result of a permission request
         */
        @JvmStatic
        fun handleRequestPermissionsResult(requestCode: Int, grantResults: IntArray?) {
            ActionQueue.enqueue {
                // Removing before invoking frees the code, so the callback may start a new
                // request.
                val responseConsumer = currentResponseConsumers.remove(requestCode)
                if (responseConsumer == null) {
                    CgsLog.v("PermissionRequestManager doesn't have consumer for request code $requestCode")
                } else {
                    // Only the first result is checked since each request asks for one permission;
                    // null or empty results count as denied.
                    val granted = grantResults != null && grantResults.isNotEmpty()
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    responseConsumer(granted)
                }
            }
        }
    }
}
