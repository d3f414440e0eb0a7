/*
 * Answers permission queries that arrive through the managed proxy as two-way native requests.
 * String permission types are mapped to Android manifest permissions. initialize must run before
 * either handler can be reached. Both handlers share getPermissionStatus. A request asks the
 * system only when the current status is Denied, and every reply is the status enum's name passed
 * to the consumer callback, possibly later, once the system prompt returns.
 */
package com.sytenia.platform.socialwebview

import android.Manifest
import android.app.Activity
import com.sytenia.platform.nativeutil.ManagedProxy

class PermissionManager(private val activity: Activity, private val managedProxy: ManagedProxy) {

    /**
     * Registers the two-way native request handlers for the "HasPermission" and "RequestPermission" messages
     * with the managed proxy.
     */
    fun initialize() {
        managedProxy.registerTwoWayNativeRequestHandler("HasPermission", ::handleHasPermissionRequest)
        managedProxy.registerTwoWayNativeRequestHandler("RequestPermission", ::handleRequestPermissionRequest)
    }

    fun handleHasPermissionRequest(request: HasPermissionRequest, consumer: (PermissionStatusResponse) -> Unit) {
        // The reply is sent at once as the enum name, so for "Camera" with camera access held, the
        // consumer receives PermissionStatusResponse("Granted").
        consumer(PermissionStatusResponse(getPermissionStatus(request.permissionType).name))
    }

    /**
     * Unrecognized types are logged and treated as Denied instead of throwing, and "Notifications"
     * is reported Granted without a system check.
     */
    private fun getPermissionStatus(permissionType: String) : PermissionStatus {
        return when (permissionType) {
            "Camera" -> {
                PermissionRequestManager.hasPermission(activity, Manifest.permission.CAMERA)
            }

            "LocationWhenInUse" -> {
                PermissionRequestManager.hasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
            }

            "Notifications" -> {
                PermissionStatus.Granted
            }

            else -> {
                SocialWebviewLog.error("Unrecognized permission type $permissionType in request")
                PermissionStatus.Denied
            }
        }
    }

    fun handleRequestPermissionRequest(request: RequestPermissionRequest, consumer: (PermissionStatusResponse) -> Unit) {
        val permissionType = request.permissionType
        val permissionStatus = getPermissionStatus(permissionType)
        when (permissionStatus) {
            PermissionStatus.Granted -> {
                // no need to request permission, just return our current status
                consumer(PermissionStatusResponse(permissionStatus.name))
            }

            // Here the consumer is not called now; it is handed to requestPermission and runs when
            // the system result callback fires.
            PermissionStatus.Denied -> {
                // in this case we need to request permission
                requestPermission(permissionType, consumer)
            }

            else -> {
                // any other status gets no response
            }
        }
    }

    /**
     * The type mapping repeats the one in getPermissionStatus, so a new permission type must be
     * added to both when blocks or they will disagree; the boolean grant result becomes the
     * Granted or Denied name.
     */
    private fun requestPermission(permissionType: String, onResult: (PermissionStatusResponse) -> Unit) {
        when (permissionType) {
            "Camera" -> {
                PermissionRequestManager.requestPermission(activity, Manifest.permission.CAMERA) { isPermissionGranted ->
                    if (isPermissionGranted) {
                        onResult(PermissionStatusResponse(PermissionStatus.Granted.name))
                    } else {
                        onResult(PermissionStatusResponse(PermissionStatus.Denied.name))
                    }
                }
            }

            "LocationWhenInUse" -> {
                PermissionRequestManager.requestPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) { isPermissionGranted ->
                    if (isPermissionGranted) {
                        onResult(PermissionStatusResponse(PermissionStatus.Granted.name))
                    } else {
                        onResult(PermissionStatusResponse(PermissionStatus.Denied.name))
                    }
                }
            }

            "Notifications" -> {
                // This branch is not reached from handleRequestPermissionRequest, because
                // "Notifications" already reads as Granted there.
                onResult(PermissionStatusResponse(PermissionStatus.Granted.name))
            }

            else -> {
                SocialWebviewLog.error("Unrecognized permission type $permissionType in request")
                // An unknown type reaches here after getPermissionStatus returned Denied for it,
                // so the error is logged twice before the Denied reply.
                onResult(PermissionStatusResponse(PermissionStatus.Denied.name))
            }
        }
    }
}
