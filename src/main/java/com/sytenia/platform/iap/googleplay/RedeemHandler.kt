/*
 * Redeems a completed Google Play purchase. It sends the receipt JSON, its signature and the sku
 * as a two-way request through ManagedProxy, and suspends until the managed layer's JSON reply
 * comes back. A successful redeem is then settled with the billing client: subscriptions are
 * acknowledged and everything else is consumed. A set of order ids shared across calls rejects a
 * second redeem of an order whose first redeem is still running. The redeem always comes first,
 * and acknowledge or consume runs only after the managed layer reports success.
 */
package com.sytenia.platform.iap.googleplay

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.sytenia.platform.nativeutil.ManagedProxy
import com.sytenia.platform.nativeutil.NiaAssert
import com.sytenia.platform.nativeutil.internal.NativeUtilLog
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/** Determines if purchases should be consumed and sends redeem events. */
internal class RedeemHandler(
    private val billingClientWrapper: BillingClientWrapper,
    private val managedProxy: ManagedProxy
) {

    // Response from the managed layer to a redeem request.
    @Serializable
    private data class RedeemResponse(
        val Succeeded: Boolean,
        val IsSubscription: Boolean
    )

    // Request sent to the managed layer to redeem a purchase.
    @Serializable
    private data class RedeemRequest(
        val Receipt: String,
        val ReceiptSignature: String,
        val SkuId: String
    )

    //  Entitlement redeem can take some time to complete, and we don't want
    //  concurrent redeems of the same purchase to occur. We achieve this by
    //  storing a set of order ids corresponding to in flight redeems.
    private val ordersIdsInProgress = mutableSetOf<String>()

    /**
     * Returns true only when the managed layer reports success and the following acknowledge or
     * consume also succeeds. Every other outcome, including a wrong purchase state or a failed
     * redeem, returns false.
     */
    suspend fun tryRedeemAndConsumePurchase(purchase: Purchase): Boolean {
        /**
         * add returns false when the order id is already in flight. This early return sits outside
         * the try, so the finally block cannot remove the id that the running call still owns.
         */
        if (!ordersIdsInProgress.add(purchase.orderId)) {
            NiaAssert.fail("[RedeemHandler] Unexpected state encountered in RedeemHandler")
            return false
        }

        try {
            // Only PURCHASED purchases are redeemed, so a pending one is turned away here. The
            // finally block still frees its order id.
            if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
                IapLog.e {
                    "[RedeemHandler] [Redeem] Unexpected call to tryRedeemAndConsumePurchase with purchase state '${purchase.purchaseState}'"
                }
                return false
            }

            IapLog.v {
                "[RedeemHandler] Attempting to redeem purchase of sku '${
                    purchase.products.joinToString(
                        " "
                    )
                }' (purchase token ${purchase.purchaseToken})..."
            }

            // Execution carries on past this check, and only products[0] is sent, so any further
            // skus on the purchase are not part of the request.
            if (purchase.products.count() != 1) {
                NiaAssert.fail("[RedeemHandler] Expected to find purchases with exactly one sku")
            }

            // The receipt is the purchase's original JSON paired with its signature, which gives
            // the managed layer the raw data that was signed.
            val redeemRequest =
                RedeemRequest(purchase.originalJson, purchase.signature, purchase.products[0])

            val redeemStartTime = System.currentTimeMillis()
            // Bridges the callback-based managed request into this suspend function. The coroutine
            // resumes with the decoded reply passed to redeemCallbackHandler.
            val redeemResponse = suspendCoroutine<RedeemResponse> { continuation ->
                fun redeemCallbackHandler(jsonResponse: String) {
                    val response = Json.tryDecodeFromString<RedeemResponse>(jsonResponse)
                    if (response != null) {
                        continuation.resume(response)
                    }
                }

                val redeemRequestJson =
                    Json.encodeToString<RedeemRequest>(redeemRequest)
                // Each request gets the next counter value as its id. The handler is registered
                // under that id before the message is sent, so a reply that arrives at once can
                // find it.
                managedProxy._requestCount += 1
                val requestId = managedProxy._requestCount
                managedProxy._managedResponseHandlerMap[requestId] = ::redeemCallbackHandler
                NativeUtilLog.t {
                    "Sending two way native request to managed layer with request name 'RedeemPurchase' and request ID '${requestId}' and contents: ${redeemRequestJson}"
                }
                managedProxy.managedCallback.ReceiveNativeMessage(
                    ManagedProxy.MessageModes.TwoWayRequest.toString(),
                    "RedeemPurchase",
                    requestId,
                    redeemRequestJson
                )
            }
            // The duration is in milliseconds, and the logs divide by 1000.0 to show seconds; for
            // example, 1500 ms is logged as 1.5.
            val redeemDuration = System.currentTimeMillis() - redeemStartTime

            IapLog.v {
                "[RedeemHandler] Redeem request completed in ${redeemDuration / 1000.0} seconds for sku ${
                    purchase.products.joinToString(
                        " "
                    )
                }"
            }

            if (redeemResponse.Succeeded) {
                // Subscriptions are acknowledged, everything else is consumed.
                if (redeemResponse.IsSubscription) {
                    IapLog.v {
                        "[RedeemHandler] Redeem succeeded for subscription sku '${
                            purchase.products.joinToString(
                                " "
                            )
                        }'.  Acknowledging it..."
                    }
                    // The acknowledge result becomes the result of the whole redeem, so a redeemed
                    // subscription whose acknowledge fails still returns false.
                    return tryAcknowledgeNonConsumable(purchase)
                }

                IapLog.v {
                    "[RedeemHandler] Redeem succeeded for sku '${
                        purchase.products.joinToString(
                            " "
                        )
                    }'.  Consuming it..."
                }
                // A consumable's result likewise depends on the consume call succeeding.
                return tryConsumeConsumable(purchase)
            }

            IapLog.e {
                "[RedeemHandler] Redeem for sku '${
                    purchase.products.joinToString(
                        " "
                    )
                }' failed"
            }
            // A failed redeem neither acknowledges nor consumes, so the purchase stays open with
            // Google Play.
            return false
        } finally {
            // Runs on every exit after the id was added, including exceptions and early returns.
            // The assert checks that the id was still present.
            val result = ordersIdsInProgress.remove(purchase.orderId)
            NiaAssert.that(result)
        }
    }

    /**
     * Acknowledges a purchase by its token and returns whether it is now acknowledged. A purchase
     * already marked acknowledged returns true without connecting, so repeat calls are harmless.
     */
    suspend fun tryAcknowledgeNonConsumable(purchase: Purchase): Boolean {
        if (purchase.isAcknowledged) {
            IapLog.v {
                "[RedeemHandler] Sku '${
                    purchase.products.joinToString(
                        " "
                    )
                }' already acknowledged, skipping acknowledge step"
            }
            return true
        }

        // Connect to the Google Play billing client
        val connectedBillingClient = billingClientWrapper.lazyConnectBillingClient()
        // A null client means no connection was obtained. The purchase is left unacknowledged and
        // false is returned.
        if (connectedBillingClient == null) {
            IapLog.e {
                "[RedeemHandler] Failed to obtain connected billing client during redeem operation.  " +
                        "Unable to acknowledge subscription. Will retry another time."
            }
            return false
        }

        // Perform and time the operation
        val startTime = System.currentTimeMillis()
        val acknowledgePurchaseParams =
            AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        // Suspends until the billing client returns the acknowledge result.
        val acknowledgeResponseResult: BillingResult =
            connectedBillingClient.acknowledgePurchaseCoroutine(acknowledgePurchaseParams)
        val durationMillis = System.currentTimeMillis() - startTime
        IapLog.v {
            "[RedeemHandler] acknowledge purchase operation completed in ${durationMillis / 1000.0} seconds for sku: ${
                purchase.products.joinToString(
                    " "
                )
            }"
        }

        // Only a successful billing result counts. The failure branch logs the result's debug
        // string for diagnosis.
        if (acknowledgeResponseResult.isSuccess) {
            IapLog.v { "[RedeemHandler] Successfully acknowledged subscription purchase" }
            return true
        }

        IapLog.e {
            "[RedeemHandler] Failed to acknowledge non-consumable sku '${
                purchase.products.joinToString(
                    " "
                )
            }'.  Billing result: ${acknowledgeResponseResult.toDebugString()}"
        }
        return false
    }

    /**
     * Consumes the purchase by its token. Unlike acknowledge, there is no early check of the
     * purchase's own state, so every call goes to the billing client.
     */
    suspend fun tryConsumeConsumable(purchase: Purchase): Boolean {
        // Connect to the Google Play billing client
        val connectedBillingClient = billingClientWrapper.lazyConnectBillingClient()
        // Without a connected client nothing is consumed and false is returned, leaving the
        // purchase to be consumed later.
        if (connectedBillingClient == null) {
            IapLog.e {
                "[RedeemHandler] Failed to obtain connected billing client during redeem operation.  " +
                        "Unable to consume transaction. Will retry again later."
            }
            return false
        }

        // Perform and time the operation
        val startTime = System.currentTimeMillis()
        val consumeParams =
            ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        // The consume result bundles a BillingResult, and only that BillingResult decides success
        // below.
        val consumeResponseResults = connectedBillingClient.consumeAsyncCoroutine(consumeParams)
        val durationMillis = System.currentTimeMillis() - startTime
        IapLog.v {
            "[RedeemHandler] consume operation completed in ${durationMillis / 1000.0} seconds for sku: ${
                purchase.products.joinToString(
                    " "
                )
            }"
        }

        val billingResult = consumeResponseResults.billingResult
        if (billingResult.isSuccess) {
            IapLog.v {
                "[RedeemHandler] Successfully consumed purchase of sku '${
                    purchase.products.joinToString(
                        " "
                    )
                }'"
            }
            return true
        }

        // A failed consume returns false; the redeem reported success before this point, but the
        // purchase stays unconsumed.
        IapLog.e {
            "[RedeemHandler] Failed to consume purchase!  Will try again another time.  " +
                    "Details: ${billingResult.toDebugString()}"
        }
        return false
    }
}
