package com.sytenia.background

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.sytenia.background.awareness.armVisitFenceIfExpired
import com.sytenia.background.fitness.FitnessRecorder
import com.sytenia.background.permissions.PermissionsManager
import com.sytenia.background.sensor.SensorJobDispatcher
import com.sytenia.bgcore.util.LongFlags
import kotlinx.coroutines.launch

private const val TAG = "BackgroundClient"

/** The codes PermissionsManager starts the sign-in and the fitness consent under. */
internal const val SIGN_IN_REQUEST_CODE = 62383
/**
 * Distinct from SIGN_IN_REQUEST_CODE so handleActivityResult can tell the two results apart.
 */
internal const val FITNESS_PERMISSIONS_REQUEST_CODE = 62385

/**
 * Goes through the available background services and starts those whose permissions are all
 * granted.
 * Runs on every resume of the game's activity, so a permission granted meanwhile takes effect
 * there.
 */
fun initializeBackgroundService(activity: Activity) {
  val permissionsManager = PermissionsManager(activity)
  // The available services as one bit set, each bit a Services value.
  val available = LongFlags<Services>(permissionsManager.availableServices())
  for (service in Services.values().filter { available.has(it) }) {
    // A service missing any permission is skipped now and tried again on the next resume.
    if (!permissionsManager.allPermissionsGrantedFor(service)) {
      Log.d(TAG, "$service lacks permissions; not started")
      continue
    }
    Log.i(TAG, "$service has its permissions")
    // PERSISTENT_LOCATION, BREADCRUMB and UNSET fall to the empty branch and start nothing here.
    when (service) {
      // launch returns at once; recording goes on in the recorder's own scope. The account is null
      // when nobody has signed in.
      Services.FITNESS -> FitnessRecorder().let { recorder ->
        recorder.launch {
          recorder.startRecordingAllFitnessData(activity, GoogleSignIn.getLastSignedInAccount(activity))
        }
      }
      // Re-arms only once the previous fence has expired, so running on every resume does not keep
      // moving it.
      Services.AWARENESS -> armVisitFenceIfExpired(activity)
      Services.SENSOR -> SensorJobDispatcher(activity).scheduleSensorJob()
      else -> {}
    }
  }
}

/**
 * Takes every activity and permission result of the game's activity; only the sign-in and the
 * fitness consent that PermissionsManager started need work here. Runtime permission answers
 * are read again by the next initializeBackgroundService.
 */
fun handleActivityResult(requestCode: Int, data: Intent?) {
  // Any other request code is left alone.
  when (requestCode) {
    SIGN_IN_REQUEST_CODE -> GoogleSignIn.getSignedInAccountFromIntent(data)
      .addOnSuccessListener { PermissionsManager.finishSignIn(it) }
      .addOnFailureListener {
        Log.w(TAG, "Sign-in failed", it)
        // A failed sign-in still calls finishSignIn, with null for no account.
        PermissionsManager.finishSignIn(null)
      }
    // Only failures are logged; a granted consent needs no work here.
    FITNESS_PERMISSIONS_REQUEST_CODE -> GoogleSignIn.getSignedInAccountFromIntent(data)
      .addOnFailureListener { Log.w(TAG, "Fitness permissions not granted", it) }
  }
}
