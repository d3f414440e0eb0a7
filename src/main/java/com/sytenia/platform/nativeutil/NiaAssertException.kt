package com.sytenia.platform.nativeutil

/**
 * Thrown by NiaAssert in debug builds.
 */
class NiaAssertException(message: String) : RuntimeException(message)
