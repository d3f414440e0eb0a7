package com.sytenia.platform.iap.samsung

import com.samsung.android.sdk.iap.lib.vo.ErrorVo
import com.samsung.android.sdk.iap.lib.vo.ProductVo

/**
 * Carries the outcome of a product details request: the error and the products when present; both
 * are null when the request could not be sent.
 */
data class GetProductsDetailsResults(
    val errorVo: ErrorVo?, val productVos: List<ProductVo>?
)
