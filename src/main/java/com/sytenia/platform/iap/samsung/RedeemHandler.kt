package com.sytenia.platform.iap.samsung

import com.sytenia.platform.nativeutil.ManagedProxy
import com.sytenia.platform.nativeutil.NiaAssert
import kotlinx.serialization.Serializable

// Handles redeem related requests and maintains all state relevant to redeeming
// purchases.
internal class RedeemHandler(private val managedProxy: ManagedProxy) {
  // Is purchaseId in progress of being redeemed?
  fun isRedeemInProgress(purchaseId: String): Boolean {
    return purchaseIdsInProgress.contains(purchaseId)
  }

  // Has purchaseId been successfully redeemed in the past?
  fun hasPurchaseBeenRedeemed(purchaseId: String): Boolean {
    return redeemedPurchaseIds.contains(purchaseId)
  }

  // Tries to redeem jsonString and purchaseId with specified
  // item (if not already redeemed).
  // Returns whether it successfully redeemed (true if the purchase was already redeemed,
  // false if a redeem of the same purchase is already in progress).
  suspend fun tryRedeemPurchase(
      jsonString: String, purchaseId: String, itemId: String
  ): Boolean {
    // Repeat calls for a redeemed id return true without sending another request.
    if (redeemedPurchaseIds.contains(purchaseId)) {
      IapLog.v {
        "[Redeem] Requested purchase of sku '" + itemId + "' ('" + purchaseId +
        "') has already been redeemed"
      }
      return true
    }

    // A false result from add means a redeem of this id is still running. Marking the id before
    // the first suspension point stops a second caller from sending the same request.
    if (!purchaseIdsInProgress.add(purchaseId)) {
      IapLog.e {
        "[Redeem] Attempted to redeem purchase that is already in" +
        " the process of being redeemed (sku '" + itemId + "')"
      }
      return false
    }

    var redeemSucceeded: Boolean
    try {
      val startTimestamp = System.currentTimeMillis()
      redeemSucceeded = tryRedeemPurchaseImpl(jsonString, purchaseId, itemId)

      val timeTakenMs = System.currentTimeMillis() - startTimestamp
      IapLog.v {
        "[Redeem] Redeem operation completed in " + (timeTakenMs / 1000.0) +
        " seconds for skus: " + itemId
      }

      // Only successes are remembered; a failed redeem leaves the id unmarked so a later call
      // sends the request again.
      if (redeemSucceeded) {
        redeemedPurchaseIds.add(purchaseId)
      }
    } finally {
      // The in-progress mark is always cleared, even when the request throws, so a failed or
      // cancelled redeem can be retried. The assert checks that nothing else removed the id
      // meanwhile.
      NiaAssert.that(purchaseIdsInProgress.remove(purchaseId))
    }
    return redeemSucceeded
  }

  private suspend fun tryRedeemPurchaseImpl(
      jsonString: String, purchaseId: String, itemId: String
  ): Boolean {
    val redeemRequest = RedeemRequest(jsonString, purchaseId, itemId)
    IapLog.v {
      "[Redeem] Attempting to redeem purchase of sku '" + itemId +
      "' (purchase id " + purchaseId + ")..."
    }
    val redeemResponse: RedeemResponse =
        managedProxy.sendTwoWayManagedRequest("RedeemPurchase", redeemRequest)
    if (redeemResponse.Succeeded) {
      IapLog.v { "[Redeem] Sku '" + itemId + "' was successfully redeemed" }
    } else {
      IapLog.e { "[Redeem] Sku '" + itemId + "' failed to be redeemed" }
    }

    return redeemResponse.Succeeded
  }

  /**
   * The property names are the field names of the serialized request, so renaming them changes the
   * wire format.
   */
  @Serializable private data class RedeemRequest(
      val PurchaseData: String,
      val PurchaseId: String,
      val SkuId: String
  )
  @Serializable private data class RedeemResponse(val Succeeded: Boolean)

  /**
   * Both sets are plain mutable sets, so callers are expected to reach them from a single thread.
   */
  private val purchaseIdsInProgress = mutableSetOf<String>()
  private val redeemedPurchaseIds = mutableSetOf<String>()
}
