/*
 * Builds and wires the Google Play purchase components, all sharing one coroutine scope and one
 * ManagedProxy. purchaseUpdateChannel goes to the billing client wrapper and the purchase handler,
 * while fullPurchaseUpdateChannel, carrying lists of updates, goes to the query and purchase
 * handlers. Both channels are unlimited, so sending on them never suspends. start must be called
 * to start the handlers, and incoming messages are passed straight to the proxy.
 */
package com.sytenia.platform.iap.googleplay

import android.app.Activity

import com.sytenia.platform.nativeutil.ManagedProxy
import com.sytenia.platform.nativeutil.NativeMessageReceiver
import com.sytenia.platform.nativeutil.NiaAssert

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel

class GooglePlayIapRoot(
    private val iapScope: CoroutineScope,
    managedCallback: NativeMessageReceiver,
    activity: Activity
) {
    /**
     * Set by the first start call so the handlers are started at most once.
     */
    private var hasStarted: Boolean = false
    private val purchaseUpdateChannel = Channel<PurchaseUpdate>(Channel.UNLIMITED)
    private val fullPurchaseUpdateChannel = Channel<List<PurchaseUpdate>>(Channel.UNLIMITED)

    private val managedProxy: ManagedProxy = ManagedProxy(managedCallback)
    /**
     * Declaration order matters here: each initializer below uses properties declared above it.
     */
    private val billingClientWrapper: BillingClientWrapper =
        BillingClientWrapper(iapScope, managedProxy, activity, purchaseUpdateChannel)
    private val skuInfoProvider = SkuInfoProvider(iapScope, billingClientWrapper, managedProxy)
    private val redeemHandler = RedeemHandler(
        billingClientWrapper = billingClientWrapper,
        managedProxy = managedProxy
    )
    private val queryPurchaseHandler = QueryPurchaseHandler(
        billingClientWrapper = billingClientWrapper,
        redeemHandler = redeemHandler,
        iapScope = iapScope,
        managedProxy = managedProxy,
        fullPurchaseUpdateChannel = fullPurchaseUpdateChannel
    )

    private val purchaseHandler = PurchaseHandler(
        iapScope = iapScope,
        activity = activity,
        billingClientWrapper = billingClientWrapper,
        skuInfoProvider = skuInfoProvider,
        redeemHandler = redeemHandler,
        managedProxy = managedProxy,
        fullPurchaseUpdateChannel = fullPurchaseUpdateChannel,
        purchaseUpdateChannel = purchaseUpdateChannel,
        queryPurchaseHandler = queryPurchaseHandler
    )

    fun start() {
        // Apart from this check, the if below returns early, so a repeated call starts nothing a
        // second time.
        NiaAssert.that(!hasStarted)
        trace("[GooglePlayIapRoot] start")
        if (hasStarted) {
            return
        }

        hasStarted = true
        // The handlers start in this fixed order: query handler, SKU info provider, then purchase
        // handler.
        queryPurchaseHandler.start()
        skuInfoProvider.start()
        purchaseHandler.start()
    }

    fun receiveMessage(
        messageModeStr: String,
        requestName: String,
        requestId: Int,
        jsonStr: String
    ) {
        trace("[GooglePlayIapRoot] receiveMessage '${requestName}'")
        // Forwarded unchanged to the shared proxy.
        managedProxy.receiveMessage(
            messageModeStr = messageModeStr,
            requestName = requestName,
            requestId = requestId,
            jsonStr = jsonStr
        )
    }
}
