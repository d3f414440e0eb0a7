/*
 * Builds the Samsung IAP handlers once, in dependency order, and starts them in a fixed order.
 * Incoming messages go to the shared ManagedProxy that the handlers are built with.
 */
package com.sytenia.platform.iap.samsung

import android.app.Activity

import com.sytenia.platform.nativeutil.ManagedProxy
import com.sytenia.platform.nativeutil.NativeMessageReceiver
import com.sytenia.platform.nativeutil.NiaAssert

import kotlinx.coroutines.CoroutineScope

/**
 * Wires the Samsung IAP components together; all of them share one scope, one proxy and one
 * SamsungApi.
 */
class SamsungIapRoot(
    iapScope: CoroutineScope,
    managedCallback: NativeMessageReceiver,
    activity: Activity
) {
    private var hasStarted: Boolean = false

    /**
     * Declaration order is construction order: each component is built from those declared above
     * it.
     */
    private val managedProxy: ManagedProxy = ManagedProxy(managedCallback)
    private val samsungApi = SamsungApi(activity)
    private val redeemHandler = RedeemHandler(managedProxy)
    private val queryPurchaseHandler = QueryPurchaseHandler(redeemHandler, iapScope, managedProxy, samsungApi)
    private val skuInfoProvider = SkuInfoProvider(iapScope, managedProxy, samsungApi)
    private val purchaseHandler = PurchaseHandler(
        iapScope, activity, skuInfoProvider, redeemHandler, managedProxy, queryPurchaseHandler, samsungApi
    )

    fun start() {
        // Whatever NiaAssert.that does, the check below still returns on a second start, so no
        // handler starts twice.
        NiaAssert.that(!hasStarted)
        if (hasStarted) {
            return
        }

        hasStarted = true
        // Same order as the Google Play module: purchase queries, then SKU info, then purchases.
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
        // Handlers receive messages only through this proxy, which ManagedApi calls on its single
        // scope thread.
        managedProxy.receiveMessage(
            messageModeStr = messageModeStr,
            requestName = requestName,
            requestId = requestId,
            jsonStr = jsonStr
        )
    }
}
