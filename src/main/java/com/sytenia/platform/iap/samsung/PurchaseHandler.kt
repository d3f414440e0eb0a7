/*
 * Runs a purchase on the Samsung billing API for each purchase request that arrives through the
 * managed proxy, and reports the outcome back as a string. Each request starts a payment tagged
 * with a random passthrough value, checks the returned purchase against the request, redeems it
 * through RedeemHandler and, for consumable items, asks Samsung to consume it. Every path ends in
 * a PurchaseResult, and only that result's value string goes back in the response. Requests are
 * only routed here after start has registered the handler.
 */
package com.sytenia.platform.iap.samsung

import android.app.Activity
import android.os.Handler
import android.os.Looper

import com.sytenia.platform.nativeutil.ManagedProxy
import com.sytenia.platform.nativeutil.NiaAssert
import com.samsung.android.sdk.iap.lib.vo.ConsumeVo
import com.samsung.android.sdk.iap.lib.vo.ErrorVo
import com.samsung.android.sdk.iap.lib.vo.PurchaseVo

import kotlin.random.Random

import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.Serializable

internal class PurchaseHandler(
    private val iapScope: CoroutineScope,
    private val activity: Activity,
    private val skuInfoProvider: SkuInfoProvider,
    private val redeemHandler: RedeemHandler,
    private val managedProxy: ManagedProxy,
    private val queryPurchaseHandler: QueryPurchaseHandler,
    private val samsungApi: SamsungApi,
) {
    /**
     * Set by start, which asserts it is still false, so the handler is registered at most once per
     * instance.
     */
    private var hasStarted = false

    private val uiThreadHandler: Handler = Handler(Looper.getMainLooper())

    fun start() {
        NiaAssert.that(!hasStarted)
        hasStarted = true
        // Decodes the request json, handles it on iapScope and sends the encoded response back
        managedProxy.registerTwoWayNativeRequestHandler(
            nativePurchaseItemRequestType,
            iapScope,
            ::handlePurchaseItemRequest
        )
    }

    /**
     * With kotlinx.serialization the property names are the JSON keys, so their capitalised
     * spelling must match what the caller sends.
     */
    @Serializable
    internal data class PurchaseItemRequest(
        val SkuId: String,
        val DeveloperPayload: String,
    )

    @Serializable
    internal data class PurchaseItemResponse(
        val PurchaseResult: String,
    )

    /**
     * Only the string value of the PurchaseResult crosses back to the caller; the enum itself is
     * not serialized.
     */
    internal suspend fun handlePurchaseItemRequest(request: PurchaseItemRequest): PurchaseItemResponse {
        return PurchaseItemResponse(
            PurchaseResult = handlePurchaseItemRequestImpl(request).value
        )
    }

    internal suspend fun handlePurchaseItemRequestImpl(request: PurchaseItemRequest): PurchaseResult {
        IapLog.verbose("[Purchase] Received purchase request for sku '${request.SkuId}'")

        // Samsung hands this tag back in passThroughParam, and the check below rejects any
        // purchase that does not carry the same tag.
        val passthroughValue = "NianticPlatformIapSamsung(${Random.nextInt().toString()})"

        val (
            hasSuccessfullyStartedPayment: Boolean,
            paymentError: ErrorVo?,
            purchase: PurchaseVo?
        ) = samsungApi.startPayment(request.SkuId, passthroughValue)

        // The first element of the triple is false when the payment request itself did not get
        // through, so there is no result to inspect.
        if (!hasSuccessfullyStartedPayment) {
            IapLog.error("[Purchase] Failed to send payment request to samsung API when attempting to buy sku '${request.SkuId}'.  Will try again later.")
            return PurchaseResult.FAILURE
        }
        // A started payment must carry an ErrorVo, because its errorCode picks every branch below;
        // without one the outcome is unknown and treated as FAILURE.
        if (paymentError == null) {
            IapLog.error("[Purchase] Unexpected result returned from payment request to samsung API for sku '${request.SkuId}'")
            return PurchaseResult.FAILURE
        }

        if (paymentError.errorCode == 1) {
            // only log this as verbose; it's very normal for this to happen
            IapLog.verbose("[Purchase] User payment was cancelled for sku '${request.SkuId}'.  Details: ${paymentError.toDebugString()}")
            return PurchaseResult.USER_CANCELLED
        }

        // We successfully made the request to samsung!  Parse the result
        if (paymentError.errorCode == 0) {
            // Code 0 means the payment went through, but without a PurchaseVo there is no
            // purchaseId or JSON to redeem.
            if (purchase == null) {
                IapLog.error("[Purchase] Unexpected result returned from payment request to samsung API for sku '${request.SkuId}'.")
                return PurchaseResult.FAILURE
            }

            // We think we successfully purchased the sku.  Sanity-check that we got
            // back some expected data values

            NiaAssert.that(purchase.itemId == request.SkuId)

            if (purchase.passThroughParam != passthroughValue) {
                IapLog.error("[Purchase] Unexpected passthrough value returned from samsung purchase for sku '${request.SkuId}'")
                return PurchaseResult.FAILURE
            }

            IapLog.verbose("[Purchase] User payment completed successfully for sku '${request.SkuId}'.  Attempting to redeem next.  Details: ${paymentError.toDebugString()}")

            // Redeem runs before any consume. If it fails, the item stays unconsumed and FAILURE
            // is returned. A non-consumable item ends with SUCCESS right after a successful
            // redeem.
            val redeemSuccessful = redeemHandler.tryRedeemPurchase(
                jsonString = purchase.jsonString,
                purchaseId = purchase.purchaseId,
                itemId = purchase.itemId,
            )
            if (!redeemSuccessful) {
                return PurchaseResult.FAILURE
            }

            if (!purchase.isConsumable) {
                return PurchaseResult.SUCCESS
            }

            // The only step remaining now is to try to consume the item

            val (
                shouldReplaceWithContent: Boolean,
                consumeResultError: ErrorVo?,
                consumeResultData: List<ConsumeVo>?
            ) = samsungApi.consumePurchasedItems(listOf(purchase.purchaseId))

            // False means the consume request did not reach Samsung. The purchase is already
            // redeemed at this point, but FAILURE is still returned.
            if (!shouldReplaceWithContent) {
                IapLog.error("[Purchase] Failed to send consume request to samsung servers for sku '${request.SkuId}'!  Will try again another time.  Details: ${consumeResultError?.toDebugString()}")
                return PurchaseResult.FAILURE // Will try again next time
            }

            val firstConsumeVo = consumeResultData?.firstOrNull()
            // Consume counts as done only when an ErrorVo is present and reports isSuccess, and
            // exactly one ConsumeVo comes back for the one purchaseId sent. An empty list or two
            // entries both give FAILURE.
            if (consumeResultError != null && consumeResultError.isSuccess) {
                if (firstConsumeVo == null) {
                    IapLog.error("[Purchase] Received null or empty ConsumeVo list when attempting to consume the purchase for sku '${request.SkuId}'!  Result: ${consumeResultError.toDebugString()}")
                    return PurchaseResult.FAILURE
                }

                // A non-null firstConsumeVo means the list itself is non-null, so this assertion
                // cannot throw.
                if (consumeResultData!!.size > 1) {
                    IapLog.error("[Purchase] Unexpected state returned while attempting to consume the purchase for sku '${request.SkuId}'!  Result: ${consumeResultError.toDebugString()}")
                    return PurchaseResult.FAILURE
                }

                IapLog.verbose("[Purchase] User initiated purchase for sku '${purchase.itemId}' was successfully consumed!  Result: ${consumeResultError.toDebugString()}, Consume Details: ${firstConsumeVo.toDebugString()}")

            } else {
                IapLog.error("[Purchase] Failed to consume user initiated purchase for sku '${purchase.itemId}'!  Result: ${consumeResultError?.toDebugString()}, Consume Details: ${firstConsumeVo?.toDebugString()}")
                return PurchaseResult.FAILURE
            }

        } else {
            // The hint is only added to the log for -1002. That code still ends in FAILURE in the
            // mapping below.
            val extraMessage: String =
                when (paymentError.errorCode) {
                    -1002 -> "One common explanation for this error is that the given sku has an unconsumed transaction in the payment queue"
                    else -> ""
                }
            IapLog.error("[Purchase] User payment failed for sku '${request.SkuId}'.  Details: ${paymentError.toDebugString()}. $extraMessage")
            // Example: -1003 gives ITEM_ALREADY_OWNED; -1005, -1007 and -1012 give
            // SKU_NOT_AVAILABLE; -1013 and -1014 give BILLING_UNAVAILABLE; any other code, -1002
            // included, gives FAILURE.
            when (paymentError.errorCode) {
                -1003 -> {
                    return PurchaseResult.ITEM_ALREADY_OWNED
                }

                -1007,
                -1005,
                -1012 -> {
                    return PurchaseResult.SKU_NOT_AVAILABLE
                }

                -1014,
                -1013 -> {
                    return PurchaseResult.BILLING_UNAVAILABLE
                }

                else -> {
                    return PurchaseResult.FAILURE
                }
            }
        }

        // Reached only on the code-0 path for a consumable item whose single consume succeeded.
        return PurchaseResult.SUCCESS
    }
}

/**
 * The request type under which start registers handlePurchaseItemRequest with the managed proxy.
 */
internal const val nativePurchaseItemRequestType: String = "PurchaseItem"
