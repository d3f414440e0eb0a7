/*
 * Robolectric tests of the social webview ManagedApi through QueueEngine. send calls
 * receiveMessage and then drains the engine, so responses are in sent by the time it returns. The
 * tests cover permission status and requests, clipboard copy, package detection, and the errors
 * for calls before start and for a repeated start.
 */
package com.sytenia.platform.socialwebview

import android.Manifest
import android.content.ClipboardManager
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import com.sytenia.platform.QueueEngine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SocialWebviewTest {
    private val engine = QueueEngine("com.sytenia.platform.socialwebview")
    private val sent = engine.sent
    private val logs = engine.logs
    private val activity = engine.activity
    private val api = ManagedApi()

    private fun start() = api.start(engine, activity)

    private fun send(name: String, id: Int, json: String, mode: String = "TwoWayRequest") {
        api.receiveMessage(mode, name, id, json)
        engine.drain()
    }

    private fun type(permissionType: String) = """{"permissionType":"$permissionType"}"""

    private fun status(name: String, id: Int, status: String) = """Response $name $id {"permissionStatus":"$status"}"""

    @Test
    fun reportsEachPermissionTypesStatus() {
        start()
        send("HasPermission", 1, type("Camera"))
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        send("HasPermission", 2, type("Camera"))
        send("HasPermission", 3, type("LocationWhenInUse"))
        // Notifications is expected to report Granted without any grant in the test.
        send("HasPermission", 4, type("Notifications"))
        // An unrecognized type answers Denied and logs one error.
        send("HasPermission", 5, type("Contacts"))

        assertEquals(listOf(
            status("HasPermission", 1, "Denied"), status("HasPermission", 2, "Granted"),
            status("HasPermission", 3, "Denied"), status("HasPermission", 4, "Granted"),
            status("HasPermission", 5, "Denied")), sent)
        assertEquals(listOf("ERROR SocialWebview Unrecognized permission type Contacts in request"), logs)
    }

    @Test
    fun aDeniedPermissionIsRequestedAndAnsweredWhenTheActivityHandsTheResultOn() {
        start()
        // A denied Camera request opens the system prompt, and its response waits for the
        // permission result.
        send("RequestPermission", 1, type("Camera"))
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        // While request 1 is open, a second Camera request is answered Denied at once.
        send("RequestPermission", 2, type("Camera"))
        send("RequestPermission", 3, type("Notifications"))
        send("RequestPermission", 4, type("Contacts"))
        // The fine location grant is enough for LocationWhenInUse to report Granted.
        shadowOf(activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        send("RequestPermission", 5, type("LocationWhenInUse"))
        // The result has to be handed on by the activity; only then does response 1 arrive, last
        // in sent.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        engine.drain()

        assertEquals(listOf(
            status("RequestPermission", 2, "Denied"), status("RequestPermission", 3, "Granted"),
            status("RequestPermission", 4, "Denied"), status("RequestPermission", 5, "Granted"),
            status("RequestPermission", 1, "Granted")), sent)
    }

    @Test
    fun copiesTheGivenTextToTheClipboard() {
        start()
        // A OneWayRequest is never answered, so sent stays empty.
        send("CopyToClipboard", 1, """{"Text":"agent code 1234"}""", "OneWayRequest")

        val clipboard = activity.getSystemService(ClipboardManager::class.java)
        assertEquals("agent code 1234", clipboard!!.primaryClip!!.getItemAt(0).text)
        assertEquals(listOf<String>(), sent)
    }

    @Test
    fun detectsInstalledPackages() {
        start()
        send("DetectPackage", 1, """{"PackageToDetect":"${activity.packageName}"}""")
        send("DetectPackage", 2, """{"PackageToDetect":"com.example.absent"}""")
        send("DetectStandalonePackage", 3, "{}")
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.sytenia.campfire.qa" })
        // Installing that package changes the standalone detection answer to true.
        send("DetectStandalonePackage", 4, "{}")

        assertEquals(listOf(
            "Response DetectPackage 1 {\"Detected\":true}", "Response DetectPackage 2 {\"Detected\":false}",
            "Response DetectStandalonePackage 3 {\"Detected\":false}", "Response DetectStandalonePackage 4 {\"Detected\":true}"), sent)
    }

    @Test
    fun messagesBeforeStartAndASecondStartAreOnlyLogged() {
        // Sent before start, this message is only logged; the second start is logged too.
        send("HasPermission", 1, type("Notifications"))
        start()
        start()
        engine.drain()

        assertEquals(listOf<String>(), sent)
        assertEquals(listOf(
            "ERROR SocialWebview Received call to ManagedApi.receiveMessage before ManagedApi.start",
            "ERROR SocialWebview ManagedApi start is being called multiple times"), logs)
    }
}
