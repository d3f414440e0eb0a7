// Stand-in for the web-view plugin: a WebView under the engine's name that hands page messages on to the engine.
package com.dralanix.uniwebview

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.webkit.WebView
import com.unity3d.player.UnityPlayer

@SuppressLint("SetJavaScriptEnabled", "ViewConstructor")
class UniWebView(context: Context, val name: String) : WebView(context) {
    val messageSender = UnityMessageSender()

    init {
        settings.javaScriptEnabled = true
        addJavascriptInterface(AndroidJSInterface(this), "uniwebview")
    }
}

/** Sends to the engine object named after the web view, the method named after the [UnityMethod]. */
class UnityMessageSender {
    fun sendUnityMessage(name: String, method: UnityMethod, parameters: String) =
        UnityPlayer.UnitySendMessage(name, method.name, parameters)
}

enum class UnityMethod { MessageToCsharp }

class Logger private constructor() {
    fun verbose(message: String) = Log.v("UniWebView", message)

    companion object {
        val instance = Logger()
    }
}
