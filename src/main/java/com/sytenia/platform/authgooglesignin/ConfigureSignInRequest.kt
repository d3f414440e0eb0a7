/*
 * Serializable pair of client ID strings; serialized keys keep the capitalized property names.
 */
package com.sytenia.platform.authgooglesignin

import kotlinx.serialization.Serializable

@Serializable
data class ConfigureSignInRequest(
    val ClientId: String,
    val WebClientId: String
)
