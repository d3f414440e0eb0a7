// Stand-in for Google Fit's clients: recording and history answer from the app's FitnessStore, for an account that granted the data.
package com.google.android.gms.fitness

import android.content.Context
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.fitness.data.Bucket
import com.google.android.gms.fitness.data.DataPoint
import com.google.android.gms.fitness.data.DataSet
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.data.Subscription
import com.google.android.gms.fitness.request.DataReadRequest
import com.google.android.gms.fitness.result.DataReadResponse
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.TimeUnit

object Fitness {
  @JvmStatic
  fun getHistoryClient(context: Context, account: GoogleSignInAccount) = HistoryClient(context, account)

  @JvmStatic
  fun getRecordingClient(context: Context, account: GoogleSignInAccount) = RecordingClient(context, account)
}

/**
 * What Google Fit holds for the running app: its subscriptions, and the activity segments (ms from
 * epoch) and data points recorded, which only a test's own call adds.
 */
class FitnessStore private constructor(private val app: Context) {
  val subscriptions = mutableSetOf<DataType>()
  val segments = mutableListOf<LongRange>()
  val points = mutableListOf<DataPoint>()

  companion object {
    private var current: FitnessStore? = null

    @JvmStatic
    @Synchronized
    fun of(context: Context): FitnessStore {
      val app = context.applicationContext
      return current?.takeIf { it.app === app } ?: FitnessStore(app).also { current = it }
    }
  }
}

private fun <T> signInRequired(): Task<T> =
  Tasks.forException(ApiException(Status(CommonStatusCodes.SIGN_IN_REQUIRED, "Fitness data not granted")))

/** Fails a call on data the account did not grant the app to read. */
private fun <T> ifGranted(account: GoogleSignInAccount, types: Collection<DataType>, result: () -> T): Task<T> {
  val options = FitnessOptions.builder().apply { types.forEach { addDataType(it, FitnessOptions.ACCESS_READ) } }
  // The task is already complete when returned; the real clients finish theirs later, on another
  // thread.
  return if (GoogleSignIn.hasPermissions(account, options.build())) Tasks.forResult(result()) else signInRequired()
}

class RecordingClient internal constructor(context: Context, private val account: GoogleSignInAccount) {
  private val store = FitnessStore.of(context)

  /** Needs the account to have granted some fitness data. */
  fun listSubscriptions(): Task<List<Subscription>> =
    if (account.grantedScopes.none { it.scopeUri.startsWith("fitness.") }) signInRequired()
    else synchronized(store) { Tasks.forResult(store.subscriptions.map { Subscription(it) }) }

  fun subscribe(dataType: DataType): Task<Void?> =
    ifGranted(account, listOf(dataType)) { synchronized(store) { store.subscriptions += dataType }; null }
}

class HistoryClient internal constructor(context: Context, private val account: GoogleSignInAccount) {
  private val store = FitnessStore.of(context)

  /**
   * One bucket per activity segment that overlaps the range and lasts the request's minimum, holding
   * the points of each requested type that lie within both.
   */
  fun readData(request: DataReadRequest): Task<DataReadResponse> = ifGranted(account, request.dataTypes) {
    val ms = TimeUnit.MILLISECONDS
    DataReadResponse(store.segments.filter {
      it.last - it.first >= request.minSegmentMs && it.first < request.endMs && it.last > request.startMs
    }.map { segment ->
      val from = maxOf(segment.first, request.startMs)
      val to = minOf(segment.last, request.endMs)
      Bucket(request.dataTypes.associateWith { type ->
        DataSet(store.points.filter { it.dataType == type && it.getStartTime(ms) >= from && it.getEndTime(ms) <= to })
      })
    })
  }
}
