package com.sytenia.background.fitness

import android.content.Context
import android.util.Log
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.fitness.Fitness
import com.google.android.gms.fitness.RecordingClient
import com.google.android.gms.fitness.data.DataType
import com.sytenia.background.FitnessSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executors
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

private const val TAG = "BgModeFitnessRecorder"

/** One thread shared by every recorder, as each resume of the game makes a new one. */
private val dispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

/**
 * Handles starting passive fitness data logging.
 */
class FitnessRecorder : CoroutineScope {

  /**
   * Every launch and async call here runs on the one shared thread.
   */
  override val coroutineContext: CoroutineContext
    get() = dispatcher

  /**
   * Subscribes to all the default collected fitness data.
   */
  suspend fun startRecordingAllFitnessData(
    context: Context,
    account: GoogleSignInAccount?,
  ): Boolean {
    account ?: return false
    val recordingClient = Fitness.getRecordingClient(context, account)
    // A null subscription list ends the call with false before any subscribe call is made.
    val subscriptions = listSubscribedDataTypes(recordingClient)?.toHashSet() ?: return false

    // Subscribe to each required data type that has no subscription yet.
    val defaultSourceDataTypes = FitnessSettings.REQUIRED_DATA_TYPES.filter { dataType ->
      dataType !in subscriptions
    }

    // All subscriptions start at once; the first one that fails ends the call with false without
    // waiting on the rest.
    defaultSourceDataTypes.map { dataType ->
      async { subscribeTo(recordingClient, dataType) }
    }.forEach { if (!it.await()) return false }

    return true
  }

}

/** The data types [client] records; null when the list can't be had. */
suspend fun listSubscribedDataTypes(client: RecordingClient): Iterable<DataType>? =
  suspendCoroutine { continuation ->
    client.listSubscriptions()
      .addOnSuccessListener { list -> continuation.resume(list.map { it.dataType }) }
      .addOnFailureListener {
        Log.e(TAG, "Listing subscriptions failed", it)
        continuation.resume(null)
      }
  }

/** Subscribes [client] to [dataType]; false when that fails. */
suspend fun subscribeTo(client: RecordingClient, dataType: DataType): Boolean =
  suspendCoroutine { continuation ->
    client.subscribe(dataType)
      .addOnSuccessListener { continuation.resume(true) }
      .addOnFailureListener {
        Log.e(TAG, "Subscribing to $dataType failed", it)
        continuation.resume(false)
      }
  }
