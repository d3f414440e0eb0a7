/*
 * Serializable form of one contact, with property names used unchanged as JSON keys.
 */
package com.sytenia.platform.crossgamesocial

import kotlinx.serialization.Serializable

@Serializable
class JsonContact(
  var ContactId: Long,
  var DisplayName: String,
  var Emails: List<String>,
  var PhoneNumbers: List<String>,
)
