/*
 * Serializable sign-in result; when decoding, a missing Email or IdToken becomes an empty string.
 */
package com.sytenia.platform.authgooglesignin

import kotlinx.serialization.Serializable

@Serializable
data class SignInResponse(
    val Result: String,
    val Email: String = "",
    val IdToken: String = ""
)
