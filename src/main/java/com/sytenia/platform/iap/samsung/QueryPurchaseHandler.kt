/*
 * Recovers owned Samsung store purchases. Each native "OnResume" request, plus one query launched
 * by start, asks the store for the owned list and passes every item with no redeem in progress to
 * RedeemHandler. It then asks the store to consume the consumable items that were redeemed. Three
 * flags coordinate this: start may run only once, a trigger that arrives while a query is running
 * returns at once, and after a failed or throwing query the next trigger is skipped.
 */
package com.sytenia.platform.iap.samsung

import com.sytenia.platform.nativeutil.ManagedProxy
import com.sytenia.platform.nativeutil.NiaAssert
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class QueryPurchaseHandler(
  private val redeemHandler: RedeemHandler,
  private val iapScope: CoroutineScope,
  private val managedProxy: ManagedProxy,
  private val samsungApi: SamsungApi,
) {
  /**
   * Checked by the assertion in start, so the OnResume handler is registered at most once per
   * instance.
   */
  private var hasStarted = false
  /**
   * A second trigger that arrives while a query is suspended in a store call returns without
   * querying, rather than queueing another query.
   */
  private var queryPurchaseInProgress = false
  /**
   * This is consumed by whichever call comes next, not only an OnResume one. For example, after a
   * query fails, the next trigger returns early and clears the flag, and the trigger after that
   * runs a full query.
   */
  private var skipNextOnResumeEvent = false
  fun start() {
    NiaAssert.that(!hasStarted)
    hasStarted = true
    // The handler is registered before the first query is launched, so an OnResume that arrives
    // during that first query meets the in-progress guard.
    managedProxy.registerOneWayNativeRequestHandler("OnResume", iapScope) {
      executeQueryPurchases()
    }
    iapScope.launch { executeQueryPurchases() }
  }

  suspend fun executeQueryPurchases() {
    // The skip check runs before the in-progress check, so a skipped call clears the flag without
    // looking at whether a query is running.
    if (skipNextOnResumeEvent) {
      IapLog.v {
        "[$TAG] Received OnResume notification, but skipping this one"
      }
      skipNextOnResumeEvent = false
      return
    }
    IapLog.v {
      "[$TAG] Received OnResume notification"
    }
    if (queryPurchaseInProgress) {
      IapLog.v {
        "[$TAG] Query purchase triggered but it is already in progress, so skipping second request"
      }
      return
    }

    queryPurchaseInProgress = true
    try {
      var querySuccessful = false
      querySuccessful = executeQueryPurchasesImpl()
      if (!querySuccessful) {
        // After a failed query the next OnResume notification is ignored.
        skipNextOnResumeEvent = true
      }
    } catch (t: Throwable) {
      skipNextOnResumeEvent = true
      throw t
    } finally {
      // Clearing the flag in finally keeps an exception from blocking every later query.
      queryPurchaseInProgress = false
    }
  }

  /*
   * Asks the samsung store for all of the user's owned items and tries to redeem each one that
   * has no redeem in progress.  Consumable purchases that were redeemed successfully are then
   * sent back to the samsung store to be consumed.
   *
   * Returns false if getOwnedList or the consume request fails, true otherwise.
   */
  suspend fun executeQueryPurchasesImpl(): Boolean {
    IapLog.v {
      "[$TAG] Sending Query Purchase request to samsung store (aka getOwnedList)"
    }
    // The status is checked in order: success first, then a non-null errorVo, then
    // errorVo.isSuccess, then a non-null list. Only when all four pass does processing continue.
    val (success, errorVo, ownedList) = samsungApi.getOwnedList("all")
    if (!success) {
      IapLog.e {
        "[$TAG] Failed when looking up previous purchases!  Unable to connect to samsung server.  Will try again later."
      }
      return false
    } else if (errorVo == null) {
      IapLog.e {
        "[$TAG] Failed when looking up previous purchases!  Received null value for request result"
      }
      return false
    } else if (!errorVo.isSuccess) {
      IapLog.e {
        "[$TAG] Failure when looking up previous purchases!  Details: ${errorVo.toDebugString()}"
      }
      return false
    } else if (ownedList == null) {
      IapLog.e {
        "[$TAG] Unexpected state when looking up previous purchases!  getOwnedList returned a null list of purchases"
      }
      return false
    } else if (ownedList.isEmpty()) {
      // success, but nothing to claim
      IapLog.v {
        "[$TAG] Received zero purchases back via samsung getOwnedList method.  Details: ${errorVo.toDebugString()}"
      }
      // An empty list counts as success, so the next trigger is not skipped.
      return true
    } else {
      // Success!  Got a full list of purchase details to filter through
      IapLog.v {
        "[$TAG] Successfully retrieved ${ownedList.count()} previous purchases via samsung getOwnedList method.  Now adding them to purchase queue.  Details: ${errorVo.toDebugString()}"
      }
    }

    // purchase ids of the consumable purchases that were redeemed successfully
    val consumeRequests = ArrayList<String>()
    for (purchase in ownedList) {
      // Purchases already being redeemed are neither redeemed again nor consumed in this pass.
      if (redeemHandler.isRedeemInProgress(purchase.purchaseId)) {
        IapLog.v {
          "[$TAG] Redeem already in progress for purchase of sku '${purchase.itemId}'.  Skipping purchase."
        }
      } else {
        IapLog.v {
          "[$TAG] Attempting to redeem purchase of sku '${purchase.itemId}' (purchase id '${purchase.purchaseId}')"
        }
        val success2 = redeemHandler.tryRedeemPurchase(
          purchase.jsonString,
          purchase.purchaseId,
          purchase.itemId
        )
        if (success2) {
          // Only consumables are queued for consumption; non-consumable items stay in the owned
          // list and are returned again by later queries.
          if (purchase.isConsumable) {
            IapLog.v {
              "[$TAG] Successfully redeemed consumable sku '${purchase.itemId}'"
            }
            consumeRequests.add(purchase.purchaseId)
          } else {
            IapLog.v {
              "[$TAG] Successfully redeemed non consumable sku '${purchase.itemId}'"
            }
          }
        } else {
          // A failed redeem is only logged. The method can still return true, so the next trigger
          // is not skipped because of it.
          IapLog.e {
            "[$TAG] Failed to redeem sku '${purchase.itemId}'"
          }
        }
      }
    }

    if (consumeRequests.count() != 0) {
      IapLog.v {
        "[$TAG] Sending ${consumeRequests.count()} purchase ids to samsung api to be consumed"
      }
      // All queued ids are sent in a single batch request.
      val (success, errorVo, consumedList) = samsungApi.consumePurchasedItems(consumeRequests)
      if (!success) {
        IapLog.e {
          "[$TAG] Failed to send consume request to samsung servers!  Details: ${errorVo?.toDebugString()}"
        }
        return false
      } else if (errorVo == null) {
        IapLog.e {
          "[$TAG] Unexpected state while attempting to consume purchases"
        }
        return false
      } else if (!errorVo.isSuccess) {
        IapLog.e {
          "[$TAG] Failed to consume ${consumeRequests.count()} purchases!  Details: ${errorVo.toDebugString()}"
        }
        return false
      } else if (consumedList == null || consumedList.count() != consumeRequests.count()) {
        IapLog.e {
          "[$TAG] Unexpected state encountered while consuming previous purchases"
        }
      } else {
        IapLog.v {
          "[$TAG] Successfully consumed ${consumedList.count()} purchases.  Details: ${errorVo.toDebugString()}, ${consumedList.map {
            it.toDebugString()
          }.joinToString(",")}"
        }
      }
    } else {
      IapLog.v {
        "[$TAG] Completed processing owned list and found zero purchases to consume"
      }
    }

    return true
  }

  companion object {
    /**
     * This prefix appears in every log message from this class.
     */
    private const val TAG = "QueryPurchase"
  }
}
