/*
 * Turns each callback-based IapHelper request into a suspending call through request, which
 * completes a CompletableDeferred from the helper's callback. When the helper reports that a
 * request was not sent, the call returns at once with a results object whose error and items are
 * null.
 */
package com.sytenia.platform.iap.samsung

import android.app.Activity
import com.samsung.android.sdk.iap.lib.helper.IapHelper
import kotlinx.coroutines.CompletableDeferred

/**
 * Suspending calls over the Samsung IAP helper. Each waits for the helper's answer, unless the
 * request could not be sent.
 */
class SamsungApi(activity: Activity) {
    private val iapHelper = IapHelper.getInstance(activity)

    suspend fun startPayment(sku: String, passThrough: String): StartPaymentResults =
        request(StartPaymentResults(false, null, null)) { answer ->
            iapHelper.startPayment(sku, passThrough) { errorVo, purchaseVo ->
                answer(StartPaymentResults(true, errorVo, purchaseVo))
            }
        }

    /**
     * The ids are sent as one comma-joined string, so ["a", "b"] becomes "a,b".
     */
    suspend fun consumePurchasedItems(ids: List<String>): ConsumePurchasedItemsResults =
        request(ConsumePurchasedItemsResults(false, null, null)) { answer ->
            iapHelper.consumePurchasedItems(ids.joinToString(",")) { errorVo, consumeVos ->
                answer(ConsumePurchasedItemsResults(true, errorVo, consumeVos))
            }
        }

    /**
     * type "all" asks for every item type.
     */
    suspend fun getOwnedList(type: String): GetOwnedListResults =
        request(GetOwnedListResults(false, null, null)) { answer ->
            iapHelper.getOwnedList(type) { errorVo, ownedList ->
                answer(GetOwnedListResults(true, errorVo, ownedList))
            }
        }

    suspend fun getProductsDetails(skuIds: List<String>): GetProductsDetailsResults =
        request(GetProductsDetailsResults(null, null)) { answer ->
            iapHelper.getProductsDetails(skuIds.joinToString(",")) { errorVo, productVos ->
                answer(GetProductsDetailsResults(errorVo, productVos))
            }
        }

    private suspend fun <T> request(notSent: T, send: ((T) -> Unit) -> Boolean): T {
        val answer = CompletableDeferred<T>()
        // send receives the completer and returns whether the helper took the request. The answer
        // is awaited only in that case, so an unsent request never suspends.
        return if (send { answer.complete(it) }) answer.await() else notSent
    }
}
