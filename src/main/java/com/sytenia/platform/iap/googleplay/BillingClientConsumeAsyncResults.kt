/*
 * Pairs a consume BillingResult with its token, which may be null.
 */
package com.sytenia.platform.iap.googleplay

import com.android.billingclient.api.BillingResult

internal data class BillingClientConsumeAsyncResults(
    val billingResult: BillingResult,
    val token: String?
)
