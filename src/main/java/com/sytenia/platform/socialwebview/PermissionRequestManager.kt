package com.sytenia.platform.socialwebview

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import kotlin.jvm.JvmStatic

class PermissionRequestManager {
    companion object {
        /**
         * Camera is 269921861 and fine location is 269921862; every other permission shares
         * 269921860 itself.
         */
        const val REQUEST_CODE_BASE = 269921860
        const val CAMERA_PERMISSION_REQUEST_CODE = REQUEST_CODE_BASE + 1
        const val LOCATION_PERMISSION_REQUEST_CODE = REQUEST_CODE_BASE + 2
        /**
         * Keyed by request code: at most one pending consumer per code, removed when its result
         * arrives.
         */
        private val currentResponseConsumers: MutableMap<Int, (Boolean) -> Unit> = HashMap()

        private fun getRequestCodeForPermission(permission: String): Int {
            return when (permission) {
                Manifest.permission.CAMERA -> CAMERA_PERMISSION_REQUEST_CODE
                Manifest.permission.ACCESS_FINE_LOCATION -> LOCATION_PERMISSION_REQUEST_CODE
                else -> REQUEST_CODE_BASE
            }
        }

        fun hasPermission(activity: Activity, permission: String): PermissionStatus {
            return if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                PermissionStatus.Granted
            } else {
                PermissionStatus.Denied
            }
        }

        /**
         * Answers true at once when the permission is held; otherwise asks for it, and the answer
         * comes when the host activity hands the result to handleRequestPermissionsResult. A second
         * request for a permission that is being asked for gets false at once.
         */
        fun requestPermission(activity: Activity, permission: String, consumer: (Boolean) -> Unit) {
            if (hasPermission(activity, permission) == PermissionStatus.Granted) {
                consumer(true)
                return
            }
            val requestCode = getRequestCodeForPermission(permission)
            // Two permissions mapped to REQUEST_CODE_BASE count as the same pending request, so
            // the second gets false.
            if (currentResponseConsumers.containsKey(requestCode)) {
                SocialWebviewLog.error("Already requesting permission $permission")
                consumer(false)
            } else {
                currentResponseConsumers[requestCode] = consumer
                activity.requestPermissions(arrayOf(permission), requestCode)
            }
        }

        /**
         * Handles the granted/denied result of a permission request, on the module's ActionQueue.
         */
        @JvmStatic
        fun handleRequestPermissionsResult(requestCode: Int, grantResults: IntArray?) {
            ActionQueue.enqueue {
                val responseConsumer = currentResponseConsumers.remove(requestCode)
                // A code with no pending consumer, or a repeated result, is ignored.
                if (responseConsumer != null) {
                    // Only the first result is read, since each request asks for one permission;
                    // null or empty means denied.
                    responseConsumer(grantResults != null && grantResults.isNotEmpty()
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                }
            }
        }
    }
}
