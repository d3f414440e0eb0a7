/*
 * Checks conditions and reports failures: debug builds throw NiaAssertException, other builds log
 * the message at FATAL on the native-util channel and then return.
 */
package com.sytenia.platform.nativeutil

import com.sytenia.platform.nativeutil.internal.NativeUtilLog

object NiaAssert {
    private const val DefaultMessage = "Unknown Error"

    fun that(condition: Boolean) {
        that(condition) { DefaultMessage }
    }

    /**
     * Being inline, the message lambda is only run when the condition is false.
     */
    inline fun that(condition: Boolean, messageProvider: () -> String) {
        if (condition) {
            return
        }

        fail(messageProvider())
    }

    fun fail(message: String) {
        // In non-debug builds this returns normally, so code after a failed assert keeps running.
        if (!NiaBuildConfig.isDebugBuild()) {
            NiaLog.fatalToChannel(NativeUtilLog.channelName) {
                "Assert hit!\n$message\nSwitch to the debug versions of the niantic platform " +
                        "libraries for more information on this error"
            }
        } else {
            throw NiaAssertException(message)
        }
    }
}
