/*
 * Connects a SecretsManager built from the given Context to the proxy that ManagedProxyManager
 * initializes for CsmConstants.LIB_NAME, by adding four request names to the proxy's native
 * request handler map. Each handler decodes its JSON payload into one of the request data classes
 * and calls the matching SecretsManager method. It wraps the outcome in a response data class and
 * sends it back as JSON through proxy.managedCallback.ReceiveNativeMessage in Response mode, with
 * the same request name and request id. Exceptions from the manager are caught and reported as
 * Succeeded false rather than thrown, while a payload that fails to decode is logged and gets no
 * reply. Each registration asserts that its name is not yet in the map, so a second call to start
 * on the same proxy fails those checks.
 */
package com.sytenia.platform.clientsecretsmanager

import android.content.Context
import com.sytenia.platform.nativeutil.ManagedProxy
import com.sytenia.platform.nativeutil.ManagedProxyManager
import com.sytenia.platform.nativeutil.NiaAssert
import com.sytenia.platform.nativeutil.internal.NativeUtilLog
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

// Registers the secret manager's native request handlers with the managed proxy.
object ManagedApi {
    /**
     * kotlinx.serialization uses the property names as JSON keys, so the capitalised Key and Value
     * must match the casing the managed side sends exactly.
     */
    @Serializable
    data class SetSecretRequest(
        val Key: String,
        val Value: String
    )

    @Serializable
    data class GetSecretRequest(
        val Key: String
    )

    /**
     * Value is an empty string whenever the lookup returned null or threw, so only Succeeded tells
     * an empty secret apart from a failed lookup.
     */
    @Serializable
    data class GetSecretResponse(
        val Value: String,
        val Succeeded: Boolean
    )

    @Serializable
    data class DeleteSecretRequest(
        val Key: String
    )

    /**
     * Succeeded false means deleteSecret threw, and WasDeleted is then forced to false; Succeeded
     * true carries whatever deleteSecret returned in WasDeleted.
     */
    @Serializable
    data class DeleteSecretResponse(
        val Succeeded: Boolean,
        val WasDeleted: Boolean
    )

    @Serializable
    data class CommonSuccessResponse(
        val Succeeded: Boolean
    )

    fun start(context: Context) {
        /**
         * This manager is shared by all four handler closures below for the lifetime of the proxy.
         */
        val manager = SecretsManager(context)
        val proxy = ManagedProxyManager.initializeProxy(CsmConstants.LIB_NAME)

        val tryGetSecretRequestName = "tryGetSecret"
        /**
         * The assertion guards against overwriting an existing handler for the same name.
         */
        NiaAssert.that(!proxy._nativeRequestHandlerMap.containsKey(tryGetSecretRequestName))
        proxy._nativeRequestHandlerMap[tryGetSecretRequestName] = ManagedProxy.NativeRequestHandlerInfo(
            true
        ) { requestId, jsonContents ->
            var request: GetSecretRequest?
            try {
                // Decoding to a nullable type means a JSON literal null yields null without
                // throwing, which is then treated the same as a decode failure.
                request = Json.decodeFromString<GetSecretRequest?>(jsonContents)
            } catch (e: Exception) {
                request = null
                NativeUtilLog.error("Failed to decode given json.  Details: ${e}\nGiven json:\n${jsonContents}")
            }

            // When request is null, no response is sent, so the managed caller never hears back
            // for this request id.
            if (request != null) {
                // The closure captures requestId and the request name so the reply is routed to
                // the call that asked for it.
                val nativeResponseHandler: (GetSecretResponse) -> Unit = { response ->
                    val responseJson = Json.encodeToString(response)
                    NativeUtilLog.trace("Sending native response to managed layer for request id '$requestId' with succeeded: ${response.Succeeded}")
                    proxy.managedCallback.ReceiveNativeMessage(
                        ManagedProxy.MessageModes.Response.toString(),
                        tryGetSecretRequestName,
                        requestId,
                        responseJson
                    )
                }

                var value: String?
                try {
                    // Any exception is turned into a null value so it produces a normal failure
                    // response instead of escaping the handler.
                    value = manager.tryGetSecret(request.Key)
                } catch (e: Exception) {
                    value = null
                    CsmLog.error("Failure when looking up secret with key '${request.Key}'.  Details: $e")
                }

                // For example, a found value "abc" yields {"Value":"abc","Succeeded":true}, and a
                // null or thrown lookup yields {"Value":"","Succeeded":false}.
                nativeResponseHandler(GetSecretResponse(value ?: "", value != null))
            }
        }

        val getSecretRequestName = "getSecret"
        NiaAssert.that(!proxy._nativeRequestHandlerMap.containsKey(getSecretRequestName))
        proxy._nativeRequestHandlerMap[getSecretRequestName] = ManagedProxy.NativeRequestHandlerInfo(
            true
        ) { requestId, jsonContents ->
            var request: GetSecretRequest?
            try {
                request = Json.decodeFromString<GetSecretRequest?>(jsonContents)
            } catch (e: Exception) {
                request = null
                NativeUtilLog.error("Failed to decode given json.  Details: ${e}\nGiven json:\n${jsonContents}")
            }

            if (request != null) {
                val nativeResponseHandler: (GetSecretResponse) -> Unit = { response ->
                    val responseJson = Json.encodeToString(response)
                    NativeUtilLog.trace("Sending native response to managed layer for request id '$requestId' with succeeded: ${response.Succeeded}")
                    proxy.managedCallback.ReceiveNativeMessage(
                        ManagedProxy.MessageModes.Response.toString(),
                        getSecretRequestName,
                        requestId,
                        responseJson
                    )
                }

                var value: String?
                try {
                    // This uses getSecret instead of tryGetSecret, but any exception it throws is
                    // mapped to the same empty, failed response shape.
                    value = manager.getSecret(request.Key)
                } catch (e: Exception) {
                    value = null
                    CsmLog.error("Failure when looking up secret with key '${request.Key}'.  Details: $e")
                }

                nativeResponseHandler(GetSecretResponse(value ?: "", value != null))
            }
        }

        val setSecretRequestName = "setSecret"
        NiaAssert.that(!proxy._nativeRequestHandlerMap.containsKey(setSecretRequestName))
        proxy._nativeRequestHandlerMap[setSecretRequestName] = ManagedProxy.NativeRequestHandlerInfo(
            true
        ) { requestId, jsonContents ->
            var request: SetSecretRequest?
            try {
                request = Json.decodeFromString<SetSecretRequest?>(jsonContents)
            } catch (e: Exception) {
                request = null
                // Unlike the other handlers, only the exception class name is logged, so the
                // payload, which carries the secret Value, does not reach the log.
                NativeUtilLog.error("Failed to decode given json.  Details: ${e::class.simpleName}")
            }

            if (request != null) {
                val nativeResponseHandler: (CommonSuccessResponse) -> Unit = { response ->
                    val responseJson = Json.encodeToString(response)
                    NativeUtilLog.trace("Sending native response to managed layer for request id '$requestId' with contents: $responseJson")
                    proxy.managedCallback.ReceiveNativeMessage(
                        ManagedProxy.MessageModes.Response.toString(),
                        setSecretRequestName,
                        requestId,
                        responseJson
                    )
                }

                var succeeded: Boolean
                try {
                    manager.setSecret(request.Key, request.Value)
                    // Success is set only after setSecret returns, so any exception leaves it
                    // false.
                    succeeded = true
                } catch (e: Exception) {
                    succeeded = false
                    CsmLog.error("Failure when adding secret for key '${request.Key}'.  Details: $e")
                }

                nativeResponseHandler(CommonSuccessResponse(succeeded))
            }
        }

        val deleteSecretRequestName = "deleteSecret"
        NiaAssert.that(!proxy._nativeRequestHandlerMap.containsKey(deleteSecretRequestName))
        proxy._nativeRequestHandlerMap[deleteSecretRequestName] = ManagedProxy.NativeRequestHandlerInfo(
            true
        ) { requestId, jsonContents ->
            var request: DeleteSecretRequest?
            try {
                request = Json.decodeFromString<DeleteSecretRequest?>(jsonContents)
            } catch (e: Exception) {
                request = null
                NativeUtilLog.error("Failed to decode given json.  Details: ${e}\nGiven json:\n${jsonContents}")
            }

            if (request != null) {
                val nativeResponseHandler: (DeleteSecretResponse) -> Unit = { response ->
                    val responseJson = Json.encodeToString(response)
                    NativeUtilLog.trace("Sending native response to managed layer for request id '$requestId' with contents: $responseJson")
                    proxy.managedCallback.ReceiveNativeMessage(
                        ManagedProxy.MessageModes.Response.toString(),
                        deleteSecretRequestName,
                        requestId,
                        responseJson
                    )
                }

                var wasDeleted: Boolean
                var succeeded: Boolean
                try {
                    // The manager's own return value is passed through as WasDeleted, while
                    // Succeeded only records that the call did not throw.
                    wasDeleted = manager.deleteSecret(request.Key)
                    succeeded = true
                } catch (e: Exception) {
                    succeeded = false
                    wasDeleted = false
                    CsmLog.error("Failure when deleting secret for key '${request.Key}'.  Details: $e")
                }

                // The arguments follow the data class order, with Succeeded first and WasDeleted
                // second.
                nativeResponseHandler(DeleteSecretResponse(succeeded, wasDeleted))
            }
        }
    }
}
