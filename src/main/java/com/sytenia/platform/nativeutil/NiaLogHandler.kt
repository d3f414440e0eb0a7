package com.sytenia.platform.nativeutil

/**
 * The sink NiaLog writes to, installed by the engine through NiaLog.setLogHandler.
 */
fun interface NiaLogHandler {
    /**
     * One method only, so a lambda can be installed as the sink.
     */
    fun log(channel: String, level: NiaLogLevel, message: String)
}
