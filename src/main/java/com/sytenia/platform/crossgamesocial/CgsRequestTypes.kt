package com.sytenia.platform.crossgamesocial

/**
 * Request names used for handler registration; each must be unique and match the incoming name
 * exactly.
 */
internal object CgsRequestTypes {
    const val GET_ANDROID_VERSION = "GetAndroidVersion"; // Version of Android
    const val HAS_READ_CONTACT_PERMISSION = "HasReadContactPermission"; // We have permission to read contacts
    const val REQUEST_READ_CONTACT_PERMISSION = "RequestReadContactPermission"; //Get permission to read contacts
    const val GET_CONTACT_LIST = "GetContactList"; // Get contacts
    const val OPEN_APP_SETTINGS = "OpenAppSettings";
    const val SEND_SMS = "SendSms";
}
