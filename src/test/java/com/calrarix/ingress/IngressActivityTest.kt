/*
 * Robolectric tests of IngressActivity started through the package's launcher intent. They check
 * that it shows a UnityPlayer, records its start time in shared preferences, and logs a
 * background-service check on every resume. They also check that it forwards push intents to
 * Firebase's MessageForwardingService, passes permission answers to the engine as UnityPlayer
 * messages, and empties the player on destroy. UnityPlayer keeps static messages and
 * currentActivity fields, which is why the message list is cleared before each test.
 */
package com.calrarix.ingress

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.ViewGroup
import com.google.firebase.messaging.MessageForwardingService
import com.unity3d.player.UnityPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class IngressActivityTest {
  private val app = RuntimeEnvironment.getApplication()

  /**
   * The message list is static, so without this it would keep messages from earlier tests.
   */
  @Before
  fun clearMessages() = UnityPlayer.messages.clear()

  /** The activity as the launcher starts it, resumed. */
  private fun launch(): ActivityController<IngressActivity> {
    // The launcher intent must resolve to IngressActivity itself; setup() then runs it through
    // create, start and resume.
    val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    assertEquals(IngressActivity::class.java.name, launcher.component!!.className)
    return Robolectric.buildActivity(IngressActivity::class.java, launcher).setup()
  }

  /**
   * The activity's view is the first child of the content frame.
   */
  private fun shown(activity: IngressActivity) =
    activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)

  @Test
  fun startShowsThePlayerRecordsTheStartTimeAndChecksTheBackgroundServices() {
    val before = System.currentTimeMillis()
    val activity = launch().get()

    assertTrue(shown(activity) is UnityPlayer)
    assertSame(activity, UnityPlayer.currentActivity)
    assertTrue(IngressActivity.ActivityIsRunning)
    val prefs = app.getSharedPreferences("BAB3534B-6EED-3385-1810-3B34FCA9B303", Context.MODE_PRIVATE)
    // The stored time must fall between just before the launch and now. The default of 0 lies
    // outside that window, so a missing value fails.
    assertTrue(prefs.getLong("E16755E8-0328-6EDC-D722-A5622F6DFFC5", 0) in before..System.currentTimeMillis())
    assertEquals(1, availableServicesCalls())
  }

  @Test
  fun everyResumeChecksTheBackgroundServicesAgain() {
    val controller = launch()
    // Stopping clears the static ActivityIsRunning flag, and restart plus resume sets it again and
    // logs a second check.
    controller.pause().stop()
    assertFalse(IngressActivity.ActivityIsRunning)

    controller.restart().resume()
    assertTrue(IngressActivity.ActivityIsRunning)
    assertEquals(2, availableServicesCalls())
  }

  private fun availableServicesCalls() =
    ShadowLog.getLogsForTag("PermissionsManager").count { it.msg == "Calling availableServices" }

  @Test
  fun aPushIntentIsForwardedToFirebaseAndReplacesTheIntent() {
    val controller = launch()
    val push = Intent(Intent.ACTION_VIEW, Uri.parse("ingress://portal/1"))
      .putExtra("google.message_id", "0:123")
      .putExtra("body", "Portal under attack")
    controller.newIntent(push)

    val forwarded = shadowOf(app).nextStartedService
    assertEquals(MessageForwardingService::class.java.name, forwarded.component!!.className)
    assertEquals("com.google.android.c2dm.intent.RECEIVE", forwarded.action)
    assertEquals("Portal under attack", forwarded.getStringExtra("body"))
    assertEquals(Uri.parse("ingress://portal/1"), forwarded.data)
    // The push also becomes the activity's current intent.
    assertSame(push, controller.get().intent)
  }

  @Test
  fun anIntentWithoutExtrasIsNeitherForwardedNorKept() {
    val controller = launch()
    val before = controller.get().intent
    // An intent with no extras is neither forwarded nor stored, so the launch intent stays
    // current.
    controller.newIntent(Intent(Intent.ACTION_VIEW))

    assertNull(shadowOf(app).nextStartedService)
    assertSame(before, controller.get().intent)
  }

  @Test
  fun aPermissionAnswerReachesTheEngine() {
    val activity = launch().get()
    // A grant result of 0 is PERMISSION_GRANTED. The engine message carries only the request code,
    // as text.
    activity.onRequestPermissionsResult(62384, arrayOf("android.permission.ACCESS_FINE_LOCATION"), intArrayOf(0))

    assertEquals(
      listOf(UnityPlayer.Message("AndroidPermissionService", "OnPermissionDialogResponse", "62384")),
      UnityPlayer.messages
    )
  }

  @Test
  fun destroyEmptiesAndQuitsThePlayer() {
    val controller = launch()
    val player = shown(controller.get()) as UnityPlayer
    controller.pause().stop().destroy()
    // Quitting finishes on the main looper, so the looper is idled before the player is checked.
    shadowOf(Looper.getMainLooper()).idle()

    assertEquals(0, player.childCount)
    assertNull(UnityPlayer.currentActivity)
  }
}
