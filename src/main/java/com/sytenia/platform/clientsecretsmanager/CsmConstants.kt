package com.sytenia.platform.clientsecretsmanager

/**
 * LIB_NAME has to match the proxy id the engine sends to.
 */
object CsmConstants {
    /**
     * The id of the client secrets manager's proxy, which the engine sends its messages to.
     */
    const val LIB_NAME = "ClientSecretsManager"
}
