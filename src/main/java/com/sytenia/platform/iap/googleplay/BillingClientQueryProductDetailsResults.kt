/*
 * Pairs a BillingResult with a non-null ProductDetails list, held in skuDetails.
 */
package com.sytenia.platform.iap.googleplay

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails

internal data class BillingClientQueryProductDetailsResults(
    val billingResult: BillingResult,
    val skuDetails: List<ProductDetails>
)
