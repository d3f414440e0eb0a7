package com.sytenia.platform.iap.googleplay

/**
 * Outcome of a "PurchaseItem" request; value is the name the managed layer reads.
 */
internal enum class PurchaseResult(val value: String) {
    /**
     * The managed layer reads the strings, so these must stay unchanged even if entry names
     * change.
     */
    SUCCESS("Success"),
    FAILURE("Failure"),
    USER_CANCELLED("UserCancelled"),
    BILLING_UNAVAILABLE("BillingUnavailable"),
    PURCHASE_DEFERRED("PurchaseDeferred"),
}
