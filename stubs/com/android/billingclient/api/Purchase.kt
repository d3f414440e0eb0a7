// Stand-in for Play Billing's purchase and catalogue records; a test builds them for PlayStore.
package com.android.billingclient.api

/**
 * Fields are set one by one; the real Purchase reads each from its JSON, so here originalJson need
 * not agree with them.
 */
class Purchase(
    val products: List<String>,
    val orderId: String,
    val purchaseState: Int,
    val purchaseToken: String,
    val originalJson: String,
    val signature: String,
) {
    var isAcknowledged = false
        internal set

    object PurchaseState {
        const val UNSPECIFIED_STATE = 0
        const val PURCHASED = 1
        const val PENDING = 2
    }
}

data class SkuDetails(
    val sku: String,
    val type: String,
    val title: String,
    val description: String,
    val priceAmountMicros: Long,
    val price: String,
    val priceCurrencyCode: String,
    val subscriptionPeriod: String = "",
    val introductoryPrice: String = "",
    val introductoryPriceAmountMicros: Long = 0,
    val introductoryPricePeriod: String = "",
    val introductoryPriceCycles: Int = 0,
)

class ProductDetails(
    val productId: String,
    val productType: String,
    val title: String,
    val description: String,
    val oneTimePurchaseOfferDetails: OneTimePurchaseOfferDetails? = null,
    val subscriptionOfferDetails: List<SubscriptionOfferDetails>? = null,
) {
    class OneTimePurchaseOfferDetails(val priceAmountMicros: Long, val formattedPrice: String, val priceCurrencyCode: String)

    class SubscriptionOfferDetails(val offerToken: String, val pricingPhases: PricingPhases)

    class PricingPhases(val pricingPhaseList: List<PricingPhase>)

    class PricingPhase(
        val priceAmountMicros: Long,
        val formattedPrice: String,
        val priceCurrencyCode: String,
        val billingPeriod: String,
        val billingCycleCount: Int,
    )
}
