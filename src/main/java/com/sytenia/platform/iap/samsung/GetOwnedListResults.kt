package com.sytenia.platform.iap.samsung

import com.samsung.android.sdk.iap.lib.vo.ErrorVo
import com.samsung.android.sdk.iap.lib.vo.PurchaseVo

/**
 * Carries the outcome of an owned-list request: whether it was sent, plus the error and the owned
 * items when present.
 */
data class GetOwnedListResults(
    val wasSent : Boolean, val errorVo: ErrorVo?, val ownedList: List<PurchaseVo>?
)
