package com.sytenia.background.awareness

import androidx.work.Data
import com.google.android.gms.location.GeofencingEvent

/**
 * Bundle of data about app awareness events, handed to background work.
 * Only data about transition-based awareness events is supported, not state queries.
 */
internal class AwarenessJobData {
  companion object {
    // TODO: refactor as {Action, Transition} to minimize key collisions?
    const val ACTION_KEY = "ACTION" // awareness action
    const val GEOFENCE_ERROR_CODE_KEY = "GEOFENCE_ERROR_CODE"
    const val GEOFENCE_TRANSITION_KEY = "GEOFENCE_TRANSITION"
    const val TRIGGER_LATITUDE_KEY = "TRIGGER_LATITUDE"
    const val TRIGGER_LONGITUDE_KEY = "TRIGGER_LONGITUDE"
    const val GEOFENCE_IDS_KEY = "GEOFENCE_IDS"
  }

  val awarenessAction: String
  var geofenceErrorCode: Int? = null
  var geofenceTransition: Int? = null
  var triggerLatitude: Double? = null
  var triggerLongitude: Double? = null
  var geofenceIds: ArrayList<String>? = null

  internal constructor(action: String) {
    this.awarenessAction = action
  }

  /**
   * Always tagged with the geofence transition action, whatever the event holds.
   */
  internal constructor(geofencingEvent: GeofencingEvent)
      : this("com.sytenia.GeofenceTransition") {
    // The error code is kept only when the event reports an error; otherwise it stays null.
    if (geofencingEvent.hasError()) {
      this.geofenceErrorCode = geofencingEvent.errorCode
    }
    this.geofenceTransition = geofencingEvent.geofenceTransition
    if (geofencingEvent.triggeringLocation != null) {
      this.triggerLatitude = geofencingEvent.triggeringLocation.latitude
      this.triggerLongitude = geofencingEvent.triggeringLocation.longitude
    }

    // Ids stay null rather than an empty list when no geofence triggered, or the event reports an
    // error and has no list, so toData writes no ids key.
    if (!geofencingEvent.triggeringGeofences.isNullOrEmpty()) {
      this.geofenceIds = ArrayList(geofencingEvent.triggeringGeofences.size)
      for (geofence in geofencingEvent.triggeringGeofences) {
        this.geofenceIds!!.add(geofence.requestId)
      }
    }
  }

  /**
   * The action key must be present; a Data without it throws here. Each optional field is set only
   * when its key exists, so absent keys stay null instead of taking the 0 or 0.0 fallback.
   */
  internal constructor(data: Data) : this(data.getString(ACTION_KEY)!!) {
    val keys = data.keyValueMap.keys
    if (keys.contains(GEOFENCE_ERROR_CODE_KEY)) {
      this.geofenceErrorCode = data.getInt(GEOFENCE_ERROR_CODE_KEY, 0)
    }
    if (keys.contains(GEOFENCE_TRANSITION_KEY)) {
      this.geofenceTransition = data.getInt(GEOFENCE_TRANSITION_KEY, 0)
    }
    if (keys.contains(TRIGGER_LATITUDE_KEY)) {
      // Read the latitude
      this.triggerLatitude = data.getDouble(TRIGGER_LATITUDE_KEY, 0.0)
    }
    if (keys.contains(TRIGGER_LONGITUDE_KEY)) {
      // Read the longitude
      this.triggerLongitude = data.getDouble(TRIGGER_LONGITUDE_KEY, 0.0)
    }

    // Attempt to get the array of geofence IDs from the provided data
    val geofenceIdsArray = data.getStringArray(GEOFENCE_IDS_KEY)
    // Ids are copied out of the array into a list sized to match.
    if (geofenceIdsArray != null) {
      // Initialize an ArrayList to store the geofence IDs
      this.geofenceIds = ArrayList(geofenceIdsArray.size)
      this.geofenceIds!!.addAll(geofenceIdsArray)
    }

  }

  /**
   * Round-trips with the Data constructor: only non-null fields are written, so a field that was
   * null reads back as null.
   */
  fun toData(): Data {
    val dataBuilder =
        Data.Builder().putString(ACTION_KEY, this.awarenessAction)
    if (this.geofenceErrorCode != null) {
      // Null values are skipped rather than written.
      dataBuilder.putInt(GEOFENCE_ERROR_CODE_KEY, this.geofenceErrorCode!!)
    }
    if (this.geofenceTransition != null) {
      dataBuilder.putInt(GEOFENCE_TRANSITION_KEY, this.geofenceTransition!!)
    }

    if (this.triggerLatitude != null) {
      dataBuilder.putDouble(TRIGGER_LATITUDE_KEY, this.triggerLatitude!!)
    }
    if (this.triggerLongitude != null) {
      dataBuilder.putDouble(TRIGGER_LONGITUDE_KEY, this.triggerLongitude!!)
    }

    if (this.geofenceIds != null) {
      dataBuilder.putStringArray(GEOFENCE_IDS_KEY, this.geofenceIds!!.toTypedArray())
    }
    return dataBuilder.build()
  }
}
