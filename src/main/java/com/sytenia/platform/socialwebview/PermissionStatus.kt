package com.sytenia.platform.socialwebview

/**
 * A permission's state; its name is what the engine receives.
 */
enum class PermissionStatus {
    /**
     * Renaming a constant changes the string the engine receives.
     */
    Granted,
    Denied
}
