/*
 * Serializable payload holding a single integer Android version in the AndroidVersion property.
 */
package com.sytenia.platform.crossgamesocial

import kotlinx.serialization.Serializable

@Serializable
data class AndroidVersionResponse(
  public val AndroidVersion: Int)
