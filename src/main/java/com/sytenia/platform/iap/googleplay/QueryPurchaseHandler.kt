package com.sytenia.platform.iap.googleplay

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.queryPurchasesAsync
import com.sytenia.platform.nativeutil.ManagedProxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.SendChannel

/**
 * Fetches the latest list of purchases from google play and sends the updated purchase list to the PurchaseHandler.
 *
 * This is triggered on start up and on resume for the inapp and subscription namespace.
 */
internal class QueryPurchaseHandler(
    private val billingClientWrapper: BillingClientWrapper,
    private val redeemHandler: RedeemHandler,
    private val iapScope: CoroutineScope,
    private val managedProxy: ManagedProxy,
    private val fullPurchaseUpdateChannel: SendChannel<List<PurchaseUpdate>>
) {
    /**
     * Not synchronized. It only prevents overlap when all calls run on a single thread of
     * iapScope; the suspension inside the query lets a second trigger reach the check.
     */
    private var queryPurchaseInProgress = false
    /**
     * Every queried purchase is reported with this OK result, because a failed query is skipped
     * and never produces updates.
     */
    private val queryPurchaseBillingResult = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).setDebugMessage("").build()
    var localPurchaseList: MutableList<Purchase> = mutableListOf()

    fun start() {
        // Each resume queries again, so purchases completed while the app was in the background
        // are picked up.
        managedProxy.registerOneWayNativeRequestHandler("OnResume", iapScope) { _: String ->
            iapScope.launch {
                executeQueryPurchases()
            }
        }
        iapScope.launch {
            executeQueryPurchases()
        }
    }

    /**
     * Either skip, or execute query purchases. Skip if one is already running.
     */
    suspend fun executeQueryPurchases() {
        // If we are already in the middle of a query purchase, let's just skip the second call.
        if (queryPurchaseInProgress) {
            logVerbose("[QueryPurchaseHandler] Query purchase triggered but it is already in progress, so skipping second request")
            return
        }

        queryPurchaseInProgress = true
        try {
            executeQueryPurchasesImpl()
        }
        finally {
            // Cleared in finally so that a thrown or cancelled query cannot leave every later
            // resume skipped.
            queryPurchaseInProgress = false
        }
    }


    /**
     * Query google play for purchases. Will store purchased items in a local list, and returns
     * true if every query request itself succeeds. This doesn't indicate whether any purchases succeeded.
     */
    suspend fun executeQueryPurchasesImpl(): Boolean {
        val billingClient = billingClientWrapper.lazyConnectBillingClient()
        // No connection means nothing is sent on the channel this time; the next resume retries.
        billingClient ?: return reportError("[QueryPurchaseHandler] Billing client failed to connect - query purchase request skipped for now")

        val purchasesListResult = mutableListOf<Purchase>()
        var errorsOccurred = false
        for (skuType in listOf(BillingClient.SkuType.INAPP, BillingClient.SkuType.SUBS)){
            logVerbose("[QueryPurchaseHandler] Executing Query Purchase for sku type '$skuType'")

            // Make query purchase request, grab the result when it is finished
            // Hold off with processing the purchases however until we've received the full list we will be emitting
            var startTime = System.currentTimeMillis()
            val queryPurchasesResult = billingClient.queryPurchasesAsync(skuType)
            var elapsedTime = System.currentTimeMillis() - startTime
            logVerbose("[QueryPurchaseHandler] queryPurchases operation completed in ${elapsedTime / 1000.0} seconds for sku type '$skuType'")

            val billingResult = queryPurchasesResult.billingResult
            if (!billingResult.isSuccess) {
                reportError("[QueryPurchaseHandler] Error during Query Purchase for sku type '$skuType'.  Details: ${billingResult.toDebugString()}")
                errorsOccurred = true
                // A failure for one sku type does not stop the other; its purchases are still
                // sent, and the error only shows in the return value.
                continue
            }

            // Handle the query purchases response
            localPurchaseList.clear()

            if (queryPurchasesResult.purchasesList.size > 0) {
                // Replaced per sku type, so after the loop this holds only the last successful
                // type's purchases, not the combined total.
                localPurchaseList = queryPurchasesResult.purchasesList as MutableList<Purchase>
            }

            val queryPurchaseResultsList = queryPurchasesResult.purchasesList
            if (queryPurchaseResultsList.isNullOrEmpty()) {
                logVerbose("[QueryPurchaseHandler] Received zero purchases back from query purchase call for sku type '$skuType'")
                continue
            }

            purchasesListResult.addAll(queryPurchaseResultsList)
        }

        logVerbose("[QueryPurchaseHandler] Found ${purchasesListResult.size} purchases in total by calling queryPurchases.  Sending to PurchaseHandler")

        val purchaseUpdates = purchasesListResult.map {PurchaseUpdate(queryPurchaseBillingResult, it)}

        // Sent even when a query failed or nothing was found, so an empty list means "no purchases
        // from the queries that succeeded", not "not run".
        fullPurchaseUpdateChannel.send(purchaseUpdates)

        // True only if both sku type queries succeeded.
        return !errorsOccurred
    }
}
