/*
 * Registers a "GetContactList" handler on the managed proxy's request map. When the handler runs,
 * it reads email and phone rows from the Android contacts provider, groups them by contact id and
 * sends the result back as JSON. initialize must run once before requests arrive, and a second
 * call trips the assertion. Each request clears the shared contacts map, fills it row by row
 * through handleContactInfo and getContact, then hands the converted list to a per-request
 * consumer.
 */
package com.sytenia.platform.crossgamesocial

import android.app.Activity
import android.content.ContentResolver
import android.database.Cursor
import android.provider.ContactsContract
import com.sytenia.platform.nativeutil.ManagedProxy
import com.sytenia.platform.nativeutil.NiaAssert
import com.sytenia.platform.nativeutil.NiaLog
import kotlinx.serialization.json.Json

class ContactListManager(
  private val activity: Activity,
  private val managedProxy: ManagedProxy,
) {
  fun initialize() {
    val actionName = "GetContactList"
    val nativeRequestMap = managedProxy._nativeRequestHandlerMap
    // The key must not already exist, so another handler for this action is never silently
    // replaced.
    NiaAssert.that(!nativeRequestMap.containsKey(actionName))
    nativeRequestMap[actionName] =
      ManagedProxy.NativeRequestHandlerInfo(
        true,
        messageAndArgJson@{ requestId: Int, messageJson: String ->
          if (messageJson.isNotBlank()) {
            // The request takes no arguments, so any JSON sent is only logged and the request is
            // still served.
            NiaLog.logWarning(
              "Received json content for request without arguments.  Request '" +
                actionName + "'.  Json: " + messageJson,
            )
          }
          // The callback is built inside the handler so it captures this request's id, which
          // ReceiveNativeMessage passes back so the managed side can match the response.
          val getContactListResponse: (GetContactListResponse) -> Unit =
            { response: GetContactListResponse ->
              val jsonContactList = Json.Default.encodeToString(
                GetContactListResponse.serializer(),
                response,
              )
              NiaLog.logTrace(
                "Sending native response to managed layer for request id '$requestId' " +
                  "with contents: $jsonContactList",
              )
              managedProxy.managedCallback.ReceiveNativeMessage(
                ManagedProxy.MessageModes.Response.toString(),
                actionName,
                requestId,
                jsonContactList,
              )
            }
          handleGetContactList(
            getContactListResponse,
          )
        },
      )
  }

  /**
   * Keyed by contact id, so several data rows for one person merge into a single Contact.
   */
  private val contacts = HashMap<Long, Contact>()

  internal fun handleGetContactList(
    consumer: (GetContactListResponse) -> Unit,
  ) {
    // The map is reused across requests, so this keeps earlier results out of this response.
    contacts.clear()
    val resolver: ContentResolver = activity.contentResolver
    // The selection keeps only rows whose MIME type is email or phone.
    val cursor: Cursor? = resolver.query(
      ContactsContract.Data.CONTENT_URI,
      arrayOf(
        ContactsContract.Data.CONTACT_ID,
        ContactsContract.Data.MIMETYPE,
        "display_name",
        ContactsContract.CommonDataKinds.Phone.NUMBER,
        ContactsContract.CommonDataKinds.Phone.NUMBER,
      ),
      "${ContactsContract.Data.MIMETYPE}=? OR ${ContactsContract.Data.MIMETYPE}=?",
      arrayOf(
        ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE,
        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
      ),
      null,
    )

    // With no cursor, a response carrying an empty list is still sent, because the map was just
    // cleared.
    if (cursor == null) {
      consumer.invoke(GetContactListResponse(contacts.values.map { it.toJsonContact() }))
      return
    }

    // use closes the cursor even if reading a row throws.
    cursor.use {
      val contactIdIdx =
        cursor.getColumnIndex(ContactsContract.Data.CONTACT_ID)
      val displayNameIdx = cursor.getColumnIndex("display_name")
      // One column index is read for both email and phone rows, and the MIME type sent with it to
      // registerData tells them apart.
      val contactInfoIdx =
        cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
      val contactTypeIdx = cursor.getColumnIndex(ContactsContract.Data.MIMETYPE)

      // While the cursor is valid and has not reached the end...
      while (cursor.moveToNext()) {
        val contactId = cursor.getLong(contactIdIdx)
        val name = cursor.getString(displayNameIdx)
        val contactValue = cursor.getString(contactInfoIdx)
        val contactType = cursor.getString(contactTypeIdx)

        handleContactInfo(contactId, name, contactValue, contactType)
      }
    }

    // For example, two phone rows and one email row with the same contact id yield one entry.
    consumer.invoke(GetContactListResponse(contacts.values.map { it.toJsonContact() }))
  }

  private fun handleContactInfo(
    contactId: Long,
    contactName: String,
    contactValue: String,
    contactType: String,
  ) {
    val contact = getContact(contactId)
    contact.setContactName(contactName)
    contact.registerData(contactValue, contactType)
  }

  /**
   * Get-or-create: the first row seen for an id inserts a new Contact, and later rows reuse it.
   */
  private fun getContact(contactId: Long): Contact {
    var contact = contacts[contactId]
    if (contact == null) {
      contact = Contact(contactId)
      contacts[contactId] = contact
    }

    return contact
  }
}
