/*
 * Robolectric tests of a permissions manager that turns one service bit into the mask of
 * permissions it needs, reports the grant status of one permission bit, and asks for permissions.
 * Runtime permissions go through the activity's permission request, each under its own request
 * code. The fitness permission instead starts a sign-in screen and then a consent screen for
 * result. Each test builds managers anew on the shared application, and one test changes the
 * static SDK level, restoring it before it ends.
 */
package com.sytenia.background.permissions

import android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.ACTIVITY_RECOGNITION
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Build
import android.os.Bundle
import android.os.Looper
import com.calrarix.ingress.IngressActivity
import com.google.android.gms.auth.api.signin.SignInScreenActivity
import com.sytenia.background.FitnessSettings
import com.sytenia.background.PermissionStatus
import com.sytenia.background.Permissions
import com.sytenia.background.Services
import com.sytenia.bgcore.util.or
import java.util.concurrent.CompletableFuture
import java.util.concurrent.LinkedBlockingQueue
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class PermissionsManagerTest {
  private val app = RuntimeEnvironment.getApplication()
  /**
   * A getter, so every use builds a new manager: the status read at the end of the fitness test
   * and the thread comparison below both go through managers other than the one that made the
   * request.
   */
  private val manager get() = PermissionsManager(app)

  /** The game's activity, keeping the screens started for a result (some from other threads). */
  class GameActivity : IngressActivity() {
    // Blocking queue, so a screen started from another thread is still seen; polling waits up to
    // ten seconds, and the non-null assertion fails the test if nothing was started by then.
    val started = LinkedBlockingQueue<Pair<Intent, Int>>()
    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
      started.add(intent to requestCode)
    }
    fun nextStarted() = started.poll(10, TimeUnit.SECONDS)!!
  }

  @Test
  fun availableServicesDependOnPlayServices() {
    // Without the Play services package only the breadcrumb and sensor bits are offered.
    assertEquals((Services.BREADCRUMB or Services.SENSOR).value, manager.availableServices())

    // Installing a package under the Play services name in the shadow package manager is enough to
    // widen the mask to 31.
    shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.google.android.gms" })
    assertEquals(31L, manager.availableServices())
  }

  @Test
  fun permissionsRequiredByServiceAndSdk() {
    // service to the mask for P, Q, R and the running SDK (35)
    val expected = mapOf(
      Services.FITNESS to listOf(9L, 26L, 27L, 31L),
      Services.AWARENESS to listOf(1L, 18L, 19L, 23L),
      Services.PERSISTENT_LOCATION to listOf(1L, 18L, 19L, 23L),
      Services.BREADCRUMB to listOf(1L, 2L, 3L, 7L),
      Services.SENSOR to listOf(1L, 18L, 18L, 23L),
    )
    // Kept so the finally block can put the real level back, since SDK_INT is static and later
    // tests would otherwise run at R.
    val sdk = Build.VERSION.SDK_INT
    try {
      // The index picks the column of each expected list, so the running SDK must come last; for
      // example SENSOR expects 18 on both Q and R and 23 on the running level.
      listOf(Build.VERSION_CODES.P, Build.VERSION_CODES.Q, Build.VERSION_CODES.R, sdk).forEachIndexed { i, level ->
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", level)
        expected.forEach { (service, masks) ->
          assertEquals("$service on $level", masks[i], manager.permissionsRequired(service.value))
        }
      }
    } finally {
      ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
    }
  }

  @Test
  fun onlyOneBitIsTaken() {
    // Both zero and a mask with two service bits are refused, and by each of the three entry
    // points.
    for (mask in listOf(0L, Services.FITNESS.value or Services.SENSOR.value)) {
      assertThrows(IllegalArgumentException::class.java) { manager.permissionsRequired(mask) }
      assertThrows(IllegalArgumentException::class.java) { manager.permissionStatus(mask) }
      assertThrows(IllegalArgumentException::class.java) { manager.requestPermission(mask) }
    }
  }

  @Test
  fun statusFollowsTheGrantsAndAllGrantedNeedsEachOne() {
    // The manager answers a raw value that PermissionStatus.from turns back into a status.
    fun status(permission: Permissions) = PermissionStatus.from(manager.permissionStatus(permission.value))
    assertEquals(PermissionStatus.DENIED, status(Permissions.LOCATION))
    assertFalse(manager.allPermissionsGrantedFor(Services.BREADCRUMB))

    // approximate location is enough for LOCATION in use
    shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION)
    assertEquals(PermissionStatus.GRANTED_IN_USE, status(Permissions.LOCATION))
    // Coarse location alone leaves precise location denied.
    assertEquals(PermissionStatus.DENIED, status(Permissions.PRECISE_LOCATION))

    // With fine and background location added, breadcrumb needs nothing more, while sensor still
    // lacks activity recognition.
    shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_BACKGROUND_LOCATION)
    assertTrue(manager.allPermissionsGrantedFor(Services.BREADCRUMB))
    assertFalse(manager.allPermissionsGrantedFor(Services.SENSOR))
    shadowOf(app).grantPermissions(ACTIVITY_RECOGNITION)
    assertTrue(manager.allPermissionsGrantedFor(Services.SENSOR))
    // Fitness stays denied even with every runtime permission granted, because it is granted only
    // through the sign-in and consent flow.
    assertEquals(PermissionStatus.DENIED, status(Permissions.FITNESS))
  }

  @Test
  fun runtimePermissionsAreAskedUnderTheirCodes() {
    // A plain activity is enough here, since runtime requests are read back from its shadow.
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    // Location asks for fine and coarse together and in that order, which assertArrayEquals
    // checks.
    val asked = mapOf(
      Permissions.LOCATION to (62384 to arrayOf(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)),
      Permissions.BACKGROUND_LOCATION to (62387 to arrayOf(ACCESS_BACKGROUND_LOCATION)),
      Permissions.PRECISE_LOCATION to (62392 to arrayOf(ACCESS_FINE_LOCATION)),
      Permissions.ACTIVITY to (62386 to arrayOf(ACTIVITY_RECOGNITION)),
    )
    asked.forEach { (permission, request) ->
      PermissionsManager(activity).requestPermission(permission.value)
      val last = shadowOf(activity).lastRequestedPermission
      assertEquals(request.first, last.requestCode)
      assertArrayEquals(request.second, last.requestedPermissions)
    }
  }

  @Test
  fun fitnessSignsInThenAsksForConsent() {
    // The game activity is needed because it records screens started for result instead of
    // launching them.
    val activity = Robolectric.buildActivity(GameActivity::class.java).setup().get()
    PermissionsManager(activity).requestPermission(Permissions.FITNESS.value)
    val (signIn, code) = activity.nextStarted()
    assertEquals(62383, code)
    assertEquals(SignInScreenActivity::class.java.name, signIn.component!!.className)

    val account = Intent().putExtra("email", "agent@example.com")
    // The sign-in result carries the account; the main looper is idled before the consent screen
    // is expected under its own code.
    activity.onActivityResult(62383, Activity.RESULT_OK, account)
    shadowOf(Looper.getMainLooper()).idle()
    assertEquals(62385, activity.nextStarted().second)

    // Answering consent with every scope the fitness options imply turns the status to always
    // granted.
    val scopes = FitnessSettings.fitnessOptions.impliedScopes.map { it.scopeUri }.toTypedArray()
    activity.onActivityResult(62385, Activity.RESULT_OK, account.putExtra("scopes", scopes))
    assertEquals(PermissionStatus.GRANTED_ALWAYS.value, manager.permissionStatus(Permissions.FITNESS.value))
  }

  @Test
  fun managersShareOneThreadForTheirLaunches() {
    // The manager is used as a coroutine scope: the future completes with the thread the launched
    // block ran on, so equal threads from two separate managers show they share one.
    fun threadOf(scope: PermissionsManager) = CompletableFuture<Thread>().also { f -> scope.launch { f.complete(Thread.currentThread()) } }.get()
    assertEquals(threadOf(manager), threadOf(manager))
  }

  @Test
  fun aFailedSignInReleasesTheWaitersSoTheNextRequestSignsInAgain() {
    val activity = Robolectric.buildActivity(GameActivity::class.java).setup().get()
    PermissionsManager(activity).requestPermission(Permissions.FITNESS.value)
    assertEquals(62383, activity.nextStarted().second)

    activity.onActivityResult(62383, Activity.RESULT_CANCELED, null)
    shadowOf(Looper.getMainLooper()).idle()
    PermissionsManager(activity).requestPermission(Permissions.FITNESS.value)
    assertEquals(62383, activity.nextStarted().second)
    // Cancelling the second sign-in too leaves no request pending.
    activity.onActivityResult(62383, Activity.RESULT_CANCELED, null)
    shadowOf(Looper.getMainLooper()).idle()
  }
}
