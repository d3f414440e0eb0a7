/*
 * Checks that a message posted from a page through the "uniwebview" JavaScript interface reaches
 * UnityPlayer as one MessageToCsharp call, addressed to the web view's name, with its text
 * unchanged, braces included.
 */
package com.dralanix.uniwebview

import com.unity3d.player.UnityPlayer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AndroidJSInterfaceTest {
    @Test
    fun pageMessageReachesTheEngineUnchangedUnderTheWebViewName() {
        // Cleared first, since messages recorded by earlier tests would break the list equality
        // below.
        UnityPlayer.messages.clear()
        val webView = UniWebView(RuntimeEnvironment.getApplication(), "PortalPage")
        (shadowOf(webView).getJavascriptInterface("uniwebview") as AndroidJSInterface).notify("uniwebview://close?id={1}")
        assertEquals(listOf(UnityPlayer.Message("PortalPage", "MessageToCsharp", "uniwebview://close?id={1}")), UnityPlayer.messages)
    }
}
