package com.sytenia.platform.socialwebview

import kotlinx.serialization.Serializable

/**
 * permissionType is "Camera", "LocationWhenInUse" or "Notifications".
 */
@Serializable
data class RequestPermissionRequest(val permissionType: String)
