package com.sytenia.platform.clientsecretsmanager

import android.content.Context

/**
 * Keeps the client's secrets in a preferences file private to the app, so they outlast a restart.
 */
class SecretsManager(context: Context) {
    /**
     * Every instance uses one fixed file name, so all of them see the same secrets.
     */
    private val preferences =
        context.getSharedPreferences("com.sytenia.platform.clientsecretsmanager", Context.MODE_PRIVATE)

    /**
     * Returns null when no secret is stored under the key.
     */
    fun tryGetSecret(key: String): String? = preferences.getString(key, null)

    /**
     * Throws when no secret is stored under the key.
     */
    fun getSecret(key: String): String =
        tryGetSecret(key) ?: throw NoSuchElementException("No secret stored for key '$key'")

    fun setSecret(key: String, value: String) {
        // commit is used rather than apply, so a failed write throws IllegalStateException here
        // instead of passing unnoticed.
        check(preferences.edit().putString(key, value).commit()) { "Failed to store secret for key '$key'" }
    }

    /**
     * Returns whether a secret was stored under the key.
     */
    fun deleteSecret(key: String): Boolean {
        // Checking first means a missing key returns false without any write.
        if (!preferences.contains(key)) {
            return false
        }
        check(preferences.edit().remove(key).commit()) { "Failed to delete secret for key '$key'" }
        return true
    }
}
