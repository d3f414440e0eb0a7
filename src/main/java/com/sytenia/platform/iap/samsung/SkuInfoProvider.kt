/*
 * Answers "GetSkuInfo" requests from the managed layer by looking up product details in the
 * Samsung store. start registers a two-way handler in the proxy's shared handler map. Each JSON
 * request is decoded, then looked up through SamsungApi in a coroutine on the supplied scope. The
 * result is encoded to JSON and sent back with the same request id. start may run only once per
 * instance, and only while no other handler owns the "GetSkuInfo" key.
 */
package com.sytenia.platform.iap.samsung

import com.sytenia.platform.nativeutil.ManagedProxy
import com.sytenia.platform.nativeutil.NiaAssert
import com.sytenia.platform.nativeutil.NiaLog
import com.sytenia.platform.nativeutil.internal.NativeUtilLog
import com.samsung.android.sdk.iap.lib.vo.ProductVo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class SkuInfoProvider(private val iapScope: CoroutineScope,
                      private val managedProxy: ManagedProxy,
                      private val samsungApi: SamsungApi) {
    /**
     * Set by start so that a second call fails the assertion instead of registering the handler
     * twice.
     */
    private var hasStarted = false

    fun start() {
        NiaAssert.that(!hasStarted)
        hasStarted = true
        registerNativeRequestHandler(managedProxy, iapScope)
    }

    @Serializable
    private data class GetSkuInfoRequest(
        val SkuIds: List<String>,
    )
    @Serializable
    private data class GetSkuInfoResponse(
        val Items: List<PurchasableItemDetails>,
        val Succeeded: Boolean,
    )
    @Serializable
    private data class PurchasableItemDetails(
        val ItemId: String,

        val Title: String,
        val Description: String,

        val Price: String,
        val FormattedPrice: String,
        val CurrencyCode: String,
        val IsSubscription: Boolean,
    )

    private fun registerNativeRequestHandler(managedProxy: ManagedProxy, iapScope: CoroutineScope) {
        /**
         * The key must still be free, so only one provider can answer "GetSkuInfo" on a given
         * proxy.
         */
        NiaAssert.that(!managedProxy._nativeRequestHandlerMap.containsKey("GetSkuInfo"))
        // Two-way handler: the decoded request is answered asynchronously with a response message
        managedProxy._nativeRequestHandlerMap["GetSkuInfo"] =
            ManagedProxy.NativeRequestHandlerInfo(true) { requestId: Int, jsonStr: String ->
                val deserializationResult = try {
                    // Decoding into a nullable type lets a JSON null decode to null, and the let
                    // below then sends no response.
                    Json.decodeFromString<GetSkuInfoRequest?>(jsonStr)
                } catch (e: Exception) {
                    NiaLog.e(NativeUtilLog.channelName) {
                        "Failed to decode given json.  Details: $e\nGiven json:\n$jsonStr"
                    }
                    // A request that fails to decode gets no response message for its request id;
                    // only the error log records it.
                    null
                }
                deserializationResult?.let {
                    // Captures requestId, so the reply reaches the managed layer tagged as the
                    // answer to this particular request.
                    val responseBuilder = {response: GetSkuInfoResponse ->
                        val responseJson = Json.encodeToString(response)
                        NiaLog.t(NativeUtilLog.channelName) {
                            "Sending native response to managed layer for request id '$requestId' with contents: $responseJson"
                        }
                        managedProxy.managedCallback.ReceiveNativeMessage(
                            ManagedProxy.MessageModes.Response.toString(),
                            "GetSkuInfo",
                            requestId,
                            responseJson
                        )
                    }
                    // The store lookup suspends, so it runs in iapScope and the handler returns
                    // before the response is sent.
                    iapScope.launch {
                        val response = handleGetSkuInfoRequest(deserializationResult)
                        responseBuilder(response)
                    }
                }
            }
    }

    private suspend fun handleGetSkuInfoRequest(request: GetSkuInfoRequest): GetSkuInfoResponse {
        iapLogV { "[SkuInfoProvider] Looking up sku info for requested skus" }
        // The first value carries the store's status and the second the found products, which may
        // be null.
        val (errorVo, availableItems) = samsungApi.getProductsDetails(request.SkuIds)
        // Both a missing status and a failing status give an empty item list with Succeeded false.
        if (errorVo == null) {
            iapLogE { "[SkuInfoProvider] Failed to retrieve sku information from samsung store for unknown reasons" }
            return GetSkuInfoResponse(emptyList(), false)
        } else {
            if (!errorVo.isSuccess) {
                iapLogE { "[SkuInfoProvider] Failed to retrieve sku information from samsung store.  Details: ${errorVo.toDebugString()}" }
                return GetSkuInfoResponse(emptyList(), false)
            } else {
                // On success a null product list becomes empty, so the reply is Succeeded true
                // with no items.
                val items: List<ProductVo> = availableItems ?: emptyList()
                iapLogV { "[SkuInfoProvider] Successfully retrieved ${items.size} iap items from samsung api" }
                return GetSkuInfoResponse(
                    items.map {
                        // Price is the numeric price passed through Double.toString, so a price of
                        // 1 becomes "1.0". FormattedPrice keeps the store's display string.
                        // IsSubscription is true only when the product type equals the
                        // SUBSCRIPTION value.
                        PurchasableItemDetails(
                            it.itemId,
                            it.itemName,
                            it.itemDesc,
                            it.itemPrice.toDouble().toString(),
                            it.itemPriceString,
                            it.currencyCode,
                            it.type == SamsungProductType.SUBSCRIPTION.value,
                        )
                    },
                    true
                )
            }
        }
    }
}
