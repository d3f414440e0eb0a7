package com.sytenia.platform.socialwebview

import kotlinx.serialization.Serializable

/**
 * Holds a PermissionStatus name, e.g. {"permissionStatus":"Granted"}.
 */
@Serializable
data class PermissionStatusResponse(val permissionStatus: String)
