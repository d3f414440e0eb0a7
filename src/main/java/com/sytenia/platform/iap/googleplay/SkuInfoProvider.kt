/*
 * Answers native "GetSkuInfo" requests with store pricing for a list of SKUs, using either the
 * ProductDetails API or the older SkuDetails API (the "BC" methods). A request first gets a
 * connected BillingClient from the wrapper. The SKUs are then split into in-app and subscription
 * buckets, and at most one store query runs per bucket. The results are keyed by product id and
 * flattened into PurchasableItemDetails for the response. The two public single-SKU helpers reuse
 * the same map builders and return a result only when exactly one product comes back. No state is
 * shared between calls beyond the injected dependencies.
 */
package com.sytenia.platform.iap.googleplay

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.sytenia.platform.nativeutil.ManagedProxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.Serializable

/**
 * iapScope and managedProxy are used only by start to register the handler; billingClientWrapper
 * is used only when a request is handled, so each request gets a freshly checked client.
 */
internal class SkuInfoProvider(
  private val iapScope: CoroutineScope,
  private val billingClientWrapper: BillingClientWrapper,
  private val managedProxy: ManagedProxy,
) {
  fun start() {
    // Native "GetSkuInfo" requests reach this class only after start has been called. Each one is
    // handled in iapScope, and the response returned by handleGetSkuInfoRequest is sent back to
    // the caller.
    managedProxy.registerTwoWayNativeRequestHandler("GetSkuInfo", iapScope) { request: GetSkuInfoRequest ->
      handleGetSkuInfoRequest(request)
    }
  }

  // attempt to get ProductDetails object for the given sku.
  suspend fun tryGetSkuDetails(billingClient: BillingClient, skuId: String, isSubscription: Boolean): ProductDetails? {
    val startTimeMs = System.currentTimeMillis()
    // A one-element list means exactly one store query runs, of type SUBS or INAPP depending on
    // isSubscription.
    val skuDataList = listOf(SkuData(SkuId = skuId, IsSubscription = isSubscription))
    val skuDetailsMap = tryGetSkuDetailsMap(billingClient, skuDataList)
    val elapsedMs = System.currentTimeMillis() - startTimeMs
    IapLog.v("[SkuInfoProvider] Request for sku details completed in ${elapsedMs / 1000.0} seconds for sku $skuId")
    // Null comes back when the query failed or when the store returned no product for the id, for
    // example because the id is unknown. A map can never hold more than one entry here, since one
    // id was requested.
    if (skuDetailsMap != null && skuDetailsMap.count() == 1) {
      return skuDetailsMap.values.first()
    }
    return null
  }

  // attempt to get SkuDetails object for the given sku.
  suspend fun tryGetSkuDetailsBC(billingClient: BillingClient, skuId: String, isSubscription: Boolean): SkuDetails? {
    val startTimeMs = System.currentTimeMillis()
    val skuDataList = listOf(SkuData(SkuId = skuId, IsSubscription = isSubscription))
    // Mirrors tryGetSkuDetails, but goes through the SkuDetails query path.
    val skuDetailsMap = tryGetSkuDetailsMapBC(billingClient, skuDataList)
    val elapsedMs = System.currentTimeMillis() - startTimeMs
    IapLog.v("[SkuInfoProvider] Request for sku details BC completed in ${elapsedMs / 1000.0} seconds for sku $skuId")
    if (skuDetailsMap != null && skuDetailsMap.count() == 1) {
      return skuDetailsMap.values.first()
    }
    return null
  }

  /**
   * Input is bucketed by IsSubscription. The INAPP query runs first, then SUBS, and each runs only
   * if its bucket is non-empty. An empty skuDataList runs no query and yields an empty map, not
   * null. Example: [A in-app, S sub, B in-app] sends INAPP [A, B] and then SUBS [S].
   */
  private suspend fun tryGetSkuDetailsMap(billingClient: BillingClient, skuDataList: List<SkuData>): Map<String, ProductDetails>? {
    // bucket the skuData by sub / non sub
    val subSkuIds = mutableListOf<String>()
    val skuIds = mutableListOf<String>()
    IapLog.t("[SkuInfoProvider] Building SKU Map")
    for (skuData in skuDataList) {
      if (skuData.IsSubscription) {
        IapLog.t("[SkuInfoProvider] Adding subscription '${skuData.SkuId}'")
        subSkuIds.add(skuData.SkuId)
      } else {
        IapLog.t("[SkuInfoProvider] Adding sku '${skuData.SkuId}'")
        skuIds.add(skuData.SkuId)
      }
    }

    // Collects results from both queries so they can be keyed into a single map at the end.
    val skuDetailsList = mutableListOf<ProductDetails>()

    // look up the non subscription skus
    if (skuIds.isNotEmpty()) {
      val skuResults = querySkuDetails(billingClient, skuIds, BillingClient.ProductType.INAPP)
      if (skuResults.billingResult.isSuccess) {
        skuDetailsList.addAll(skuResults.skuDetails)
      } else {
        IapLog.e("[SkuInfoProvider] Failure when looking up non sub skus.  Details: ${skuResults.billingResult.toDebugString()}")
        // Returning here drops any results already gathered. A failure in either bucket therefore
        // fails the whole lookup, so callers never see a partial map.
        return null
      }
    }

    // look up the subscription skus
    if (subSkuIds.isNotEmpty()) {
      val skuResults = querySkuDetails(billingClient, subSkuIds, BillingClient.ProductType.SUBS)
      if (skuResults.billingResult.isSuccess) {
        skuDetailsList.addAll(skuResults.skuDetails)
      } else {
        IapLog.e("[SkuInfoProvider] Failure when looking up subscription skus.  Details: ${skuResults.billingResult.toDebugString()}")
        return null
      }
    }

    IapLog.v("[SkuInfoProvider] Successfully retrieved vendor information for ${skuDetailsList.size} skus: ${skuDetailsList.map { m -> m.productId }.joinToString(",")}")

    // associateBy keeps insertion order: in-app results first, then subscriptions. If a product id
    // appears twice, the later entry overwrites the earlier one.
    return skuDetailsList.associateBy { it.productId }
  }

  /**
   * Same bucketing, order and all-or-nothing failure rule as tryGetSkuDetailsMap, but built on
   * SkuDetailsParams and keyed by SkuDetails.sku.
   */
  private suspend fun tryGetSkuDetailsMapBC(billingClient: BillingClient, skuDataList: List<SkuData>): Map<String, SkuDetails>? {
    // bucket the skuData by sub / non sub
    val subSkuIds = mutableListOf<String>()
    val skuIds = mutableListOf<String>()
    IapLog.t("[SkuInfoProvider] Building BC SKU Map")
    for (skuData in skuDataList) {
      if (skuData.IsSubscription) {
        IapLog.t("[SkuInfoProvider] Adding BC subscription '${skuData.SkuId}'")
        subSkuIds.add(skuData.SkuId)
      } else {
        IapLog.t("[SkuInfoProvider] Adding BC sku '${skuData.SkuId}'")
        skuIds.add(skuData.SkuId)
      }
    }

    val skuDetailsList = mutableListOf<SkuDetails>()

    // look up the non subscription skus
    if (skuIds.isNotEmpty()) {
      val skuResults = querySkuDetailsBC(billingClient, skuIds, BillingClient.ProductType.INAPP)
      if (skuResults.billingResult.isSuccess) {
        skuDetailsList.addAll(skuResults.skuDetails)
      } else {
        IapLog.e("[SkuInfoProvider] Failure when looking up non sub skus.  Details: ${skuResults.billingResult.toDebugString()}")
        return null
      }
    }

    // look up the subscription skus
    if (subSkuIds.isNotEmpty()) {
      val skuResults = querySkuDetailsBC(billingClient, subSkuIds, BillingClient.ProductType.SUBS)
      if (skuResults.billingResult.isSuccess) {
        skuDetailsList.addAll(skuResults.skuDetails)
      } else {
        IapLog.e("[SkuInfoProvider] Failure when looking up subscription skus.  Details: ${skuResults.billingResult.toDebugString()}")
        return null
      }
    }
    for (skuInfo in skuDetailsList){
        // Writes each SkuDetails' toString to standard output, separately from the IapLog summary
        // below.
        println(skuInfo.toString())
    }
    IapLog.v("[SkuInfoProvider] Successfully retrieved vendor information for ${skuDetailsList.size} skus: ${skuDetailsList.map { m -> m.sku }.joinToString(",")}")

    // Keyed by sku. As above, a duplicate sku keeps the last result.
    return skuDetailsList.associateBy { it.sku }
  }

  /**
   * Builds one Product entry per id, all with the same skuType, so the whole bucket is sent in a
   * single queryProductDetails request.
   */
  private suspend fun querySkuDetails(billingClient: BillingClient, skuIds: MutableList<String>, skuType: String): BillingClientQueryProductDetailsResults {
    IapLog.v("[SkuInfoProvider] Looking up sku info for ${skuIds.count()} skus of type '$skuType': $skuIds")
    val startTimeMs = System.currentTimeMillis()
    val skuProductList = mutableListOf<QueryProductDetailsParams.Product>()
    for (skuId in skuIds) {
      val sku = QueryProductDetailsParams.Product
        .newBuilder()
        .setProductId(skuId)
        .setProductType(skuType)
        .build();
      skuProductList.add(sku)
    }

    val queryProductDetailsParams =
      QueryProductDetailsParams.newBuilder()
        .setProductList(skuProductList)
        .build()

    // Suspends until the coroutine wrapper produces the billing result and the product list.
    // Callers check billingResult before reading the list.
    val queryResults = billingClient.queryProductDetailsAsyncCoroutine(queryProductDetailsParams)

    // Elapsed time is logged in seconds; for example, 1500 ms is logged as 1.5.
    val elapsedMs = System.currentTimeMillis() - startTimeMs
    IapLog.v("[SkuInfoProvider] Query sku details operation (sku type '$skuType') completed in ${elapsedMs / 1000.0}")

    return queryResults
  }

  /**
   * Legacy counterpart of querySkuDetails. The id list and type go straight into SkuDetailsParams
   * instead of per-product entries.
   */
  private suspend fun querySkuDetailsBC(billingClient: BillingClient, skuIds: MutableList<String>, skuType: String): BillingClientQuerySkuDetailsResults {
    IapLog.v("[SkuInfoProvider] Looking up BC sku info for ${skuIds.count()} skus of type '$skuType': $skuIds")
    val startTimeMs = System.currentTimeMillis()
    val skuDetailsParams =
      SkuDetailsParams
        .newBuilder()
        .setSkusList(skuIds)
        .setType(skuType)
        .build()

    val queryResults = billingClient.querySkuDetailsAsyncCoroutine(skuDetailsParams)

    val elapsedMs = System.currentTimeMillis() - startTimeMs
    IapLog.v("[SkuInfoProvider] Query BC sku details operation (sku type '$skuType') completed in ${elapsedMs / 1000.0}")

    return queryResults
  }

  /**
   * Payload of a "GetSkuInfo" request; the serialized field names are the property names exactly
   * as written.
   */
  @Serializable
  internal data class GetSkuInfoRequest(val SkuDataList: List<SkuData>)

  /**
   * IsSubscription decides whether the id is queried as SUBS or INAPP.
   */
  @Serializable
  internal data class SkuData(val SkuId: String, val IsSubscription: Boolean)

  /**
   * Whenever the shown code sets Succeeded to false, Items is empty.
   */
  @Serializable
  internal data class GetSkuInfoResponse(val Items: List<PurchasableItemDetails>, val Succeeded: Boolean)

  /**
   * Prices ending in E6 are micro-units as decimal strings, so 0.99 is "990000". For one-time
   * items, the subscription fields hold empty strings and a cycle count of -1.
   */
  @Serializable
  internal data class PurchasableItemDetails(
    // Identifier for this item.
    val ItemId: String,
    // What is the title of the item.
    val Title: String,
    val Description: String,
    // Pricing for this item.
    val PriceE6: String,
    // Formatted price string with currency symbol.
    val FormattedPrice: String?,
    // ISO 4217 currency code for price.  For example, "USD"
    val CurrencyCode: String?,
    // Is this item a subscription?
    val IsSubscription: Boolean,
    // The subscription renewal period in ISO 8601 format.
    val SubscriptionPeriod: String,
    // If there is a subscription offer, the Item Id of offer.
    val SubscriptionOfferItemId: String,
    // Formatted price string with currency symbol
    val SubscriptionOfferFormattedPrice: String?,
    // If there is a subscription offer, the price for the item in micro units
    // during the discount phase.  This could be 0 for a free trial.
    val SubscriptionOfferPriceE6: String,
    // If there is a subscription offer, the billing period in ISO-8601 format.
    val SubscriptionOfferPeriod: String?,
    // If there is a subscription offer, the number of billing cycles it lasts.
    val SubscriptionOfferBillingCycleCount: Int?
  )

  /**
   * Connects first, then picks the API path from the feature check result. Each path builds the
   * map for every requested SKU and converts each entry. A connection failure or a failed query
   * returns Succeeded=false with no items.
   */
  internal suspend fun handleGetSkuInfoRequest(request: GetSkuInfoRequest): GetSkuInfoResponse {
    IapLog.v("[SkuInfoProvider] Looking up sku info for requested skus")

    // Try to lazy connect if the billing client is not already active.
    val lazyConnectedBillingClient = billingClientWrapper.lazyConnectBillingClient()

    /**
     * Without a client no query is attempted, and the failure response goes straight back.
     */
    if (lazyConnectedBillingClient == null) {
      IapLog.e("[SkuInfoProvider] Unable to look up sku info because billing client failed to connect")
      return GetSkuInfoResponse(Items = emptyList<PurchasableItemDetails>(), Succeeded = false)
    }

    // Use the SkuDetails API when the feature check reports FEATURE_NOT_SUPPORTED.
    if(lazyConnectedBillingClient.isFeatureSupported("fff").responseCode == BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED){
      // The whole request list goes through the legacy SkuDetails lookup.
      val bCSkuDetailsMap = tryGetSkuDetailsMapBC(lazyConnectedBillingClient, request.SkuDataList)
      if (bCSkuDetailsMap == null) {
        IapLog.e("[SkuInfoProvider] Failed to obtain sku details for requested skus")
        return GetSkuInfoResponse(Items = emptyList<PurchasableItemDetails>(), Succeeded = false)
      }
      val purchasableItemDetailsList = mutableListOf<PurchasableItemDetails>()
      for (skuDetails in bCSkuDetailsMap.values) {
        // Positional mapping: IsSubscription is true only for SUBS-type SKUs. The offer item id is
        // always empty. The offer price, micros, period and cycle count come from the introductory
        // price fields.
        purchasableItemDetailsList.add(PurchasableItemDetails(
          skuDetails.sku,
          skuDetails.title,
          skuDetails.description,
          skuDetails.priceAmountMicros.toString(),
          skuDetails.price,
          skuDetails.priceCurrencyCode,
          skuDetails.type == BillingClient.SkuType.SUBS,
          skuDetails.subscriptionPeriod,
          "",
          skuDetails.introductoryPrice,
          skuDetails.introductoryPriceAmountMicros.toString(),
          skuDetails.introductoryPricePeriod,
          skuDetails.introductoryPriceCycles))
      }
      // Items follow map order, which puts in-app SKUs before subscriptions.
      return GetSkuInfoResponse(Items = purchasableItemDetailsList, Succeeded = true)
    }else{
      // Build the SkuDetails map.
      val skuDetailsMap = tryGetSkuDetailsMap(lazyConnectedBillingClient, request.SkuDataList)
      // A null map means a store query failed. Partial results are never returned.
      if (skuDetailsMap == null) {
        IapLog.e("[SkuInfoProvider] Failed to obtain sku details for requested skus")
        return GetSkuInfoResponse(Items = emptyList<PurchasableItemDetails>(), Succeeded = false)
      }
      val purchasableItemDetailsList = mutableListOf<PurchasableItemDetails>()
      // A product with non-empty subscriptionOfferDetails is converted as a subscription; any
      // other product is converted as a one-time purchase.
      for (skuDetails in skuDetailsMap.values) {
        IapLog.v("[SkuInfoProvider] Converting SkuId ${skuDetails.productId} to PurchasableItemDetails")
        val offerDetails =  skuDetails.subscriptionOfferDetails
        if (offerDetails != null && offerDetails.isNotEmpty()) {
          IapLog.v("[SkuInfoProvider] Found a subscription with SkuId ${skuDetails.productId}")
          // More than one offer entry counts as an offer. Only the first entry's pricing phases
          // are read in either case.
          val isOffer = offerDetails.size > 1
          if(isOffer){
            IapLog.v("[SkuInfoProvider] Found an offer for a Subscription with SKuId ${skuDetails.productId}")
          }
          // Try to retrieve the Phases based on the presence or absence of an offer
          val offer = offerDetails[0]
          var offerPhase : ProductDetails.PricingPhase? = null
          var subscriptionPhase : ProductDetails.PricingPhase? = null
          var offerItemId : String = ""
          // Phase 0 is treated as the offer and phase 1 as the regular price only when there is an
          // offer and the first entry has at least two phases. Example: phases [free 7-day, 4.99
          // monthly] give SubscriptionOfferPriceE6 "0" and PriceE6 "4990000". Otherwise phase 0 is
          // the regular price and the offer fields stay null.
          if(isOffer && offer.pricingPhases.pricingPhaseList.count()>1){
            offerPhase = offer.pricingPhases.pricingPhaseList[0]
            subscriptionPhase = offer.pricingPhases.pricingPhaseList[1]
            // A fixed literal becomes the offer item id whenever an offer phase is used; the id is
            // not taken from the store data.
            offerItemId = "niaoffer"
            IapLog.v("[SkuInfoProvider] Formatted Price for Subscription SkuId ${skuDetails.productId} is ${subscriptionPhase?.formattedPrice}")
            IapLog.v("[SkuInfoProvider] Formatted Price for Subscription Offer SkuId ${skuDetails.productId} is ${offerPhase?.formattedPrice}")
          }
          else{
            // With no usable offer, the first phase supplies the regular price and offerItemId
            // stays empty.
            subscriptionPhase = offer.pricingPhases.pricingPhaseList[0]
            IapLog.v("[SkuInfoProvider] Pricing Info for Subscription ${subscriptionPhase?.formattedPrice}")
          }

          if(subscriptionPhase != null) {
            purchasableItemDetailsList.add(
              PurchasableItemDetails(
                ItemId = skuDetails.productId,
                Title = skuDetails.title,
                Description = skuDetails.description,
                PriceE6 = subscriptionPhase.priceAmountMicros.toString(),
                FormattedPrice = subscriptionPhase.formattedPrice,
                CurrencyCode = subscriptionPhase.priceCurrencyCode,
                IsSubscription = true,
                // Google Play Store returns subscription periods in ISO 8601 format.
                SubscriptionPeriod = subscriptionPhase.billingPeriod,
                // Offer Id cannot be null.
                SubscriptionOfferItemId = offerItemId,
                SubscriptionOfferFormattedPrice = offerPhase?.formattedPrice,
                SubscriptionOfferPriceE6 = offerPhase?.priceAmountMicros.toString(),
                SubscriptionOfferPeriod = offerPhase?.billingPeriod,
                SubscriptionOfferBillingCycleCount = offerPhase?.billingCycleCount,
              )
            )
          }
        }
        else{
          // Prices come from the one-time offer details. Subscription fields get empty strings and
          // -1 so the receiver can tell the item is not a subscription.
          val oneTimePurchaseOfferDetails = skuDetails.oneTimePurchaseOfferDetails
          purchasableItemDetailsList.add(
            PurchasableItemDetails(
              ItemId = skuDetails.productId,
              Title = skuDetails.title,
              Description = skuDetails.description,
              PriceE6 = oneTimePurchaseOfferDetails?.priceAmountMicros.toString(),
              FormattedPrice = oneTimePurchaseOfferDetails?.formattedPrice,
              CurrencyCode = oneTimePurchaseOfferDetails?.priceCurrencyCode,
              IsSubscription = false,
              SubscriptionPeriod = "",
              SubscriptionOfferItemId = "",
              SubscriptionOfferFormattedPrice = "",
              SubscriptionOfferPriceE6 = "",
              SubscriptionOfferPeriod = "",
              SubscriptionOfferBillingCycleCount = -1,
            )
          )
        }
      }
      // Every product in the map yields one item, in map order, and the response is marked
      // successful.
      return GetSkuInfoResponse(Items = purchasableItemDetailsList, Succeeded = true)
    }


  }

}
