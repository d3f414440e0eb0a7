// Stand-in for Play Billing's client (and billing-ktx's queryPurchasesAsync): it answers from PlayStore, unpaid unless a test fills it.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class BillingClient private constructor(private val purchasesUpdated: (BillingResult, List<Purchase>?) -> Unit) {
    object BillingResponseCode {
        const val SERVICE_TIMEOUT = -3
        const val FEATURE_NOT_SUPPORTED = -2
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
        const val SERVICE_UNAVAILABLE = 2
        const val BILLING_UNAVAILABLE = 3
        const val ITEM_UNAVAILABLE = 4
        const val DEVELOPER_ERROR = 5
        const val ERROR = 6
        const val ITEM_ALREADY_OWNED = 7
        const val ITEM_NOT_OWNED = 8
    }

    object SkuType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }

    object ProductType {
        const val INAPP = SkuType.INAPP
        const val SUBS = SkuType.SUBS
    }

    class Builder {
        private var listener: ((BillingResult, List<Purchase>?) -> Unit)? = null
        fun setListener(listener: (BillingResult, List<Purchase>?) -> Unit) = apply { this.listener = listener }
        /**
         * Does nothing; the real builder requires this call before build.
         */
        fun enablePendingPurchases() = this
        fun build() = BillingClient(checkNotNull(listener))
    }

    companion object {
        @JvmStatic
        fun newBuilder(context: Context) = Builder()
    }

    var isReady = false
        private set

    /**
     * Calls back before returning and never reports a disconnect; the real client reports setup
     * asynchronously.
     */
    fun startConnection(listener: BillingClientStateListener) {
        isReady = PlayStore.available
        listener.onBillingSetupFinished(result(if (isReady) BillingResponseCode.OK else BillingResponseCode.BILLING_UNAVAILABLE))
    }

    /**
     * Ignores which feature is asked; the real client answers per feature.
     */
    fun isFeatureSupported(feature: String) =
        result(if (PlayStore.productDetailsSupported) BillingResponseCode.OK else BillingResponseCode.FEATURE_NOT_SUPPORTED)

    /**
     * Cancelled unless a test armed a purchase for the product: then OK, and the purchase, now
     * held, reaches the listener in a later main-looper message.
     */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        // No purchase screen is shown over the activity, as the real client does; the outcome
        // comes from PlayStore alone.
        val details = params.productDetailsParamsList.firstOrNull()?.productDetails
        val productId = details?.productId ?: params.skuDetails?.sku
        val purchase = PlayStore.armed.remove(productId) ?: return result(BillingResponseCode.USER_CANCELED)
        PlayStore.held(details?.productType ?: params.skuDetails!!.type).add(purchase)
        Handler(Looper.getMainLooper()).post { purchasesUpdated(result(BillingResponseCode.OK), listOf(purchase)) }
        return result(BillingResponseCode.OK)
    }

    /**
     * This and the other query, consume and acknowledge calls run their listener before returning;
     * the real client answers asynchronously.
     */
    fun querySkuDetailsAsync(params: SkuDetailsParams, listener: (BillingResult, List<SkuDetails>?) -> Unit) {
        listener(result(BillingResponseCode.OK), PlayStore.skus.filter { it.sku in params.skusList && it.type == params.type })
    }

    fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: (BillingResult, List<ProductDetails>?) -> Unit) {
        listener(result(BillingResponseCode.OK), PlayStore.products.filter { product ->
            params.productList.any { it.productId == product.productId && it.productType == product.productType }
        })
    }

    fun queryPurchasesAsync(params: QueryPurchasesParams, listener: (BillingResult, List<Purchase>?) -> Unit) {
        listener(result(BillingResponseCode.OK), ArrayList(PlayStore.held(params.productType)))
    }

    fun consumeAsync(params: ConsumeParams, listener: (BillingResult, String) -> Unit) {
        val purchase = heldPurchase(params.purchaseToken)
        purchase?.let { p -> PlayStore.held.values.forEach { it.remove(p) } }
        listener(result(if (purchase != null) BillingResponseCode.OK else BillingResponseCode.ITEM_NOT_OWNED), params.purchaseToken)
    }

    fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: (BillingResult) -> Unit) {
        val purchase = heldPurchase(params.purchaseToken)
        // Marks the held object itself, so a Purchase already handed out shows it; real purchases
        // are snapshots whose flag does not change.
        purchase?.isAcknowledged = true
        listener(result(if (purchase != null) BillingResponseCode.OK else BillingResponseCode.ITEM_NOT_OWNED))
    }

    private fun heldPurchase(token: String) = PlayStore.held.values.flatten().firstOrNull { it.purchaseToken == token }

    private fun result(code: Int) = BillingResult.newBuilder().setResponseCode(code).setDebugMessage("").build()
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onBillingServiceDisconnected()
}

class BillingResult(val responseCode: Int, val debugMessage: String) {
    class Builder {
        private var responseCode = BillingClient.BillingResponseCode.ERROR
        private var debugMessage = ""
        fun setResponseCode(responseCode: Int) = apply { this.responseCode = responseCode }
        fun setDebugMessage(debugMessage: String) = apply { this.debugMessage = debugMessage }
        fun build() = BillingResult(responseCode, debugMessage)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class PurchasesResult(val billingResult: BillingResult, val purchasesList: List<Purchase>)

suspend fun BillingClient.queryPurchasesAsync(skuType: String): PurchasesResult = suspendCoroutine { continuation ->
    queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(skuType).build()) { billingResult, purchases ->
        continuation.resume(PurchasesResult(billingResult, purchases ?: mutableListOf()))
    }
}

/**
 * The store behind every stand-in client. It holds nothing and sells nothing until a test's own
 * call adds to it.
 */
object PlayStore {
    var available = true
    var productDetailsSupported = true
    val products = mutableListOf<ProductDetails>()
    val skus = mutableListOf<SkuDetails>()
    /** Purchases the next billing flow for their product id completes with. */
    val armed = mutableMapOf<String, Purchase>()
    /** Purchases the account holds, by product type. */
    val held = mutableMapOf<String, MutableList<Purchase>>()

    fun held(type: String) = held.getOrPut(type) { mutableListOf() }

    fun reset() {
        available = true
        productDetailsSupported = true
        products.clear()
        skus.clear()
        armed.clear()
        held.clear()
    }
}
