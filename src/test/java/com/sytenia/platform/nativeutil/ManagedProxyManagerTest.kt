/*
 * Unit-tests ManagedProxyManager message routing and NiaLog level filtering without Robolectric.
 * Before each test, start installs a callback that records each outbound message as "proxyId mode
 * name id json". Proxies are looked up by id, and handlers decode JSON payloads into the typed
 * arguments. The proxies map is static, so tearDown clears it so that "lib" can be initialized
 * again in the next test.
 */
package com.sytenia.platform.nativeutil

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine

class ManagedProxyManagerTest {
    private val sent = mutableListOf<String>()
    private val logs = mutableListOf<String>()

    @Before
    fun startAsTheEngine() {
        NiaBuildConfig.debugBuild = false
        NiaLog.setLogHandler { channel, level, message -> logs += "$level $channel $message" }
        // ERROR keeps lower levels out of logs unless a channel overrides it; the clear drops
        // anything logged by start.
        NiaLog.setDefaultMaxLogLevel(NiaLogLevel.ERROR)
        ManagedProxyManager.start { proxyId, mode, name, id, json -> sent += "$proxyId $mode $name $id $json" }
        logs.clear()
    }

    @After
    fun tearDown() {
        NiaBuildConfig.debugBuild = false
        ManagedProxyManager.proxies.clear()
    }

    private fun errors() = logs.filter { it.startsWith("ERROR NativeUtil ") }

    @Test
    fun aTwoWayRequestGetsOneResponseAndAOneWayRequestOnlyRuns() {
        val proxy = ManagedProxyManager.initializeProxy("lib")
        var pings = 0
        // The payload "21" decodes to 21, and the reply 42 goes back as a Response with the
        // request's id 41.
        proxy.registerTwoWayNativeRequestHandler<Int, Int>("Double") { n, reply -> reply(n * 2) }
        proxy.registerOneWayNativeRequestHandler("Ping") { pings++ }

        ManagedProxyManager.receiveMessage("lib", "TwoWayRequest", "Double", 41, "21")
        ManagedProxyManager.receiveMessage("lib", "OneWayRequest", "Ping", 42, "")

        assertEquals(listOf("lib Response Double 41 42"), sent)
        assertEquals(1, pings)
        assertEquals(listOf<String>(), logs)
    }

    @Test
    fun badMessagesAreLoggedAndNeverAnswered() {
        val proxy = ManagedProxyManager.initializeProxy("lib")
        proxy.registerTwoWayNativeRequestHandler<Int, Int>("Double") { n, reply -> reply(n * 2) }

        // Unknown proxy, lowercase mode, unregistered name, a string where an Int is expected, and
        // a Response with no outstanding request each log one error and send nothing.
        ManagedProxyManager.receiveMessage("other", "TwoWayRequest", "Double", 1, "1")
        ManagedProxyManager.receiveMessage("lib", "twowayrequest", "Double", 2, "1")
        ManagedProxyManager.receiveMessage("lib", "TwoWayRequest", "Triple", 3, "1")
        ManagedProxyManager.receiveMessage("lib", "TwoWayRequest", "Double", 4, "\"one\"")
        ManagedProxyManager.receiveMessage("lib", "Response", "Double", 5, "1")

        assertEquals(listOf<String>(), sent)
        assertEquals(5, errors().size)
        assertTrue(errors()[0], errors()[0].contains("proxy 'other' but proxy has not been initialized"))
    }

    @Test
    fun anOutboundTwoWayRequestIsResumedByTheEnginesResponse() {
        val proxy = ManagedProxyManager.initializeProxy("lib")
        val answers = mutableListOf<Int>()
        // Outbound ids count from 1 per manager, so the two requests get ids 1 and 2.
        proxy.sendTwoWayManagedRequest<Int, Int>("Ask", 5) { answers += it }
        proxy.sendTwoWayManagedRequest<Int, Int>("Ask", 6) { answers += it }

        assertEquals(listOf("lib TwoWayRequest Ask 1 5", "lib TwoWayRequest Ask 2 6"), sent)
        ManagedProxyManager.receiveMessage("lib", "Response", "Ask", 2, "60")
        // Request 2 is already resolved, so this duplicate response only logs an error; request 1
        // is never answered.
        ManagedProxyManager.receiveMessage("lib", "Response", "Ask", 2, "61")
        assertEquals(listOf(60), answers)
        assertEquals(1, errors().size)
    }

    @Test
    fun aSuspendedRequestWhoseResponseFailsToDecodeFails() {
        val proxy = ManagedProxyManager.initializeProxy("lib")
        val results = mutableListOf<Result<Int>>()
        // The suspending overloads, one with and one without an argument, resume with a failure
        // when the response payload is not an Int.
        suspend { proxy.sendTwoWayManagedRequest<Int, Int>("Ask", 5) }.startCoroutine(Continuation(EmptyCoroutineContext) { results += it })
        suspend { proxy.sendTwoWayManagedRequest<Int>("Ask") }.startCoroutine(Continuation(EmptyCoroutineContext) { results += it })

        ManagedProxyManager.receiveMessage("lib", "Response", "Ask", 1, "\"x\"")
        ManagedProxyManager.receiveMessage("lib", "Response", "Ask", 2, "\"y\"")
        assertEquals(listOf(true, true), results.map { it.isFailure })
    }

    @Test
    fun aDisposedProxyCanNoLongerReachTheEngine() {
        val proxy = ManagedProxyManager.initializeProxy("lib")
        // After disposal the proxy object still exists, but its sends are logged as coming from an
        // unrecognized id.
        ManagedProxyManager.disposeProxy("lib")
        proxy.sendOneWayManagedRequest("Note", 1)

        assertEquals(listOf<String>(), sent)
        assertTrue(errors().single().contains("proxy id 'lib' which is not recognized"))
    }

    @Test
    fun assertsThrowInDebugAndOnlyLogInRelease() {
        // A second start logs a FATAL assert in release but still replaces the callback, as the
        // next assertion shows.
        ManagedProxyManager.start { _, _, _, _, _ -> sent += "replaced" }
        assertTrue(logs.single().startsWith("FATAL NativeUtil Assert hit!\nUnknown Error"))
        ManagedProxyManager.initializeProxy("lib").sendOneWayManagedRequest("Note", 1)
        assertEquals(listOf("replaced"), sent)

        NiaBuildConfig.debugBuild = true
        // In debug the same kind of assert throws NiaAssertException instead.
        val e = assertThrows(NiaAssertException::class.java) { ManagedProxyManager.disposeProxy("none") }
        assertEquals("Attempted to dispose proxy with id 'none' but none was found", e.message)
    }

    @Test
    fun levelsAreFilteredPerChannelAndTraceOnlyInDebug() {
        NiaLog.setChannelMaxLogLevel("Quiet", NiaLogLevel.FATAL)
        NiaLog.setChannelMaxLogLevel("Loud", NiaLogLevel.TRACE)
        // Quiet's own change message is not expected, since that channel now passes only FATAL.
        assertEquals("INFO Loud Changed max log level from 'unset' to 'TRACE' for channel 'Loud'", logs.removeAt(0))
        NiaLog.e("Quiet") { "dropped" }
        // Goes to the default level, ERROR, so a warning is dropped.
        NiaLog.logWarning("dropped")
        // TRACE passes only in a debug build, even when the channel allows it.
        NiaLog.t("Loud") { "release drops trace" }
        NiaLog.warningToChannel("Loud") { "kept" }
        NiaBuildConfig.debugBuild = true
        NiaLog.t("Loud") { "debug keeps trace" }
        NiaLog.errorToChannel("Other") { "default level" }

        assertEquals(listOf("WARNING Loud kept", "TRACE Loud debug keeps trace", "ERROR Other default level"), logs)
        // An empty channel name is rejected with IllegalStateException.
        assertThrows(IllegalStateException::class.java) { NiaLog.setChannelMaxLogLevel("", NiaLogLevel.INFO) }
    }
}
