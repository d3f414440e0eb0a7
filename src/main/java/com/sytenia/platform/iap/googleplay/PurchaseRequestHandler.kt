/*
 * Bridges one named request type from the managed layer to a purchase handler. Each call decodes
 * the JSON payload into a purchase item request and runs the handler in a coroutine launched on
 * the given scope. It then passes the JSON-encoded result back through the proxy's managed
 * callback as a Response message carrying the request name and the original request id.
 */
package com.sytenia.platform.iap.googleplay

import com.sytenia.platform.nativeutil.ManagedProxy
import com.sytenia.platform.nativeutil.NiaLog
import com.sytenia.platform.nativeutil.NiaLogLevel
import com.sytenia.platform.nativeutil.internal.NativeUtilLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal class PurchaseRequestHandler(
    private val proxy: ManagedProxy,
    private val requestName: String,
    private val scope: CoroutineScope,
    private val handler: PurchaseHandler
) : (Int, String) -> Unit {

    override fun invoke(requestId: Int, jsonStr: String) {
        // A JSON "null" decodes to no request, in which case nothing is sent back
        val request = try {
            Json.decodeFromString<PurchaseHandler.PurchaseItemRequest?>(jsonStr)
        } catch (e: Exception) {
            val channelName = NativeUtilLog.channelName
            val level = NiaLogLevel.ERROR
            if (NiaLog._logHandler != null && NiaLog.isLevelEnabled(channelName, level)) {
                // The raw JSON goes into the error message to show what failed to decode. The
                // request then ends with no reply to the managed layer.
                NiaLog._logHandler?.log(channelName, level, "Failed to decode given json.  Details: $e\nGiven json:\n$jsonStr")
            }
            return
        } ?: return

        // The sender captures the request id, so the reply sent later from the coroutine carries
        // the id of the call that started it.
        class PurchaseResponseSender(private val requestId: Int) :
            (PurchaseHandler.PurchaseItemResponse) -> Unit {
            override fun invoke(response: PurchaseHandler.PurchaseItemResponse) {
                val encodedResponse = Json.encodeToString(response)
                val channelName = NativeUtilLog.channelName
                val level = NiaLogLevel.TRACE
                if (NiaLog._logHandler != null && NiaLog.isLevelEnabled(channelName, level)) {
                    NiaLog._logHandler?.log(channelName, level, "Sending native response to managed layer for request id '$requestId' with contents: $encodedResponse")
                }
                proxy.managedCallback.ReceiveNativeMessage(
                    ManagedProxy.MessageModes.Response.toString(),
                    requestName, requestId, encodedResponse
                )
            }
        }

        val responseSender = PurchaseResponseSender(requestId)

        // invoke returns right after launching. If the handler throws, no response is sent for
        // this id.
        scope.launch {
            val response = handler.handlePurchaseItemRequest(request)
            responseSender(response)
        }
    }
}
