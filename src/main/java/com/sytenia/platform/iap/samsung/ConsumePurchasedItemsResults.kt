package com.sytenia.platform.iap.samsung

import com.samsung.android.sdk.iap.lib.vo.ConsumeVo
import com.samsung.android.sdk.iap.lib.vo.ErrorVo

/**
 * Carries the outcome of a consume request: whether it was sent, plus the error and the consumed
 * items when present.
 */
data class ConsumePurchasedItemsResults(
    val wasSent : Boolean, val errorVo: ErrorVo?, val consumeVos: List<ConsumeVo>?
)
