package com.sytenia.platform.socialwebview

import android.Manifest
import android.content.ClipboardManager
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import com.calrarix.ingress.IngressActivity
import com.sytenia.platform.nativeutil.NiaLog
import com.sytenia.platform.nativeutil.NiaLogLevel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SocialWebviewTest {
    private val sent = Collections.synchronizedList(mutableListOf<String>())
    private val logs = Collections.synchronizedList(mutableListOf<String>())
    private val activity = Robolectric.buildActivity(IngressActivity::class.java).setup().get()
    private val api = ManagedApi()

    @Before
    fun setUp() {
        NiaLog.setLogHandler { channel, level, message -> logs += "$level $channel $message" }
        NiaLog.setDefaultMaxLogLevel(NiaLogLevel.ERROR)
    }

    private fun start() = api.start({ mode, name, id, json -> sent += "$name $id $json" }, activity)

    private fun send(name: String, id: Int, json: String, mode: String = "TwoWayRequest") {
        api.receiveMessage(mode, name, id, json)
        drainQueue()
    }

    private fun drainQueue() {
        val done = CountDownLatch(1)
        ActionQueue.enqueue { done.countDown() }
        assertTrue(logs.toString(), done.await(20, TimeUnit.SECONDS))
    }

    private fun type(permissionType: String) = """{"permissionType":"$permissionType"}"""

    private fun status(name: String, id: Int, status: String) = """$name $id {"permissionStatus":"$status"}"""

    @Test
    fun reportsEachPermissionTypesStatus() {
        start()
        send("HasPermission", 1, type("Camera"))
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        send("HasPermission", 2, type("Camera"))
        send("HasPermission", 3, type("LocationWhenInUse"))
        send("HasPermission", 4, type("Notifications"))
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
        send("RequestPermission", 1, type("Camera"))
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        send("RequestPermission", 2, type("Camera"))
        send("RequestPermission", 3, type("Notifications"))
        send("RequestPermission", 4, type("Contacts"))
        shadowOf(activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        send("RequestPermission", 5, type("LocationWhenInUse"))
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        drainQueue()

        assertEquals(listOf(
            status("RequestPermission", 2, "Denied"), status("RequestPermission", 3, "Granted"),
            status("RequestPermission", 4, "Denied"), status("RequestPermission", 5, "Granted"),
            status("RequestPermission", 1, "Granted")), sent)
    }

    @Test
    fun copiesTheGivenTextToTheClipboard() {
        start()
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
        send("DetectStandalonePackage", 4, "{}")

        assertEquals(listOf(
            "DetectPackage 1 {\"Detected\":true}", "DetectPackage 2 {\"Detected\":false}",
            "DetectStandalonePackage 3 {\"Detected\":false}", "DetectStandalonePackage 4 {\"Detected\":true}"), sent)
    }

    @Test
    fun messagesBeforeStartAndASecondStartAreOnlyLogged() {
        send("HasPermission", 1, type("Notifications"))
        start()
        start()
        drainQueue()

        assertEquals(listOf<String>(), sent)
        assertEquals(listOf(
            "ERROR SocialWebview Received call to ManagedApi.receiveMessage before ManagedApi.start",
            "ERROR SocialWebview ManagedApi start is being called multiple times"), logs)
    }
}
