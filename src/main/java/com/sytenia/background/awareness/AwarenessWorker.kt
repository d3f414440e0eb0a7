package com.sytenia.background.awareness

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.util.Log
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices
import com.sytenia.background.Services
import com.sytenia.background.debug.EventDatabase
import com.sytenia.background.debug.EventRecord
import org.json.JSONObject

private const val TAG = "AwarenessWorker"
/**
 * One fixed id, so arming a new fence replaces the previous one.
 */
private const val VISIT_FENCE_ID = "visit"

/**
 * Handles the visit fence's transitions that AwarenessReceiver hands on: staying inside it long
 * enough is a visit, leaving it arms a new one where the device went.
 */
class AwarenessWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
  override fun doWork(): Result {
    val data = AwarenessJobData(inputData)
    // Any other action is finished as a success so WorkManager does not retry it.
    if (data.awarenessAction != "com.sytenia.GeofenceTransition") return Result.success()
    // A geofencing error is logged and finished as a success, with no retry.
    if (data.geofenceErrorCode != null) {
      Log.w(TAG, "Geofencing error ${data.geofenceErrorCode}")
      return Result.success()
    }
    val prefs = AwarenessPreferences(applicationContext)
    val now = System.currentTimeMillis()
    when (data.geofenceTransition) {
      Geofence.GEOFENCE_TRANSITION_DWELL -> {
        // A visit counts once the minimum time since the last one has passed
        if (now - prefs.lastVisitTimeMs < prefs.minTimeBetweenVisitsMs) return Result.success()
        // Set only for a counted visit, so the minimum gap runs from the last counted one.
        prefs.lastVisitTimeMs = now
      }
      // An exit without a trigger latitude is dropped; a latitude with a null longitude throws.
      Geofence.GEOFENCE_TRANSITION_EXIT ->
        armVisitFence(applicationContext, data.triggerLatitude ?: return Result.success(), data.triggerLongitude!!)
      else -> return Result.success()
    }
    // Only counted visits and exits with a position get this far and are logged.
    val db = EventDatabase.open(applicationContext)
    db.eventRecordDao().recordEvent(
      EventRecord(
        context = TAG, type = "geofence_transition", json = JSONObject(inputData.keyValueMap).toString(),
        timestamp = now, latitude = data.triggerLatitude ?: 0.0, longitude = data.triggerLongitude ?: 0.0,
        service = Services.AWARENESS.value
      )
    )
    // Closed after each write, as open() asks.
    db.close()
    return Result.success()
  }

  companion object {
    /**
     * Expedited while quota lasts; once it runs out the work goes in as ordinary work instead of
     * being refused.
     */
    internal fun enqueueExpeditedWork(context: Context, data: AwarenessJobData) = enqueue(
      context, request(data).setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
    )

    /**
     * Each call enqueues a separate request; duplicates are not merged.
     */
    internal fun enqueueWork(context: Context, data: AwarenessJobData) = enqueue(context, request(data))

    private fun request(data: AwarenessJobData) =
      OneTimeWorkRequest.Builder(AwarenessWorker::class.java).setInputData(data.toData())

    private fun enqueue(context: Context, request: OneTimeWorkRequest.Builder) {
      WorkManager.getInstance(context).enqueue(request.build())
    }
  }
}

/**
 * Arms the visit fence around the given point: staying [AwarenessPreferences.visitDwellTimeMs]
 * within [AwarenessPreferences.visitDwellRadiusMeters] of it is a DWELL, leaving it an EXIT, both
 * sent to AwarenessReceiver; it replaces the one before and lasts
 * [AwarenessPreferences.visitDwellExpirationTimeMs].
 */
internal fun armVisitFence(context: Context, latitude: Double, longitude: Double) {
  val prefs = AwarenessPreferences(context)
  // The loitering delay is an Int, so visitDwellTimeMs must stay at or below 2,147,483,647 ms,
  // about 24.8 days.
  val fence = Geofence.Builder()
    .setRequestId(VISIT_FENCE_ID)
    .setCircularRegion(latitude, longitude, prefs.visitDwellRadiusMeters)
    .setLoiteringDelay(prefs.visitDwellTimeMs.toInt())
    .setExpirationDuration(prefs.visitDwellExpirationTimeMs)
    .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_DWELL or Geofence.GEOFENCE_TRANSITION_EXIT)
    .build()
  // With INITIAL_TRIGGER_DWELL, a device already inside that stays there also gets a DWELL.
  val request = GeofencingRequest.Builder()
    .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_DWELL)
    .addGeofence(fence)
    .build()
  // Mutable: the geofencing side fills the event in
  val intent = PendingIntent.getBroadcast(
    context, 0, Intent(context, AwarenessReceiver::class.java),
    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
  )
  LocationServices.getGeofencingClient(context).addGeofences(request, intent)
  // Stored right after asking, without waiting for the result; armVisitFenceIfExpired measures
  // expiry from this time.
  prefs.lastDwellFenceCreatedMs = System.currentTimeMillis()
}

/** Arms the visit fence at the last known location once the one armed before has expired. */
internal fun armVisitFenceIfExpired(context: Context) {
  val prefs = AwarenessPreferences(context)
  // For example with a 24-hour expiration, a fence armed 25 hours ago is re-armed, and one armed
  // 23 hours ago is left alone.
  if (System.currentTimeMillis() - prefs.lastDwellFenceCreatedMs < prefs.visitDwellExpirationTimeMs) return
  val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
  // The passive provider only has a location another app or service already obtained; with none,
  // nothing is armed.
  val location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER) ?: return
  armVisitFence(context, location.latitude, location.longitude)
}
