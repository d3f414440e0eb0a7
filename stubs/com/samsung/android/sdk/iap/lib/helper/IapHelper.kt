// Stand-in for the Samsung IAP SDK's helper: it answers from SamsungStore on the main looper, unpaid unless a test fills it.
package com.samsung.android.sdk.iap.lib.helper

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.samsung.android.sdk.iap.lib.vo.ConsumeVo
import com.samsung.android.sdk.iap.lib.vo.ErrorVo
import com.samsung.android.sdk.iap.lib.vo.ProductVo
import com.samsung.android.sdk.iap.lib.vo.PurchaseVo

/**
 * Each call returns whether its request was sent, and answers later on the main looper.
 */
class IapHelper private constructor() {
    companion object {
        const val IAP_ERROR_NONE = 0
        const val IAP_PAYMENT_IS_CANCELED = 1
        const val IAP_ERROR_ITEM_NOT_OWNED = -1100

        private val instance = IapHelper()

        @JvmStatic
        fun getInstance(context: Context) = instance
    }

    fun startPayment(itemId: String, passThroughParam: String, listener: (ErrorVo, PurchaseVo?) -> Unit) = send {
        val armed = SamsungStore.armed.remove(itemId)
        if (armed == null) {
            listener(ErrorVo(IAP_PAYMENT_IS_CANCELED, "Payment canceled"), null)
        } else {
            val purchase = armed.copy(passThroughParam = armed.passThroughParam.ifEmpty { passThroughParam })
            SamsungStore.owned.add(purchase)
            listener(ErrorVo(IAP_ERROR_NONE, ""), purchase)
        }
    }

    fun getOwnedList(productType: String, listener: (ErrorVo, List<PurchaseVo>) -> Unit) = send {
        listener(ErrorVo(IAP_ERROR_NONE, ""), SamsungStore.owned.filter { productType == "all" || it.type == productType })
    }

    /** productIds is a comma-separated list. */
    fun getProductsDetails(productIds: String, listener: (ErrorVo, List<ProductVo>) -> Unit) = send {
        val ids = productIds.split(",")
        listener(ErrorVo(IAP_ERROR_NONE, ""), SamsungStore.products.filter { it.itemId in ids })
    }

    /** purchaseIds is a comma-separated list; it is refused whole unless every id is owned. */
    fun consumePurchasedItems(purchaseIds: String, listener: (ErrorVo, List<ConsumeVo>) -> Unit) = send {
        val ids = purchaseIds.split(",")
        val purchases = SamsungStore.owned.filter { it.purchaseId in ids }
        if (purchases.size != ids.size) {
            listener(ErrorVo(IAP_ERROR_ITEM_NOT_OWNED, "Item not owned"), emptyList())
        } else {
            SamsungStore.owned.removeAll(purchases)
            listener(ErrorVo(IAP_ERROR_NONE, ""), purchases.map { ConsumeVo(it.purchaseId, IAP_ERROR_NONE) })
        }
    }

    private fun send(answer: () -> Unit): Boolean {
        if (SamsungStore.available) {
            Handler(Looper.getMainLooper()).post(answer)
        }
        return SamsungStore.available
    }
}

/**
 * The store behind the stand-in helper. It owns and sells nothing until a test's own call adds to
 * it.
 */
object SamsungStore {
    var available = true
    val products = mutableListOf<ProductVo>()
    /** Purchases that the next payment for their item id completes with. */
    val armed = mutableMapOf<String, PurchaseVo>()
    val owned = mutableListOf<PurchaseVo>()

    fun reset() {
        available = true
        products.clear()
        armed.clear()
        owned.clear()
    }
}
