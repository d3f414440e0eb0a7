/*
 * Pairs a BillingResult with a Purchase list, which may be null.
 */
package com.sytenia.platform.iap.googleplay

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

internal data class BillingClientQueryPurchasesAsyncResults(
    val billingResult: BillingResult,
    val purchases: List<Purchase>?
)
