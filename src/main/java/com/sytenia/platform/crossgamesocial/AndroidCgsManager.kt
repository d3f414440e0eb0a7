/*
 * Wires the permission, app-setting, contact-list and SMS managers to one shared ManagedProxy
 * built from the native receiver, so messages passed to receiveMessage reach whichever handlers
 * those managers registered. initialize must run once, before messages arrive, to do that
 * registration.
 */
package com.sytenia.platform.crossgamesocial

import android.app.Activity
import com.sytenia.platform.nativeutil.ManagedProxy
import com.sytenia.platform.nativeutil.NativeMessageReceiver
import com.sytenia.platform.nativeutil.NiaAssert

internal class AndroidCgsManager(managedCallback: NativeMessageReceiver, activity: Activity) {
    private val managedProxy: ManagedProxy =  ManagedProxy(managedCallback)
    private var permissionManager: PermissionManager = PermissionManager(activity, managedProxy)
    private var appSettingManager: AppSettingManager = AppSettingManager(activity, managedProxy)
    private var contactListManager: ContactListManager = ContactListManager(activity, managedProxy)
    private var smsManager: SmsManager = SmsManager(activity, managedProxy)

    private var hasInitialized = false;

    fun initialize() {
        // The flag is set before the managers run, so on any later call the asserted condition is
        // false.
        NiaAssert.that(! hasInitialized)
        hasInitialized = true

        permissionManager.initialize()
        appSettingManager.initialize()
        contactListManager.initialize()
        smsManager.initialize()
    }

    fun receiveMessage(messageModeStr: String, requestName: String, requestId: Int, jsonStr: String) {
        managedProxy.receiveMessage(messageModeStr, requestName, requestId, jsonStr)
    }

}
