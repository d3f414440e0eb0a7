/*
 * Tests of the cross-game social module, which handles engine messages on its own queue thread and
 * answers through the recording QueueEngine. It reports the SDK level and the contacts permission,
 * asks for that permission, lists contacts grouped by id, and opens the app settings or a
 * prefilled SMS. Each message is followed by draining the queue, so its answer is recorded before
 * the assertions. Messages before start, a second start and undecodable bodies are only logged.
 */
package com.sytenia.platform.crossgamesocial

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.Settings
import com.sytenia.platform.QueueEngine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CrossGameSocialTest {
    /**
     * The queue name must match the module's thread name, or drain finds no looper.
     */
    private val engine = QueueEngine("com.sytenia.platform.crossgamesocial")
    private val sent = engine.sent
    private val logs = engine.logs
    private val activity = engine.activity
    /**
     * A fresh module per test, so start state does not carry over.
     */
    private val api = ManagedApi()

    private fun start() = api.start(engine, activity)

    private fun send(mode: String, name: String, id: Int, json: String = "") {
        api.receiveMessage(mode, name, id, json)
        engine.drain()
    }

    /**
     * Granted on the application, which is where the permission checks below read it.
     */
    private fun grantContacts() = shadowOf(activity.application).grantPermissions(Manifest.permission.READ_CONTACTS)

    @Test
    fun reportsTheAndroidVersionAndTheContactPermission() {
        start()
        send("TwoWayRequest", "GetAndroidVersion", 1)
        send("TwoWayRequest", "HasReadContactPermission", 2)
        grantContacts()
        send("TwoWayRequest", "HasReadContactPermission", 3)

        // The version answer is the SDK level the tests run at.
        assertEquals(listOf(
            "Response GetAndroidVersion 1 {\"AndroidVersion\":35}",
            "Response HasReadContactPermission 2 {\"PermissionGranted\":false}",
            "Response HasReadContactPermission 3 {\"PermissionGranted\":true}"), sent)
    }

    @Test
    fun aContactPermissionRequestIsAnsweredWhenTheActivityHandsTheResultOn() {
        start()
        send("TwoWayRequest", "RequestReadContactPermission", 1)
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(269911860, request.requestCode)
        assertEquals(listOf(Manifest.permission.READ_CONTACTS), request.requestedPermissions.toList())
        // While the first request is still waiting, a second one is answered false at once.
        send("TwoWayRequest", "RequestReadContactPermission", 2)
        assertEquals(listOf("Response RequestReadContactPermission 2 {\"PermissionGranted\":false}"), sent)

        // The granted result answers the waiting id 1; the denied result that follows finds
        // nothing waiting and sends nothing. The drain runs the answer that was handed to the
        // queue.
        activity.onRequestPermissionsResult(269911860, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        activity.onRequestPermissionsResult(269911860, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        engine.drain()
        grantContacts()
        // Once the permission is held, the request is answered true.
        send("TwoWayRequest", "RequestReadContactPermission", 3)

        assertEquals(listOf(
            "Response RequestReadContactPermission 2 {\"PermissionGranted\":false}",
            "Response RequestReadContactPermission 1 {\"PermissionGranted\":true}",
            "Response RequestReadContactPermission 3 {\"PermissionGranted\":true}"), sent)
    }

    @Test
    fun listsContactsGroupedWithTheirEmailsAndPhoneNumbers() {
        start()
        // Before the fake provider is set up, the list comes back empty.
        send("TwoWayRequest", "GetContactList", 1)
        Robolectric.setupContentProvider(FakeContacts::class.java, ContactsContract.AUTHORITY)
        send("TwoWayRequest", "GetContactList", 2)

        // Rows are grouped by contact id: Ada's email row and phone row merge into one entry, and
        // Bob's two identical phone rows give one number.
        assertEquals(listOf(
            "Response GetContactList 1 {\"ContactList\":[]}",
            "Response GetContactList 2 {\"ContactList\":[" +
                "{\"ContactId\":1,\"DisplayName\":\"Ada\",\"Emails\":[\"ada@example.com\"],\"PhoneNumbers\":[\"555-0100\"]}," +
                "{\"ContactId\":2,\"DisplayName\":\"Bob\",\"Emails\":[],\"PhoneNumbers\":[\"555-0200\"]}]}"), sent)
    }

    @Test
    fun opensTheAppSettingsAndAPrefilledSmsWithoutAnswering() {
        start()
        send("OneWayRequest", "OpenAppSettings", 1)
        send("OneWayRequest", "SendSms", 2, """{"SmsAddress":"555-0100","SmsBody":"Join me"}""")

        // The latest started comes first
        val sms = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, sms.action)
        assertEquals("sms:555-0100", sms.dataString)
        assertEquals("Join me", sms.getStringExtra("sms_body"))
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:${activity.packageName}", settings.dataString)
        // The settings screen opens in a new task, keeps no history and stays out of recents.
        val flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
        assertEquals(flags, settings.flags)
        // One-way requests send no answer.
        assertEquals(listOf<String>(), sent)
    }

    @Test
    fun messagesBeforeStartAndASecondStartAreOnlyLogged() {
        send("TwoWayRequest", "GetAndroidVersion", 1)
        start()
        start()
        // With no SmsBody the body fails decoding, so no screen is started.
        send("OneWayRequest", "SendSms", 2, """{"SmsAddress":"555-0100"}""")

        assertEquals(listOf<String>(), sent)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals("ERROR CrossGameSocial Received call to ManagedApi.receiveMessage before ManagedApi.start", logs[0])
        assertEquals("ERROR CrossGameSocial ManagedApi start is being called multiple times", logs[1])
        assertTrue(logs[2], logs[2].startsWith("ERROR NativeUtil Failed to decode given json."))
    }

    /**
     * Answers every query with the same four rows, each filling the five requested columns in
     * order; the write operations change nothing.
     */
    class FakeContacts : ContentProvider() {
        override fun onCreate() = true

        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
            MatrixCursor(projection).apply {
                addRow(arrayOf(1L, Email.CONTENT_ITEM_TYPE, "Ada", "ada@example.com", "ada@example.com"))
                addRow(arrayOf(1L, Phone.CONTENT_ITEM_TYPE, "Ada", "555-0100", "555-0100"))
                addRow(arrayOf(2L, Phone.CONTENT_ITEM_TYPE, "Bob", "555-0200", "555-0200"))
                addRow(arrayOf(2L, Phone.CONTENT_ITEM_TYPE, "Bob", "555-0200", "555-0200"))
            }

        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }
}
