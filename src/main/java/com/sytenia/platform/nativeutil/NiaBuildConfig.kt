package com.sytenia.platform.nativeutil

/**
 * Build flavour of the native util libraries: this is a release build, so asserts only log and
 * TRACE is never logged.
 */
object NiaBuildConfig {
    /**
     * False here, so isDebugBuild stays false unless code in this module sets it.
     */
    internal var debugBuild = false

    @JvmStatic
    fun isDebugBuild(): Boolean = debugBuild
}
