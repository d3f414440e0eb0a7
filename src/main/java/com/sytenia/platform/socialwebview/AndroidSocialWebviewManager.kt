/*
 * Sets up the native side of the social webview, where one ManagedProxy built from the managed
 * callback is shared by the clipboard, permission and package helpers. The owner calls initialize
 * once, so each helper registers its handlers on that proxy. After that, receiveMessage hands each
 * incoming message to the proxy, which dispatches it by request name.
 */
package com.sytenia.platform.socialwebview

import android.app.Activity
import com.sytenia.platform.nativeutil.ManagedProxy
import com.sytenia.platform.nativeutil.NativeMessageReceiver
import com.sytenia.platform.nativeutil.NiaAssert

class AndroidSocialWebviewManager(
    managedCallback: NativeMessageReceiver,
    activity: Activity)
{
    private val managedProxy = ManagedProxy(managedCallback)
    private var clipboardRequestManager = ClipboardRequestManager(activity, managedProxy)
    private var permissionManager = PermissionManager(activity, managedProxy)
    private var packageDetector = PackageDetector(activity, managedProxy)

    private var hasInitialized = false

    fun initialize()
    {
        // Calling initialize twice would register the clipboard, permission and package handlers a
        // second time.
        NiaAssert.that(!hasInitialized)
        hasInitialized = true
        clipboardRequestManager.initialize()
        permissionManager.initialize()
        packageDetector.initialize()
    }

    fun receiveMessage(messageModeStr: String, requestName: String, requestId: Int, jsonStr: String)
    {
        managedProxy.receiveMessage(messageModeStr, requestName, requestId, jsonStr)
    }
}
