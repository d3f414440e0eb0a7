package com.sytenia.platform.socialwebview

import kotlinx.serialization.Serializable

/**
 * permissionType is "Camera", "LocationWhenInUse" or "Notifications".
 */
@Serializable
data class HasPermissionRequest(val permissionType: String)
