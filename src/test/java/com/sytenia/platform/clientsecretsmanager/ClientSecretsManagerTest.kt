/*
 * Tests of the secrets library behind the managed proxy, reached with TwoWayRequests under its
 * library name. Answers come back prefixed with the proxy id, and logs are recorded up to the
 * error level. A separate SecretsManager on the same application reads what the requests stored,
 * showing that secrets outlive the manager that handled them.
 */
package com.sytenia.platform.clientsecretsmanager

import com.sytenia.platform.nativeutil.ManagedProxyManager
import com.sytenia.platform.nativeutil.NiaLog
import com.sytenia.platform.nativeutil.NiaLogLevel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ClientSecretsManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val sent = mutableListOf<String>()
    private val logs = mutableListOf<String>()

    @Before
    fun startAsTheEngine() {
        NiaLog.setLogHandler { channel, level, message -> logs += "$level $channel $message" }
        NiaLog.setDefaultMaxLogLevel(NiaLogLevel.ERROR)
        ManagedProxyManager.start { proxyId, mode, name, id, json -> sent += "$proxyId $mode $name $id $json" }
        ManagedApi.start(app)
        // Cleared after start, so only logs caused by each test's requests are counted.
        logs.clear()
    }

    /**
     * Disposes the proxy registered under the library name after each test.
     */
    @After
    fun dispose() = ManagedProxyManager.disposeProxy(CsmConstants.LIB_NAME)

    private fun send(name: String, id: Int, json: String) =
        ManagedProxyManager.receiveMessage(CsmConstants.LIB_NAME, "TwoWayRequest", name, id, json)

    @Test
    fun secretsAreSetReadAndDeletedAndOutliveTheManager() {
        send("setSecret", 1, """{"Key":"token","Value":"s3cret"}""")
        assertEquals("s3cret", SecretsManager(app).tryGetSecret("token"))
        send("tryGetSecret", 2, """{"Key":"token"}""")
        send("getSecret", 3, """{"Key":"token"}""")
        send("deleteSecret", 4, """{"Key":"token"}""")
        // Deleting a key that is already gone still succeeds, with WasDeleted false; afterwards
        // both reads report an empty value and Succeeded false.
        send("deleteSecret", 5, """{"Key":"token"}""")
        send("getSecret", 6, """{"Key":"token"}""")
        send("tryGetSecret", 7, """{"Key":"token"}""")

        val found = """{"Value":"s3cret","Succeeded":true}"""
        val missing = """{"Value":"","Succeeded":false}"""
        assertEquals(listOf(
            "ClientSecretsManager Response setSecret 1 {\"Succeeded\":true}",
            "ClientSecretsManager Response tryGetSecret 2 $found",
            "ClientSecretsManager Response getSecret 3 $found",
            "ClientSecretsManager Response deleteSecret 4 {\"Succeeded\":true,\"WasDeleted\":true}",
            "ClientSecretsManager Response deleteSecret 5 {\"Succeeded\":true,\"WasDeleted\":false}",
            "ClientSecretsManager Response getSecret 6 $missing",
            "ClientSecretsManager Response tryGetSecret 7 $missing"), sent)
        // Exactly one error is logged over the whole sequence, and it must not contain the secret
        // value.
        assertEquals(1, logs.size)
        assertFalse(logs[0], logs[0].contains("s3cret"))
    }

    @Test
    fun nullAndMalformedRequestsGetNoReplyAndKeepTheValueOutOfTheLog() {
        // A JSON null body gets no answer and logs nothing.
        send("tryGetSecret", 1, "null")
        assertEquals(listOf<String>(), logs)
        // An unknown field fails decoding: only the exception name is logged, no answer is sent
        // and nothing is stored.
        send("setSecret", 2, """{"Key":"token","Value":"s3cret","Extra":1}""")

        assertEquals(listOf<String>(), sent)
        assertEquals(listOf("ERROR NativeUtil Failed to decode given json.  Details: JsonDecodingException"), logs)
        assertEquals(null, SecretsManager(app).tryGetSecret("token"))
    }
}
