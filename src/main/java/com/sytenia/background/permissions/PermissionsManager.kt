/*
 * Reports which background services the device can offer, which runtime permissions each service
 * needs on the running Android version, whether those permissions are held, and starts requests
 * for them. A caller passes a single service flag to permissionsRequired, which yields a
 * permission bitmask. allPermissionsGrantedFor then checks each flag in that mask through
 * permissionStatus and the per-permission status helpers. Fitness access goes through Google
 * Sign-In: sign-in requests are parked as suspended continuations in the companion until
 * finishSignIn resumes them. All instances share one single-threaded coroutine dispatcher and one
 * optional Handler held in the companion.
 */
package com.sytenia.background.permissions

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.core.app.ActivityCompat
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.sytenia.background.Defaults
import com.sytenia.background.FITNESS_PERMISSIONS_REQUEST_CODE
import com.sytenia.background.FitnessSettings
import com.sytenia.background.PermissionStatus
import com.sytenia.background.Permissions
import com.sytenia.background.SIGN_IN_REQUEST_CODE
import com.sytenia.background.Services
import com.sytenia.bgcore.util.LongFlags
import com.sytenia.bgcore.util.multipleBitsSet
import com.sytenia.bgcore.util.or
import java.util.concurrent.Executors
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

/**
 * Needs an Activity as context only for the request and sign-in paths; status checks work with any
 * Context.
 */
class PermissionsManager(val context: Context) : CoroutineScope {
  /**
   * Cast lazily, so constructing with a non-Activity context succeeds and the
   * IllegalStateException appears only when a request or sign-in first touches this property.
   */
  private val activity: Activity by lazy {
    context as? Activity
      ?: throw IllegalStateException("context could not be cast as Activity.")
  }

  /**
   * Default sign-in options; fitness scopes are asked for separately through
   * FitnessSettings.fitnessOptions once an account exists.
   */
  private val gso =
    GoogleSignInOptions.DEFAULT_SIGN_IN
  private val googleSignInClient: GoogleSignInClient = GoogleSignIn.getClient(context, gso)
  private val defaults = Defaults(context)

  /**
   * The handler lives in the companion, so each construction on a looper thread replaces the one
   * every other instance sees; construction on a thread without a looper leaves the previous value
   * in place.
   */
  init {
    // Remember a handler for the calling thread's looper, if it has one
    Looper.myLooper()?.let { handler = Handler(it) }
  }

  /**
   * Every launch runs on the one thread that all managers share.
   */
  override val coroutineContext: CoroutineContext
    get() {
      // Coroutines started by launch here run one at a time, in order, across all instances,
      // because the dispatcher is a single companion-level thread.
      return dispatcher
    }

  /**
   * Returns true when every flag in the service's required mask passes permissionGrantedFor; if
   * the mask has no flags, all() on the empty list gives true.
   */
  fun allPermissionsGrantedFor(service: Services): Boolean {
    val requiredPermissions = LongFlags<Permissions>(
      permissionsRequired(service.value)
    )

    val allResults = mutableListOf<Boolean>()
    // Walks the enum in declaration order and keeps only the flags present in the mask, so each
    // permissionStatus call receives exactly one flag.
    for (permissionFlag in Permissions.values().filter { requiredPermissions.has(it) }) {
      val grantedPermission = permissionGrantedFor(
        permissionFlag,
        PermissionStatus.from(permissionStatus(permissionFlag.value))
      )

      allResults.add(grantedPermission)
    }
    return allResults.all { it }
  }

  /**
   * Location counts as granted only at GRANTED_IN_USE, which is the only grant
   * locationPermissionStatus can return. Every other permission must be GRANTED_ALWAYS, the only
   * grant their helpers return.
   */
  private fun permissionGrantedFor(permission: Permissions, status: PermissionStatus): Boolean {
    return when (permission) {
      Permissions.LOCATION -> status == PermissionStatus.GRANTED_IN_USE
      else -> status == PermissionStatus.GRANTED_ALWAYS
    }
  }

  /**
   * Returns a service bitmask. When Play services report SUCCESS, all five services are included;
   * on any other connection result, only BREADCRUMB and SENSOR remain.
   */
  fun availableServices(): Long {
    Log.d("PermissionsManager", "Calling availableServices")
    val apiAvailable = GoogleApiAvailability.getInstance()
    val playServicesAvailable = apiAvailable.isGooglePlayServicesAvailable(context)

    return if (playServicesAvailable == ConnectionResult.SUCCESS) {
      Log.d(
        "PermissionsManager",
        "Google play services available, returning FITNESS | AWARENESS | PERSISTENT_LOCATION | BREADCRUMB | SENSOR"
      )
      return (
        Services.FITNESS or Services.AWARENESS or Services.PERSISTENT_LOCATION or Services.BREADCRUMB or Services.SENSOR
        ).value
    } else {
      Log.d("PermissionsManager", "Google play services not available, returning BREADCRUMB | SENSOR")
      return (Services.BREADCRUMB or Services.SENSOR).value
    }
  }

  /**
   * Maps one service flag to the permission mask it needs on this device's SDK level. UNSET and
   * any value that multipleBitsSet flags are rejected first. Example: BREADCRUMB on Q yields only
   * BACKGROUND_LOCATION, while FITNESS on R yields LOCATION, FITNESS, BACKGROUND_LOCATION and
   * ACTIVITY.
   */
  fun permissionsRequired(service: Long): Long {
    if (service == Services.UNSET.value || multipleBitsSet(service)) {
      throw IllegalArgumentException(
        "permissionsRequired only handles one service."
      )
    }

    val result = when (Services.from(service)) {
      Services.FITNESS -> when (Build.VERSION.SDK_INT) {
        in 0..Build.VERSION_CODES.P -> (
          Permissions.FITNESS or Permissions.LOCATION
          ).value
        Build.VERSION_CODES.Q -> {
          (
            Permissions.FITNESS or Permissions.BACKGROUND_LOCATION or
              Permissions.ACTIVITY
            ).value
        }
        Build.VERSION_CODES.R -> {
          (
            Permissions.LOCATION or Permissions.FITNESS or
              Permissions.BACKGROUND_LOCATION or Permissions.ACTIVITY
            ).value
        }
        else -> {
          (
            Permissions.LOCATION or Permissions.FITNESS or
              Permissions.BACKGROUND_LOCATION or
              Permissions.ACTIVITY or Permissions.PRECISE_LOCATION
            ).value
        }
      }
      // When the defaults flag disableActivityMonitoring is set, ACTIVITY is dropped from these
      // two services on Q and later. On P and earlier, LOCATION alone is required either way.
      Services.AWARENESS, Services.PERSISTENT_LOCATION -> when (Build.VERSION.SDK_INT) {
        in 0..Build.VERSION_CODES.P -> {
          Permissions.LOCATION.value
        }
        Build.VERSION_CODES.Q -> {
          if (defaults.disableActivityMonitoring) {
            Permissions.BACKGROUND_LOCATION.value
          } else {
            (Permissions.BACKGROUND_LOCATION or Permissions.ACTIVITY).value
          }
        }
        Build.VERSION_CODES.R -> {
          if (defaults.disableActivityMonitoring) {
            (
              Permissions.LOCATION or Permissions.BACKGROUND_LOCATION
              ).value
          } else {
            (
              Permissions.LOCATION or Permissions.BACKGROUND_LOCATION or
                Permissions.ACTIVITY
              ).value
          }
        }
        else -> {
          if (defaults.disableActivityMonitoring) {
            (
              Permissions.LOCATION or Permissions.BACKGROUND_LOCATION or
                Permissions.PRECISE_LOCATION
              ).value
          } else {
            (
              Permissions.LOCATION or Permissions.BACKGROUND_LOCATION or
                Permissions.ACTIVITY or Permissions.PRECISE_LOCATION
              ).value
          }
        }
      }
      Services.BREADCRUMB -> when (Build.VERSION.SDK_INT) {
        in 0..Build.VERSION_CODES.P -> {
          Permissions.LOCATION.value
        }
        Build.VERSION_CODES.Q -> {
          Permissions.BACKGROUND_LOCATION.value
        }
        Build.VERSION_CODES.R -> {
          (Permissions.LOCATION or Permissions.BACKGROUND_LOCATION).value
        }
        else -> {
          (
            Permissions.LOCATION or Permissions.BACKGROUND_LOCATION or Permissions.PRECISE_LOCATION
            ).value
        }
      }
      // Between Q and R the mask for this service holds BACKGROUND_LOCATION and ACTIVITY without
      // LOCATION; after R it adds LOCATION and PRECISE_LOCATION.
      Services.SENSOR -> when (Build.VERSION.SDK_INT) {
        in 0..Build.VERSION_CODES.P -> {
          Permissions.LOCATION.value
        }
        in Build.VERSION_CODES.Q..Build.VERSION_CODES.R -> {
          (Permissions.BACKGROUND_LOCATION or Permissions.ACTIVITY).value
        }
        else -> {
          (
            Permissions.LOCATION or Permissions.BACKGROUND_LOCATION or Permissions.PRECISE_LOCATION or
              Permissions.ACTIVITY
            ).value
        }
      }
      Services.UNSET -> Permissions.UNSET.value
    }

    Log.d("PermissionsManager", "permissionsRequired for $service: $result")
    return result
  }

  /**
   * Takes exactly one permission flag, guarded like permissionsRequired. Dispatches to the
   * matching helper and returns the status as its numeric value, which callers turn back with
   * PermissionStatus.from.
   */
  fun permissionStatus(permission: Long): Long {
    if (permission == Permissions.UNSET.value || multipleBitsSet(permission)) {
      throw IllegalArgumentException(
        "permissionsRequired only handles one service."
      )
    }

    val permissionFlag = Permissions.from(permission)

    val result = when (permissionFlag) {
      Permissions.LOCATION -> locationPermissionStatus()
      Permissions.BACKGROUND_LOCATION -> backgroundLocationPermissionStatus()
      Permissions.PRECISE_LOCATION -> preciseLocationPermissionStatus()
      Permissions.FITNESS -> fitnessPermissionStatus()
      Permissions.ACTIVITY -> activityPermissionStatus()
      Permissions.UNSET -> PermissionStatus.UNKNOWN
    }

    Log.d("PermissionsManager", "permissionStatus $permissionFlag status: $result")
    return result.value
  }

  /**
   * Below Q the permission array is empty, so the loop never runs and the result is
   * GRANTED_ALWAYS. On Q both fine and background location must be granted.
   */
  private fun backgroundLocationPermissionStatus(): PermissionStatus {
    for (permission in REQUIRED_BACKGROUND_LOCATION_PERMISSIONS) {
      if (ActivityCompat.checkSelfPermission(context, permission) ==
        PackageManager.PERMISSION_DENIED
      ) {
        return PermissionStatus.DENIED
      }
    }
    return PermissionStatus.GRANTED_ALWAYS
  }

  /**
   * Checks only ACCESS_FINE_LOCATION; a granted permission reports GRANTED_ALWAYS, matching what
   * permissionGrantedFor expects for non-location flags.
   */
  private fun preciseLocationPermissionStatus(): PermissionStatus {
    for (permission in REQUIRED_PRECISE_LOCATION_PERMISSIONS) {
      if (ActivityCompat.checkSelfPermission(context, permission) ==
        PackageManager.PERMISSION_DENIED
      ) {
        return PermissionStatus.DENIED
      }
    }
    return PermissionStatus.GRANTED_ALWAYS
  }

  /**
   * Result starts at GRANTED_IN_USE, but on every SDK at least one loop below overwrites it, so
   * the starting value is never returned as is.
   */
  private fun locationPermissionStatus(): PermissionStatus {
    var result: PermissionStatus = PermissionStatus.GRANTED_IN_USE

    // Handling coarse location
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
      // Above Q, a granted coarse permission returns GRANTED_IN_USE at once, even without fine
      // location.
      for (permission in REQUIRED_COARSE_LOCATION_PERMISSION) {
        val status = ActivityCompat.checkSelfPermission(context, permission) ==
          PackageManager.PERMISSION_GRANTED
        result =
          if (status) PermissionStatus.GRANTED_IN_USE else PermissionStatus.DENIED

        if (status) {
          return PermissionStatus.GRANTED_IN_USE
        }
      }
    }

    // Handling the remaining location permissions
    for (permission in REQUIRED_LOCATION_PERMISSIONS) {
      // Each pass overwrites result, so only the last array entry decides. Example: above Q with
      // fine granted and coarse denied, fine sets GRANTED_IN_USE, then coarse sets DENIED, which
      // is returned.
      result = if (ActivityCompat.checkSelfPermission(context, permission) ==
        PackageManager.PERMISSION_GRANTED
      ) {
        PermissionStatus.GRANTED_IN_USE
      } else {
        PermissionStatus.DENIED
      }
    }

    return result
  }

  /**
   * Fitness status comes from the last signed-in account's grants for the fitness options rather
   * than from a runtime permission check.
   */
  private fun fitnessPermissionStatus(): PermissionStatus {
    val account = GoogleSignIn.getLastSignedInAccount(context)
    if (!GoogleSignIn.hasPermissions(account, FitnessSettings.fitnessOptions)) {
      return PermissionStatus.DENIED
    }
    return PermissionStatus.GRANTED_ALWAYS
  }

  /**
   * Below Q the activity array is empty, so this reports GRANTED_ALWAYS without any check.
   */
  private fun activityPermissionStatus(): PermissionStatus {
    for (permission in REQUIRED_ACTIVITY_PERMISSIONS) {
      if (ActivityCompat.checkSelfPermission(context, permission) ==
        PackageManager.PERMISSION_DENIED
      ) {
        return PermissionStatus.DENIED
      }
    }
    return PermissionStatus.GRANTED_ALWAYS
  }

  /**
   * Starts a request for one permission flag and returns without waiting; results arrive through
   * the Activity's permission or activity-result callbacks with the request codes used below.
   */
  fun requestPermission(permission: Long) {
    if (permission == Permissions.UNSET.value || multipleBitsSet(permission)) {
      throw IllegalArgumentException(
        "permissionsRequired only handles one service."
      )
    }

    val permissionFlag = Permissions.from(permission)

    when (permissionFlag) {
      Permissions.LOCATION -> {
        Log.i("PermissionsManager", "Requesting LOCATION permissions")
        ActivityCompat.requestPermissions(
          activity,
          REQUIRED_LOCATION_PERMISSIONS,
          62384
        )
      }

      Permissions.BACKGROUND_LOCATION -> {
        Log.i("PermissionsManager", "Requesting BACKGROUND_LOCATION permissions")
        ActivityCompat.requestPermissions(
          activity,
          REQUIRED_BACKGROUND_LOCATION_PERMISSIONS,
          62387
        )
      }

      Permissions.PRECISE_LOCATION -> {
        Log.i("PermissionsManager", "Requesting Precise Location permissions")
        ActivityCompat.requestPermissions(
          activity,
          REQUIRED_PRECISE_LOCATION_PERMISSIONS,
          62392
        )
      }

      Permissions.FITNESS -> {
        // Runs on the shared dispatcher, so requestPermission returns before sign-in completes. If
        // signIn yields null, only an error is logged.
        launch {
          signIn()?.let { account ->
            Log.i("PermissionsManager", "Requesting FITNESS permissions")
            GoogleSignIn.requestPermissions(
              activity,
              FITNESS_PERMISSIONS_REQUEST_CODE,
              account,
              FitnessSettings.fitnessOptions
            )
          }
            ?: Log.e("PermissionsManager", "Failed to sign in.")
        }
      }

      Permissions.ACTIVITY -> {
        Log.i("PermissionsManager", "Requesting ACTIVITY permissions")
        ActivityCompat.requestPermissions(
          activity,
          REQUIRED_ACTIVITY_PERMISSIONS,
          62386
        )
      }

      else -> {}
    }
  }

  /**
   * Resumes immediately with an existing account. Otherwise it queues the continuation and stays
   * suspended until finishSignIn is called.
   */
  private suspend fun signIn(): GoogleSignInAccount? = suspendCoroutine { continuation ->
    val account = GoogleSignIn.getLastSignedInAccount(context)
    if (account != null) {
      continuation.resume(account)
    } else {
      signInContinuations.add(continuation)
      // Only the first queued caller starts the sign-in intent; later callers share its result, so
      // concurrent fitness requests open one sign-in screen.
      if (signInContinuations.size <= 1) {
        activity.startActivityForResult(googleSignInClient.signInIntent, SIGN_IN_REQUEST_CODE)
      }
    }
  }

  companion object {
    /**
     * Created once per process and never closed, so its thread is shared by all instances.
     */
    private val dispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    /**
     * A Handler that instances record for their constructing thread, or one supplied through
     * setHandler; null until one of those happens.
     */
    private var handler: Handler? = null

    fun getHandler(): Handler? {
      return handler
    }

    fun setHandler(handler: Handler?) {
      this.handler = handler
    }

    /**
     * Every array in this companion is chosen once, from the SDK level at class initialisation.
     * Above Q the location request asks for both fine and coarse; otherwise it asks for fine only.
     */
    private val REQUIRED_LOCATION_PERMISSIONS = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
      arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
      )
    } else {
      arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION
      )
    }

    private val REQUIRED_COARSE_LOCATION_PERMISSION = arrayOf(
      Manifest.permission.ACCESS_COARSE_LOCATION
    )

    private val REQUIRED_PRECISE_LOCATION_PERMISSIONS = arrayOf(
      Manifest.permission.ACCESS_FINE_LOCATION
    )

    /**
     * Q needs fine location alongside background location; before Q the array is empty, which both
     * the status check and the request path receive as is.
     */
    private val REQUIRED_BACKGROUND_LOCATION_PERMISSIONS = when {
      Build.VERSION.SDK_INT > Build.VERSION_CODES.Q -> arrayOf(
        Manifest.permission.ACCESS_BACKGROUND_LOCATION
      )
      Build.VERSION.SDK_INT == Build.VERSION_CODES.Q -> arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_BACKGROUND_LOCATION
      )
      else -> arrayOf()
    }

    /**
     * Activity recognition is requested only on Q and later; earlier releases get an empty array.
     */
    private val REQUIRED_ACTIVITY_PERMISSIONS = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      arrayOf(
        Manifest.permission.ACTIVITY_RECOGNITION
      )
    } else {
      arrayOf()
    }

    /**
     * Pending sign-in callers from every instance; the list being empty is what lets the next
     * signIn start a new intent.
     */
    private val signInContinuations = mutableListOf<Continuation<GoogleSignInAccount?>>()
    /**
     * Resumes every waiting caller with the same account, null on failure, then clears the list so
     * the next signIn starts a fresh sign-in.
     */
    fun finishSignIn(account: GoogleSignInAccount?) {
      signInContinuations.forEach { it.resume(account) }
      signInContinuations.clear()
    }
  }
}
