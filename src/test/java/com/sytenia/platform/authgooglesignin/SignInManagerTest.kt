/*
 * Tests of the sign-in manager as driven by engine messages. Start registers the answer callback
 * and the activity, ConfigureSignIn stores the client ids, and SignIn starts the sign-in screen
 * for result. The activity's result then answers the pending SignIn id with the account or with a
 * failure. Each message is followed by idling the main looper, so its handling is done before the
 * test goes on.
 */
package com.sytenia.platform.authgooglesignin

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.calrarix.ingress.IngressActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SignInManagerTest {
  private val activity = Robolectric.buildActivity(IngressActivity::class.java).setup().get()
  /**
   * Answers the manager sends back, one line per answer: mode, name, id and JSON.
   */
  private val sent = mutableListOf<String>()

  private fun engine(mode: String, name: String, id: Int, json: String) {
    SignInManager.receiveMessage(mode, name, id, json)
    shadowOf(Looper.getMainLooper()).idle()
  }

  private fun start() {
    SignInManager.start({ mode, name, id, json -> sent += "$mode $name $id $json" }, activity)
  }

  @Test
  fun signInAnswersTheEngineWithTheAccount() {
    start()
    engine("OneWayRequest", "ConfigureSignIn", 1, """{"ClientId":"android-client","WebClientId":"web-client"}""")
    engine("TwoWayRequest", "SignIn", 2, "")
    val screen = shadowOf(activity).nextStartedActivityForResult
    assertEquals(SignInManager.SIGN_IN_REQUEST_CODE, screen.requestCode)
    // The web client id, not the other client id, is passed to the screen as serverClientId.
    assertEquals("web-client", screen.intent.getStringExtra("serverClientId"))

    // a result for another request is not the sign-in's
    activity.onActivityResult(1331, Activity.RESULT_OK, Intent().putExtra("email", "other@example.com"))
    activity.onActivityResult(
      SignInManager.SIGN_IN_REQUEST_CODE, Activity.RESULT_OK,
      Intent().putExtra("email", "agent@example.com").putExtra("idToken", "token-1")
    )
    shadowOf(Looper.getMainLooper()).idle()

    assertEquals(
      listOf("""Response SignIn 2 {"Result":"Success","Email":"agent@example.com","IdToken":"token-1"}"""),
      sent
    )
  }

  @Test
  fun signInFailsWhenNotConfiguredOrCancelled() {
    start()
    // Sent before any configuration, so this request fails at once under id 1.
    engine("TwoWayRequest", "SignIn", 1, "")
    engine("OneWayRequest", "ConfigureSignIn", 2, """{"ClientId":"a","WebClientId":"b"}""")
    engine("TwoWayRequest", "SignIn", 3, "")
    // The cancelled screen answers the pending id 3 with a failure.
    activity.onActivityResult(SignInManager.SIGN_IN_REQUEST_CODE, Activity.RESULT_CANCELED, null)
    shadowOf(Looper.getMainLooper()).idle()

    assertEquals(
      listOf("""Response SignIn 1 {"Result":"Failure"}""", """Response SignIn 3 {"Result":"Failure"}"""),
      sent
    )
  }
}
