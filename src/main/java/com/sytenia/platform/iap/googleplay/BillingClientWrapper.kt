/*
 * Wraps a Google Play BillingClient so callers get a connected client on demand, and concurrent
 * requests share one connection attempt. lazyConnectBillingClient returns the client if it is
 * ready. Otherwise it starts or joins a single job, kept in startConnectJobInProgress, that runs
 * executeStartConnection. That method turns the callback-based startConnection into a suspend call
 * through a CompletableDeferred. Purchase updates from the client go into purchaseUpdateChannel,
 * one message per purchase, from coroutines in iapScope.
 */
package com.sytenia.platform.iap.googleplay

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.sytenia.platform.nativeutil.ManagedProxy
import com.sytenia.platform.nativeutil.NiaAssert
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.launch

internal class BillingClientWrapper(
    private val iapScope: CoroutineScope,
    private val managedProxy: ManagedProxy,
    private val activity: Activity,
    purchaseUpdateChannel: SendChannel<PurchaseUpdate>
) {
    internal val purchaseUpdateChannel = purchaseUpdateChannel

    private var hasInitialized: Boolean = false;


    /**
     * Non-null only while a connection attempt is running. The launched job clears it as its last
     * step, so a call made after a failed attempt starts a fresh one.
     */
    internal var startConnectJobInProgress: Job? = null

    /**
     * Built once per wrapper. The listener routes every purchase update to onPurchasesUpdated.
     */
    private val billingClient: BillingClient =
            BillingClient.newBuilder(activity.applicationContext)
                    .setListener(this::onPurchasesUpdated)
                    .enablePendingPurchases()
                    .build()

    private suspend fun tryGetConnectedBillingClient(): BillingClient? {
        // Never reconnects by itself. A client that is not ready gives null, and only
        // lazyConnectBillingClient starts a connection.
        return if (billingClient.isReady) billingClient else null
    }

    /**
     * Returns a connected BillingClient if the initial attempt to establish a connection to the
     * billing service succeeded.
     *
     * Note that this method will wait for the results of the start connection operation, if the
     * steps required to start the connection were triggered by another job.
     */
    suspend fun lazyConnectBillingClient(): BillingClient? {
        val connectedBillingClient = tryGetConnectedBillingClient()
        if (connectedBillingClient != null) {
            return connectedBillingClient
        }

        // If another caller already started a connection, this caller reuses that job instead of
        // calling startConnection a second time.
        var connectJob = startConnectJobInProgress
        if (connectJob == null) {
            connectJob =
                    iapScope.launch {
                        NiaAssert.that(startConnectJobInProgress != null)
                        IapLog.v(message = "Connecting google play billing client...")

                        val startTime = System.currentTimeMillis()
                        // The Boolean result is not used here. Callers learn the outcome by
                        // checking readiness again after join.
                        executeStartConnection()
                        val totalElapsedMilliseconds = System.currentTimeMillis() - startTime
                        IapLog.v(
                                message =
                                        "start connection operation completed in ${totalElapsedMilliseconds / 1000.0} seconds"
                        )

                        NiaAssert.that(startConnectJobInProgress != null)
                        // Clearing the field lets a later call, for example one made after a
                        // failed setup, launch a new attempt.
                        startConnectJobInProgress = null
                    }
            startConnectJobInProgress = connectJob
        } else {
            IapLog.v(
                    message =
                            "Billing client requested while startConnection request already in progress.  " +
                                    "Waiting for existing job to complete..."
            )
        }
        // Every caller waits on the same job, including the one that launched it.
        connectJob.join()

        // Checks readiness again, so a failed setup gives null to every waiting caller.
        return tryGetConnectedBillingClient()
    }

    internal suspend fun executeStartConnection(): Boolean {
        // Completed from the setup callback. Because a CompletableDeferred completes only once,
        // any later onBillingSetupFinished call has no effect on the value.
        val returnValue = CompletableDeferred<Boolean>()

        billingClient.startConnection(
            object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    // Only OK counts as success. Every other response code is reported as false.
                    val connectionSucceeded = (billingResult.responseCode == BillingClient.BillingResponseCode.OK)
                    // Logging runs in its own coroutine, so completing the deferred below does not
                    // wait for it.
                    iapScope.launch {
                        if (connectionSucceeded) {
                            IapLog.v(message = "Billing client successfully connected")
                        } else {
                            IapLog.w(
                                message = "Failed to connect to billing service!  Details: ${billingResult.toDebugString()}",
                            )
                        }
                    }
                    returnValue.complete(
                            connectionSucceeded
                    )
                }

                override fun onBillingServiceDisconnected() {
                    iapScope.launch {
                        handleBillingServiceDisconnected()
                    }
                }
            })

        return returnValue.await()
    }

    /**
     * The client stops being ready, so the next lazyConnectBillingClient connects again.
     */
    private fun handleBillingServiceDisconnected() {
        IapLog.w(message = "Billing service disconnected")
    }

    /**
     * Runs in iapScope because send suspends while the channel cannot take more. The callback
     * itself returns at once.
     */
    private fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        iapScope.launch {
            if (!purchases.isNullOrEmpty()) {
                for (purchase in purchases) {
                    // A list of two purchases produces two PurchaseUpdate messages, and both carry
                    // the same BillingResult.
                    purchaseUpdateChannel.send(
                        PurchaseUpdate(result, purchase)
                    )
                }
            } else {
                // purchases will be null or empty if the user cancels out of the purchase process.
                IapLog.v(
                        message =
                                "Received null/empty purchase update with billing result: ${result.toDebugString()}.  This is expected for user cancellations"
                )
            }
        }
    }
}
