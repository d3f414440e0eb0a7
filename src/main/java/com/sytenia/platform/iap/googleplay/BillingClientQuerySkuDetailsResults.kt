/*
 * Pairs a BillingResult with a non-null SkuDetails list; equality and copy cover both fields.
 */
package com.sytenia.platform.iap.googleplay

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails

internal data class BillingClientQuerySkuDetailsResults(
    val billingResult: BillingResult,
    val skuDetails: List<SkuDetails>
)
