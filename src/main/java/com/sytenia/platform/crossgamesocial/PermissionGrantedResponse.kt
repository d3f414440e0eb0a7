/*
 * Serializable payload holding one flag that says whether a permission was granted.
 */
package com.sytenia.platform.crossgamesocial

import kotlinx.serialization.Serializable

@Serializable
data class PermissionGrantedResponse (var PermissionGranted: Boolean)
