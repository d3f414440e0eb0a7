/*
 * Holds the outcome of starting a payment: a sent flag plus optional error and purchase objects.
 */
package com.sytenia.platform.iap.samsung

import com.samsung.android.sdk.iap.lib.vo.ErrorVo
import com.samsung.android.sdk.iap.lib.vo.PurchaseVo

data class StartPaymentResults(
    val wasSent : Boolean, val errorVo: ErrorVo?, val purchaseVo: PurchaseVo?
)
