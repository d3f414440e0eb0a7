/*
 * Handles Google sign-in requests from native code. start, posted to the main thread, resets the
 * state and registers both request handlers on a new ManagedProxy. receiveMessage forwards native
 * messages to that proxy, also on the main thread. A SignIn request keeps its responder in
 * pendingSignIn and starts the sign-in activity; handleOnActivityResult takes that responder and
 * answers once the account task completes.
 */
package com.sytenia.platform.authgooglesignin

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.sytenia.platform.nativeutil.ManagedProxy
import com.sytenia.platform.nativeutil.NativeMessageReceiver

/**
 * Google sign-in for the engine: a one way "ConfigureSignIn" request sets the client ids, a two
 * way "SignIn" request opens the sign-in screen and is answered with a SignInResponse once its
 * result reaches handleOnActivityResult. Everything runs on the main thread, as ManagedProxy
 * needs.
 */
object SignInManager {
  private const val TAG = "SignInManager"
  private const val CONFIGURE_REQUEST_NAME = "ConfigureSignIn"
  private const val SIGN_IN_REQUEST_NAME = "SignIn"
  const val SIGN_IN_REQUEST_CODE = 24710
  const val RESULT_SUCCESS = "Success"
  const val RESULT_FAILURE = "Failure"

  private var managedProxy: ManagedProxy? = null
  private var signInClient: GoogleSignInClient? = null
  private var pendingSignIn: ((SignInResponse) -> Unit)? = null

  @JvmStatic
  fun start(managedCallback: NativeMessageReceiver, activity: Activity) {
    Handler(Looper.getMainLooper()).post {
      // A repeated start drops the old client and any waiting sign-in, so ConfigureSignIn must be
      // sent again before the next SignIn.
      signInClient = null
      pendingSignIn = null
      val proxy = ManagedProxy(managedCallback)
      proxy.registerOneWayNativeRequestHandler<ConfigureSignInRequest>(CONFIGURE_REQUEST_NAME) {
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
          .requestIdToken(it.WebClientId)
          .requestEmail()
          .build()
        signInClient = GoogleSignIn.getClient(activity, options)
      }
      proxy.registerTwoWayNativeRequestHandler<SignInResponse>(SIGN_IN_REQUEST_NAME) { respond ->
        val client = signInClient
        // One sign-in runs at a time: a request while another is pending, or any request before
        // configuration, is answered with Failure at once.
        if (client == null || pendingSignIn != null) {
          Log.e(TAG, if (client == null) "Sign-in before ConfigureSignIn" else "Sign-in already running")
          respond(SignInResponse(RESULT_FAILURE))
        } else {
          pendingSignIn = respond
          activity.startActivityForResult(client.signInIntent, SIGN_IN_REQUEST_CODE)
        }
      }
      // receiveMessage logs and drops messages until this assignment has run.
      managedProxy = proxy
    }
  }

  @JvmStatic
  fun receiveMessage(messageModeStr: String, requestName: String, requestId: Int, jsonStr: String) {
    Handler(Looper.getMainLooper()).post {
      managedProxy?.receiveMessage(messageModeStr, requestName, requestId, jsonStr)
        ?: Log.e(TAG, "Message '$requestName' before start")
    }
  }

  /** Takes every activity result; answers the waiting sign-in when the code is its own. */
  @JvmStatic
  fun handleOnActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    if (requestCode != SIGN_IN_REQUEST_CODE) {
      return
    }
    // pendingSignIn is cleared before the task completes, so a new SignIn can start while this
    // result is still being read. A result with no waiting request is ignored.
    val respond = pendingSignIn ?: return
    pendingSignIn = null
    GoogleSignIn.getSignedInAccountFromIntent(data)
      .addOnSuccessListener {
        // A missing email or id token is sent as an empty string, not null.
        respond(SignInResponse(RESULT_SUCCESS, it.email ?: "", it.idToken ?: ""))
      }
      .addOnFailureListener {
        Log.w(TAG, "Sign-in failed (result code $resultCode)", it)
        respond(SignInResponse(RESULT_FAILURE))
      }
  }
}
