/*
 * Lets the managed layer copy text to the clipboard: initialize registers a one-way
 * "CopyToClipboard" handler on the proxy, and each request replaces the primary clip with its
 * text.
 */
package com.sytenia.platform.socialwebview

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.sytenia.platform.nativeutil.ManagedProxy
import kotlinx.serialization.Serializable

class ClipboardRequestManager(private val activity: Activity, private val managedProxy: ManagedProxy) {
    fun initialize() {
        managedProxy.registerOneWayNativeRequestHandler<CopyToClipboardRequest>("CopyToClipboard") { request ->
            handleCopyToClipboardRequest(request)
        }
    }

    fun handleCopyToClipboardRequest(request: CopyToClipboardRequest) {
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The label only describes the clip; the text is what is pasted.
        clipboard.setPrimaryClip(ClipData.newPlainText("simple text", request.Text))
    }

    /**
     * Deserialized from the request JSON, so the field name Text is the key the request must
     * carry.
     */
    @Serializable
    class CopyToClipboardRequest(val Text: String)
}
