package com.sytenia.platform.iap.googleplay

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingFlowParams.ProductDetailsParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.sytenia.platform.nativeutil.ManagedProxy
import com.sytenia.platform.nativeutil.NiaAssert
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.Serializable

/**
 * Responsible for handling "PurchaseItem" messages sent from managed code.
 *
 * This class obeys the following responsibilities:
 *   1) Listening to spontaneous purchase updates from the store
 *   2) Initiating purchases for user-initiated purchases
 *   3) When receiving purchase updates, finishing the transaction and
 *      then sending an acknowledge request to the store.
 *   4) Retrying purchases where possible.
 */
internal class PurchaseHandler(
    private val iapScope: CoroutineScope,
    private val activity: Activity,
    private val billingClientWrapper: BillingClientWrapper,
    private val skuInfoProvider: SkuInfoProvider,
    private val redeemHandler: RedeemHandler,
    private val managedProxy: ManagedProxy,
    private val fullPurchaseUpdateChannel: ReceiveChannel<List<PurchaseUpdate>>,
    private val purchaseUpdateChannel: Channel<PurchaseUpdate>,
    private val queryPurchaseHandler: QueryPurchaseHandler,
) {
  fun start() {
    with(managedProxy) {
      /**
       * Handle the "PurchaseItem" request sent from managed code.
       */
      registerTwoWayNativeRequestHandler<
          PurchaseItemRequest,
          PurchaseItemResponse>(
          "PurchaseItem",
          iapScope,
          ::handlePurchaseItemRequest)
    }

    // Both monitors run for the lifetime of iapScope. They share purchaseUpdateChannel, and
    // updates are handled strictly one at a time in arrival order.
    iapScope.launch { monitorPurchaseUpdates() }
    iapScope.launch { monitorFullPurchaseUpdates() }
  }

  /**
   * Represents the contents of the "PurchaseItem" request sent from managed code
   * to kick off a purchase of the given |skuId|.
   */
  @Serializable
  internal data class PurchaseItemRequest(
      val SkuId: String,
      val IsSubscription: Boolean,
      val DeveloperPayload: String,
      val EnableSubscriptionOffer : Boolean,
      val TieredSubscriptionSkuId: String,
      val IsUpgrade: Boolean
  )

  /**
   * Represents the output from the "PurchaseItem" request made from managed code.
   */
  @Serializable
  internal data class PurchaseItemResponse(
      val PurchaseResult: String
  )

  /**
   * Represents information about a user initiated purchase that is taking place.
   */
  private data class UserPurchaseInfo(
      val skuId: String,
      val completable: CompletableDeferred<PurchaseResult> =
          CompletableDeferred()
  )

  /**
   * Indicates the current state of an order.
   */
  private enum class OrderState {
    // The purchase is currently being processed / redeemed.
    PROCESSING,
    // The purchase is pending payment to Google
    PENDING,
    // The purchase is fully processed and redeemed.
    HANDLED,
    // The purchase has failed
    FAILED,
  }

  /**
   * This is used to track the progress of all orders so that the 'PurchaseHandler'
   * can tell whether or not an order is new, pending, or
   * has already been processed.
   */
  private data class OrderInfo(
      val orderId: String,
      var currentState: OrderState,
      var errorCount: Int = 0,
  )

  /** Listens to incoming purchase updates that happen outside of the capability of IapSdk. */
  private suspend fun monitorFullPurchaseUpdates() {
    while (true) {
      val purchaseUpdates = fullPurchaseUpdateChannel.receive()

      // Check to see if IapSdk initiated a purchase of its own and needs to be updated.
      val purchaseInfo = userPurchaseInProgress
      // Every batch from the store is checked against the purchase this SDK is waiting on. If the
      // batch does not mention that sku, the waiting request is released as USER_CANCELLED,
      // because no later update would ever complete it.
      if (purchaseInfo != null) {
        val hasUpdate = purchaseUpdates.any {
          it.purchase.products.contains(purchaseInfo.skuId)
        }

        if (!hasUpdate) {
          // We made a purchase but never received an update.  Assume that it was cancelled by
          // the user.
          userPurchaseInProgress = null
          IapLog.v(
              "Received full purchase update but could not find the current user-initiated " +
                  "purchase in progress!   Assuming that the purchase was cancelled.")
          purchaseInfo.completable.complete(PurchaseResult.USER_CANCELLED)
        }
      }

      // The cancellation check above must finish before the updates are forwarded. Otherwise
      // handlePurchaseUpdate could match and clear the same in-progress purchase first.
      for (update in purchaseUpdates) {
        purchaseUpdateChannel.send(update)
      }
    }
  }

  /** Listens to incoming purchase updates that happen outside of the capability of IapSdk. */
  private suspend fun monitorPurchaseUpdates() {
    while (true) {
      val (billingResult, purchase) = purchaseUpdateChannel.receive()

      IapLog.v("[PurchaseHandler] Received new purchase update. " +
          "Billing Result: ${billingResult.toDebugString()}, " +
          "Purchase Skus: ${purchase.products.joinToString(" ")}, " +
          "Purchase State: ${purchase.purchaseStateStr}")



      // Orders are keyed by orderId, so one order can be redeemed at most once per HANDLED
      // outcome. The map lives only in memory and is never pruned, so the history starts empty on
      // every new PurchaseHandler.
      var orderInfo = orderHistory[purchase.orderId]
      if (orderInfo == null) {
        // This is the first time that we've seen this order so process it.
        orderInfo = OrderInfo(purchase.orderId, OrderState.PROCESSING)
        orderHistory[orderInfo.orderId] = orderInfo


        IapLog.v("[PurchaseHandler] Received new purchase update for sku " +
            "'${purchase.products.joinToString(" ")}' " +
            "(order ${purchase.orderId}).  Processing it.")

      } else {
        when {
          orderInfo.currentState == OrderState.HANDLED -> {
            // The purchase is fully processed.  There is currently nothing that needs to be
            // done.
            IapLog.v("[PurchaseHandler] Purchase update for " +
                "sku '${purchase.products.joinToString(" ")}' " +
                "(order ${purchase.orderId}) was already handled previously. Skipping")
            continue
          }
          orderInfo.currentState == OrderState.PROCESSING -> {
            // Nothing new to do since the order is already in progress.
            NiaAssert.fail("[PurchaseHandler] Purchase update for " +
                "sku '${purchase.products.joinToString(" ")}' " +
                "(order ${purchase.orderId}) is already in progress.  Skipping")
            continue
          }
          // This check runs before the FAILED branch, so an order that has failed
          // MAX_RETRY_ATTEMPTS times (3) is never retried. With 3, the first attempt plus two
          // retries are allowed: errorCount goes 1, 2, 3 and the fourth update is skipped.
          orderInfo.errorCount >= MAX_RETRY_ATTEMPTS -> {
            // The order has previously failed the maximum number of times so don't
            // retry again.
            IapLog.v("[PurchaseHandler] Purchase update for " +
                "sku '${purchase.products.joinToString(" ")}' " +
                "(order ${purchase.orderId}) has already been retried the maximum " +
                "number of times ($MAX_RETRY_ATTEMPTS).  Skipping")
            continue
          }
          // Setting PROCESSING before the call below keeps a duplicate update for the same order
          // from being redeemed twice while this one is still running.
          orderInfo.currentState == OrderState.FAILED -> {
            // The purchase failed so try again to see if the error is still happening.
            IapLog.v("[PurchaseHandler] Another purchase update for " +
                "sku '${purchase.products.joinToString(" ")}' " +
                "(order ${purchase.orderId}) which failed previously.  Trying again for " +
                "attempt ${orderInfo.errorCount + 1} / $MAX_RETRY_ATTEMPTS")

            // pass through to below.
            orderInfo.currentState = OrderState.PROCESSING
          }
          orderInfo.currentState == OrderState.PENDING -> {
            IapLog.v("[PurchaseHandler] Another purchase update for " +
                "sku '${purchase.products.joinToString(" ")}' " +
                "(order ${purchase.orderId}).  Processing it again")
            orderInfo.currentState = OrderState.PROCESSING
          }
          else -> {
            NiaAssert.fail("[PurchaseHandler] Unknown order state " +
                "'${orderInfo.currentState}'")
            continue
          }
        }
      }

      val updateState = handlePurchaseUpdate(billingResult, purchase)
      IapLog.v("[PurchaseHandler] Purchase update for sku " +
          "'${purchase.products.joinToString(" ")}' " +
          "(order ${purchase.orderId}) completed with order state: " +
          updateState)

      // handlePurchaseUpdate only ever returns PENDING, FAILED or HANDLED. Storing PROCESSING here
      // would make every later update for this order hit the "already in progress" branch and be
      // skipped for good.
      NiaAssert.that(updateState != OrderState.PROCESSING)

      if (updateState == OrderState.FAILED) {
        orderInfo.errorCount++
      }

      orderInfo.currentState = updateState

    }
  }

  /** Indicates if a user initiated purchase is currently in progress. */
  private var userPurchaseInProgress: UserPurchaseInfo? = null

  /**
   * Indicates the orders that have been handled.  This is used to determine if the same order
   * has already been handled or is currently being handled.
   */
  private val orderHistory = mutableMapOf<String, OrderInfo>()

  /**
   * Handler on the ui thread.  Used for launching the billing flow.
   */
  private val uiThreadHandler = Handler(Looper.getMainLooper());

  /**
   * The maximum number of times that a failed purchase should be retried.
   */
  private val MAX_RETRY_ATTEMPTS = 3

  /**
   * Mutex used to help synchronize successive tasks from managed code.
   */
  private val userPurchaseMutex = Mutex()

  /**
   * Handle a purchase item request sent from managed code.
   */
  internal suspend fun handlePurchaseItemRequest(
      request: PurchaseItemRequest
  ): PurchaseItemResponse {
    if (userPurchaseMutex.isLocked) {
      IapLog.v("[PurchaseHandler] Waiting for previous purchase operation to " +
          "complete before executing new request for sku " +
          "'${request.SkuId}'")
    }

    // Only one purchase runs at a time. The lock is held until the store update completes the
    // deferred, not just until the popup returns, so a second request cannot overwrite
    // userPurchaseInProgress.
    userPurchaseMutex.withLock {
      val result = handlePurchaseItemRequestImpl(request)
      return PurchaseItemResponse(result.value)
    }
  }

  private suspend fun handlePurchaseItemRequestImpl(
      request: PurchaseItemRequest
  ): PurchaseResult {
    // In order to get the purchase flow from the billing client, we need to provide it
    // with the sku details that we want to sell to the user.  This is looked up using the
    // `QueryDetails` api which requires an already connected billing client.
    IapLog.v("[PurchaseHandler] Received purchase request for sku '${request.SkuId}'")
    val billingClient = billingClientWrapper.lazyConnectBillingClient();

    if (billingClient == null) {
      IapLog.e("[PurchaseHandler] Failed to connect to google billing service")
      return PurchaseResult.BILLING_UNAVAILABLE;
    }

    if (request.DeveloperPayload.isNullOrEmpty()) {
      IapLog.e("[PurchaseHandler] Developer Payload is either null or empty")
      return PurchaseResult.FAILURE;
    }

    val billingResult: BillingResult
    val startTimeStamp: Long

    // "fff" is the product details feature; -2 means it is not supported.
    val result = billingClient.isFeatureSupported("fff")
    // Only a responseCode of -2 takes the older SkuDetails path. Any other code, errors included,
    // uses ProductDetails.
    if (result.responseCode != -2) {
      val skuDetails = skuInfoProvider.tryGetSkuDetails(
          billingClient, request.SkuId, request.IsSubscription
      )
      if (skuDetails == null) {
        IapLog.e("[PurchaseHandler] Failed to look up sku details for given " +
            "sku '${request.SkuId}'")
        return PurchaseResult.FAILURE
      }
      var offerToken: String? = null;
      val offerDetails = skuDetails.subscriptionOfferDetails;
      // When there is more than one offer, EnableSubscriptionOffer picks index 0 and otherwise
      // index 1. With exactly one offer, index 0 is used either way.
      if (!offerDetails.isNullOrEmpty()) {
        // Not combining the if statements to allow us to log errors
        if (offerDetails.size > 1){
          if (request.EnableSubscriptionOffer){
            offerToken = offerDetails[0].offerToken
          } else {
            offerToken = offerDetails[1].offerToken
          }
        } else {
          if (request.EnableSubscriptionOffer){
            IapLog.e("[PurchaseHandler] This should not be possible, if we do not have an offer EnableSubscriptionOffer should not be true for sku " +
                "'${request.SkuId}'")
          }
          offerToken = offerDetails[0].offerToken
        }
      }

      val productDetailsParamsList = if (offerToken != null) {
        listOf(ProductDetailsParams.newBuilder()
          .setProductDetails(skuDetails)
          .setOfferToken(offerToken)
          .build()
        )
      } else {
        listOf(ProductDetailsParams.newBuilder()
          .setProductDetails(skuDetails)
          .build()
        )
      }

      var updateParams: BillingFlowParams.SubscriptionUpdateParams? = null;

      if (request.TieredSubscriptionSkuId != null) {
        // The replacement mode is 2 for an upgrade and 1 otherwise. It is passed as a raw
        // proration mode to the builder.
        val replacementMode = if (request.IsUpgrade) 2 else 1
        // The first local purchase whose products contain the tiered sku supplies the old token.
        // If none matches, the flow launches as a plain purchase.
        for (purchase in queryPurchaseHandler.localPurchaseList) {
          if (purchase.products.contains(request.TieredSubscriptionSkuId)) {
            IapLog.v("[PurchaseHandler] Found the purchase token associated with a tiered subscription")
            val tieredSubscriptionSkuToken = purchase.purchaseToken;

            updateParams =
            BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                .setOldPurchaseToken(tieredSubscriptionSkuToken)
                .setReplaceProrationMode(replacementMode)
                .build()
            break;
          }
        }
      }

      IapLog.v("[PurchaseHandler] Launching user purchase flow for sku '${request.SkuId}'...")
      // The timestamp is taken just before the popup, so the logged duration covers only user
      // interaction, not the sku lookups.
      startTimeStamp = System.currentTimeMillis()
      var billingParams: BillingFlowParams = if (updateParams != null) {
        IapLog.v("[PurchaseHandler] Updating a subscription purchase")
        BillingFlowParams.newBuilder()
              .setSubscriptionUpdateParams(updateParams)
              .setProductDetailsParamsList(productDetailsParamsList)
              .setObfuscatedAccountId(request.DeveloperPayload)
              .build()
      } else {
        BillingFlowParams.newBuilder()
              .setProductDetailsParamsList(productDetailsParamsList)
              .setObfuscatedAccountId(request.DeveloperPayload)
              .build()
      }
      billingResult = showUserPurchasePopup(billingClient, billingParams)

    } else {
      @Suppress("DEPRECATION")
      val skuDetails = skuInfoProvider.tryGetSkuDetailsBC(
          billingClient, request.SkuId, request.IsSubscription
      )
      if (skuDetails == null) {
        IapLog.e("[PurchaseHandler] Failed to look up sku details for given " +
            "sku Backwards Compatibilty'${request.SkuId}'")
        return PurchaseResult.FAILURE
      }

      IapLog.v("[PurchaseHandler] Launching user purchase flow for sku " +
        "for Backwards Compatibilty '${request.SkuId}'...")
      startTimeStamp = System.currentTimeMillis()

      @Suppress("DEPRECATION")
      val billingParams = BillingFlowParams.newBuilder()
          .setSkuDetails(skuDetails)
          .setObfuscatedAccountId(request.DeveloperPayload)
          .build()

      billingResult = showUserPurchasePopup(billingClient, billingParams)
    }


    // Both branches assign startTimeStamp before reaching this line; the early returns happen
    // before it is set.
    val endTimeStamp = System.currentTimeMillis()
    IapLog.v("[PurchaseHandler] User purchase operation completed " +
        "in ${(endTimeStamp - startTimeStamp) / 1_000.0} seconds for sku: ${request.SkuId}")


    // The API here is a bit under-documented but it seems as though the semantics are simply:
    //   1) If the user cancelled then this is signalled in the billing result.
    //   2) If we are currently processing this purchase then this is signalled in the
    //      billing result.
    //   3) If we can complete the purchase then this is signalled in the billing result AND
    //      an update event will be sent to the `PurchasesUpdatedListener` that was registered
    //      when the billing client was built.
    //   4) If the purchase fails then this is signalled in the billing result AND an update
    //      event will NOT be sent to the `PurchasesUpdatedListener`
    IapLog.v("[PurchaseHandler] Received result from user purchase flow " +
        "for sku '${request.SkuId}': " +
        billingResult.toDebugString())

    // Just early-out if there's an issue.
    if (billingResult.responseCode == BillingResponseCode.USER_CANCELED) {
      return PurchaseResult.USER_CANCELLED
    }
    if (billingResult.responseCode != BillingResponseCode.OK) {
      return PurchaseResult.FAILURE
    }

    // If we've reached this point then the purchase sequence completed successfully.
    // Do NOT process the purchase here (such as granting the user their requested product).
    // Since the purchase was successful, the purchase update event will be sent to the
    // `PurchasesUpdatedListener` which will take care of processing the purchase.
    //
    // We do however need to wait for that update event.  Otherwise, subsequent purchase requests
    // would fail in the meantime because a purchase is already in-progress.
    val userPurchaseInfo = UserPurchaseInfo(skuId = request.SkuId)

    // userPurchaseInProgress is set only after launchBillingFlow returns OK, and the mutex above
    // serializes requests, so no other user purchase can be pending here.
    NiaAssert.that(
        userPurchaseInProgress == null
    )

    // This must be set before awaiting. The monitors clear it and complete the deferred when the
    // matching update or a batch without it arrives.
    userPurchaseInProgress = userPurchaseInfo

    IapLog.v("[PurchaseHandler] Now waiting for purchase update event for " +
        "user purchase of sku '${request.SkuId}'")

    // This suspends until one of the purchase monitors completes the deferred, and it has no
    // timeout. If no update ever arrives, the mutex stays held.
    val purchaseResult = userPurchaseInfo.completable.await()
    NiaAssert.that(
        userPurchaseInProgress == null
    )
    return purchaseResult
  }

  /**
   * Given a billing client and some parameters for the purchase, launch the purchase popup
   * so that the user can select the method of payment.
   */
  suspend fun showUserPurchasePopup(
      billingClient: BillingClient,
      billingParams: BillingFlowParams): BillingResult {

    // This needs to be called from the ui-thread so we use a handler to switch over.
    val billingResultCompletable = CompletableDeferred<BillingResult>()
    // launchBillingFlow must run on the main looper. The coroutine suspends on the deferred
    // instead of blocking the calling thread.
    uiThreadHandler.post {
      val billingResult = billingClient.launchBillingFlow(activity, billingParams)
      billingResultCompletable.complete(billingResult)
    }

    return billingResultCompletable.await()
  }


  /**
   * Process a response that was gotten when the user requested a new purchase.
   */
  private suspend fun processUserPurchase(
      billingResult: BillingResult,
      purchase: Purchase?): PurchaseResult {

    if (billingResult.responseCode == BillingResponseCode.USER_CANCELED) {
      return PurchaseResult.USER_CANCELLED
    }
    if (billingResult.responseCode != BillingResponseCode.OK) {
      return PurchaseResult.FAILURE
    }
    // A null purchase with an OK code is reported as FAILURE rather than thrown, so the waiting
    // request is always completed.
    if (purchase == null) {
      IapLog.e("[PurchaseHandler] Received null purchase value and yet also received success response code")
      return PurchaseResult.FAILURE
    }

    IapLog.v("[PurchaseHandler] Purchase of skus '${purchase.products}' returned with purchase " +
        "state '${purchase.purchaseStateStr}'")
    // PENDING is reported to managed code as PURCHASE_DEFERRED. The order stays PENDING so a later
    // update can redeem it.
    if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
      return PurchaseResult.PURCHASE_DEFERRED
    }
    if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
      return PurchaseResult.FAILURE
    }



    val success = redeemHandler.tryRedeemAndConsumePurchase(purchase)
    if (!success) {
      return PurchaseResult.FAILURE
    }

    return PurchaseResult.SUCCESS
  }

  /**
   * Process a status update for a user initiated purchase.
   */
  private suspend fun handleUserPurchaseUpdate(
      purchaseInfo: UserPurchaseInfo,
      billingResult: BillingResult,
      purchase: Purchase?): OrderState {

    IapLog.v("[PurchaseHandler] Received billing result for user initiated purchase of sku " +
        "'${purchaseInfo.skuId}': " + billingResult.toDebugString())


    val result = processUserPurchase(billingResult, purchase)

    // The managed request waiting in handlePurchaseItemRequestImpl resumes with this result, even
    // if the order state returned below is FAILED or PENDING.
    purchaseInfo.completable.complete(result)

    // USER_CANCELLED and SUCCESS both map to HANDLED, so a cancelled purchase is never retried.
    return if (result == PurchaseResult.PURCHASE_DEFERRED) {
      OrderState.PENDING
    } else if (result == PurchaseResult.FAILURE) {
      OrderState.FAILED
    } else {
      OrderState.HANDLED
    }
  }

  /**
   * This is the entry point for handling purchase updates.  It looks at the given information and
   * determines if the purchase was one in progress or if it was spontaneous (such as payment being
   * deferred until later).
   */
  private suspend fun handlePurchaseUpdate(
      billingResult: BillingResult,
      purchase: Purchase): OrderState {

    // Note:
    // For spontaneous purchases, the billing response code will be OK if there was no issue with
    // the order, or ANY OTHER value if there were issues.
    val userPurchaseInfo = userPurchaseInProgress

    // An update counts as this SDK's own purchase only if its products include the requested sku.
    // Clearing userPurchaseInProgress here means a second update for that sku is treated as
    // spontaneous.
    if (userPurchaseInfo != null &&
        purchase.products.contains(userPurchaseInfo.skuId)
    ) {
      userPurchaseInProgress = null
      return handleUserPurchaseUpdate(userPurchaseInfo, billingResult, purchase)
    }

    // If we get here then the purchase was NOT initiated by this sdk (i.e. it's a 'spontaneous'
    // purchase event.  That could be a new event or a previously pending event getting handled).
    return handleSpontaneousPurchaseUpdate(billingResult, purchase)
  }

  /**
   * This is the entry point for handling autonomous purchase updates - i.e. user updates that
   * was NOT initiated by this sdk.  This could either be a new event, or a pending event
   * finishing.
   */
  private suspend fun handleSpontaneousPurchaseUpdate(
      billingResult: BillingResult,
      purchase: Purchase): OrderState {

    IapLog.v("[PurchaseHandler] Received spontaneous purchase update for sku " +
        "'${purchase.products.joinToString(" ")}'.  " +
        "Billing Result: ${billingResult.toDebugString()}")

    // Spontaneous updates with a non-OK code become FAILED and count toward the retry limit.
    if (billingResult.responseCode != BillingResponseCode.OK) {
      IapLog.e("[PurchaseHandler] Expected spontaneous purchase to have " +
          "billing response code of OK but instead found: " +
          billingResult.responseCodeStr)
      return OrderState.FAILED
    }

    if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
      IapLog.v("[PurchaseHandler] Received PENDING status for purchase of skus " +
          "'${purchase.products.joinToString(" ")}'.  Ignoring purchase update.")
      return OrderState.PENDING
    }

    // Any state other than PENDING or PURCHASED is marked HANDLED, so further updates for that
    // order are skipped instead of retried.
    if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
      IapLog.e("[PurchaseHandler] Unexpected purchase state " +
          "(${purchase.purchaseStateStr}) for spontaneous purchase of skus " +
          "'${purchase.products.joinToString(" ")}'.  Ignoring purchase update.")
      return OrderState.HANDLED
    }

    val success = redeemHandler.tryRedeemAndConsumePurchase(purchase)
    // A failed redeem becomes FAILED, so the next store update for this order retries the redeem,
    // up to the limit.
    return if (success) OrderState.HANDLED else OrderState.FAILED
  }
}
