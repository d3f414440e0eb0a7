/*
 * Lets page JavaScript call notify, which logs the message and forwards it to Unity as
 * MessageToCsharp under the web view's name.
 */
package com.dralanix.uniwebview

import android.webkit.JavascriptInterface

/*
 Helper class for Android JS interface using.
 */
class AndroidJSInterface(private val webView: UniWebView) {
    @JavascriptInterface
    fun notify(msg: String) {
        Logger.instance.verbose("JS Interface received: {$msg}")
        webView.messageSender.sendUnityMessage(webView.name, UnityMethod.MessageToCsharp, msg)
    }
}
