/*
 * Collects one contact's name, emails and phone numbers from data items sharing a contact id, then
 * converts them to a JsonContact. Sets drop duplicate values; null or empty names and data are
 * ignored, and a later different name replaces the earlier one.
 */
package com.sytenia.platform.crossgamesocial

internal class Contact(val contactId : Long) {
  var displayName: String = ""
  var emails: HashSet<String> = HashSet()
  var phoneNumbers: HashSet<String> = HashSet()

  fun setContactName(name: String?) {
    if (!name.isNullOrEmpty()) {
      if (displayName.isNotEmpty() && displayName != name) {
        CgsLog.verbose(
          "Contact with id $contactId already has a different name. Replacing old name: $displayName"
        )
      }
      displayName = name
    }
  }

  fun registerData(data: String?, type: String?) {
    if (type.isNullOrEmpty()) {
      CgsLog.warning("Missing type for contact id $contactId")
      return
    }
    if (data.isNullOrEmpty()) {
      CgsLog.warning("Missing data for contact id $contactId")
      return
    }
    when (type) {
      // Items are sorted by their content item type; any other type is logged and dropped.
      android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE -> phoneNumbers
        .add(data)
      android.provider.ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE -> emails.add(data)
      else -> {
        CgsLog.warning("Unrecognized type $type for contact id $contactId");
      }
    }
  }

  fun toJsonContact() : JsonContact {
    // Both lists follow HashSet iteration order, not the order the values were added.
    return JsonContact(this.contactId, this.displayName, this.emails.toList(), this.phoneNumbers.toList())
  }
}
