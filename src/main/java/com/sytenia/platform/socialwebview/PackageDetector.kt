/*
 * Answers two request types that arrive through a ManagedProxy by checking whether apps are
 * installed, using the package manager from the activity's application context. initialize
 * registers both handlers, and each handler replies exactly once through its consumer with a
 * DetectPackageResponse. A lookup that throws NameNotFoundException counts as not installed.
 */
package com.sytenia.platform.socialwebview

import android.app.Activity
import android.content.pm.PackageManager
import android.util.Log
import com.sytenia.platform.nativeutil.ManagedProxy
import kotlinx.serialization.Serializable

class PackageDetector(
    private val activity: Activity,
    private val managedProxy: ManagedProxy,
) {
    /**
     * Must run before the proxy can route "DetectPackage" or "DetectStandalonePackage" to this
     * class.
     */
    fun initialize() {
        managedProxy.registerTwoWayNativeRequestHandler<DetectPackageRequest, DetectPackageResponse>("DetectPackage") { request, consumer ->
            handleDetectPackageRequest(request, consumer)
        }
        managedProxy.registerTwoWayNativeRequestHandler<DetectStandalonePackageRequest, DetectPackageResponse>("DetectStandalonePackage") { request, consumer ->
            handleDetectStandalonePackageRequest(request, consumer)
        }
    }

    fun handleDetectPackageRequest(request: DetectPackageRequest, consumer: (DetectPackageResponse) -> Unit) {
        SocialWebviewLog.verbose { "Received request to detect package: ${request.PackageToDetect}" }

        val packageManager = activity.applicationContext.packageManager
        try {
            // getPackageInfo returns only when the package is installed. Its result is unused, so
            // reaching the next line is the signal.
            packageManager.getPackageInfo(request.PackageToDetect, 0)
            consumer(DetectPackageResponse(true))
        } catch (_: PackageManager.NameNotFoundException) {
            consumer(DetectPackageResponse(false))
        }
    }

    @Serializable
    class DetectPackageRequest(val PackageToDetect: String)

    /**
     * Both requests share this reply type. The capitalized field name becomes the serialized key.
     */
    @Serializable
    data class DetectPackageResponse(var Detected: Boolean)

    fun handleDetectStandalonePackageRequest(request: DetectStandalonePackageRequest, consumer: (DetectPackageResponse) -> Unit) {
        SocialWebviewLog.verbose { "Received request to detect standalone package" }

        Log.e("CAMPIRE", "handleDetectStandalonePackageRequest: Received request to detect standalone package")

        /**
         * Once any listed package is found, this stays true; later misses do not reset it.
         */
        var detected = false
        val packageManager = activity.applicationContext.packageManager
        val standalonePackages = listOf(
            "com.sytenia.campfire",
            "com.sytenia.campfire.dev",
            "com.sytenia.campfire.integ",
            "com.sytenia.campfire.qa",
            "com.sytenia.campfire.dogfood"
        )
        /**
         * Every package is checked even after a match, so each one is logged. For example, if only
         * the second package is installed, the result is still true.
         */
        for (packageName in standalonePackages) {
            try {
                packageManager.getPackageInfo(packageName, 0)
                SocialWebviewLog.verbose { "Successfully detected package: $packageName" }
                Log.e("CAMPIRE", "Successfully detected package: $packageName")
                detected = true
            } catch (_: PackageManager.NameNotFoundException) {
                SocialWebviewLog.verbose { "Failed to detect package: $packageName" }
                Log.e("CAMPIRE", "Failed to detect package: $packageName")
            }
        }
        SocialWebviewLog.verbose { "handleDetectStandalonePackageRequest result: $detected" }
        consumer(DetectPackageResponse(detected))
    }

    /**
     * Carries no fields; the request name alone selects the fixed package list.
     */
    @Serializable
    class DetectStandalonePackageRequest()
}
