/*
 * Top-level JSON payload of the contact list response, holding one ContactList field.
 */
package com.sytenia.platform.crossgamesocial

import kotlinx.serialization.Serializable

@Serializable
class GetContactListResponse(
  val ContactList: List<JsonContact>,
)
