/*
 * Turns the callback-based Play Billing client calls into suspend functions and adds readable
 * names for result and purchase-state codes. Each suspend wrapper creates a CompletableDeferred,
 * starts the async call with a listener that completes it, then suspends on await until that
 * listener fires. The listener's arguments are packed into a result holder; acknowledge returns
 * its BillingResult directly. The string helpers map known constant values to their names, use
 * "<Unknown>" for any other value, and toDebugString joins the code name with the debug message
 * for logging.
 */
package com.sytenia.platform.iap.googleplay

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.SkuDetailsParams

import kotlinx.coroutines.CompletableDeferred

//
// Extension functions for google billing types
//

internal suspend fun BillingClient.querySkuDetailsAsyncCoroutine(
    params: SkuDetailsParams
): BillingClientQuerySkuDetailsResults {
    // The deferred links the listener to the suspending caller: await resumes once complete is
    // called, whichever thread runs the listener, and stays suspended until then unless the
    // caller's coroutine is cancelled.
    val d = CompletableDeferred<BillingClientQuerySkuDetailsResults>()
    this.querySkuDetailsAsync(params) { billingResult, skuDetailsList ->
        d.complete(
            BillingClientQuerySkuDetailsResults(
                billingResult = billingResult,
                skuDetails = skuDetailsList ?: emptyList()
            )
        )
    }
    return d.await()
}

internal suspend fun BillingClient.queryProductDetailsAsyncCoroutine(
    params: QueryProductDetailsParams
): BillingClientQueryProductDetailsResults {
    val d = CompletableDeferred<BillingClientQueryProductDetailsResults>()
    this.queryProductDetailsAsync(params) { billingResult, productDetailsList ->
        d.complete(
            BillingClientQueryProductDetailsResults(
                billingResult = billingResult,
                skuDetails = productDetailsList ?: emptyList()
            )
        )
    }
    return d.await()
}

internal suspend fun BillingClient.consumeAsyncCoroutine(params: ConsumeParams): BillingClientConsumeAsyncResults {
    val d = CompletableDeferred<BillingClientConsumeAsyncResults>()
    this.consumeAsync(params) { billingResult, purchaseToken ->
        d.complete(
            BillingClientConsumeAsyncResults(
                billingResult = billingResult,
                token = purchaseToken
            )
        )
    }
    return d.await()
}

internal suspend fun BillingClient.queryPurchasesAsyncCoroutine(
    params: QueryPurchasesParams
): BillingClientQueryPurchasesAsyncResults {
    val d = CompletableDeferred<BillingClientQueryPurchasesAsyncResults>()
    this.queryPurchasesAsync(params) { billingResult, purchaseList ->
        d.complete(BillingClientQueryPurchasesAsyncResults(billingResult = billingResult, purchases = purchaseList))
    }
    return d.await()
}

/**
 * Public, unlike the other wrappers, and returns only the BillingResult because the acknowledge
 * listener receives nothing else.
 */
suspend fun BillingClient.acknowledgePurchaseCoroutine(params: AcknowledgePurchaseParams): BillingResult {
    val d = CompletableDeferred<BillingResult>()
    this.acknowledgePurchase(params) { billingResult ->
        d.complete(billingResult)
    }
    return d.await()
}

fun BillingResult.toDebugString(): String {
    // Example: an OK result whose debug message is "done" gives "Response Code: 'OK', Debug
    // Message: 'done'".
    return "Response Code: '${responseCodeStr}', Debug Message: '${debugMessage}'"
}

val BillingResult.isSuccess: Boolean
    get() {
        // Only OK counts as success; every other code, including USER_CANCELED and
        // ITEM_ALREADY_OWNED, gives false.
        return this.responseCode == BillingClient.BillingResponseCode.OK
    }


val BillingResult.responseCodeStr: String
    get() {
        // Matches the integer response code against the library constants; any value not listed
        // reaches else.
        when (responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                return "OK"
            }

            BillingClient.BillingResponseCode.USER_CANCELED -> {
                return "USER_CANCELED"
            }

            BillingClient.BillingResponseCode.SERVICE_TIMEOUT -> {
                return "SERVICE_TIMEOUT"
            }

            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                return "BILLING_UNAVAILABLE"
            }

            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> {
                return "ITEM_UNAVAILABLE"
            }

            BillingClient.BillingResponseCode.DEVELOPER_ERROR -> {
                return "DEVELOPER_ERROR"
            }

            BillingClient.BillingResponseCode.ERROR -> {
                return "ERROR"
            }

            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                return "ITEM_ALREADY_OWNED"
            }

            BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> {
                return "ITEM_NOT_OWNED"
            }

            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                return "SERVICE_DISCONNECTED"
            }

            BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> {
                return "FEATURE_NOT_SUPPORTED"
            }

            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> {
                return "SERVICE_UNAVAILABLE"
            }

            else -> {
                // Any other integer code shows as "<Unknown>" instead of failing.
                return "<Unknown>"
            }
        }
    }

val Purchase.purchaseStateStr: String
    get() {
        // Only three purchase states are named; any other value gives "<Unknown>".
        when (purchaseState) {
            Purchase.PurchaseState.UNSPECIFIED_STATE -> {
                return "UNSPECIFIED_STATE"
            }

            Purchase.PurchaseState.PURCHASED -> {
                return "PURCHASED"
            }

            Purchase.PurchaseState.PENDING -> {
                return "PENDING"
            }

            else -> {
                return "<Unknown>"
            }
        }
    }
