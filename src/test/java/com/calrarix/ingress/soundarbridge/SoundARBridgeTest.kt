/*
 * Tests SoundARBridge as built on the player activity, using Robolectric's shadows for the
 * Bluetooth adapter, the A2DP proxy and the LE scanner. The class extends SensorLink for the
 * sensor's address and calls inherited helpers such as run, offerService, linkUp, written and
 * receive between the bridge's calls. Each callback the bridge makes is added to log as a short
 * string. taken() returns and clears that log, so each assert sees only what happened since the
 * previous one.
 */
package com.calrarix.ingress.soundarbridge

import android.Manifest.permission.BLUETOOTH_CONNECT
import android.Manifest.permission.BLUETOOTH_SCAN
import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.content.Intent
import com.unity3d.player.UnityPlayerActivity
import java.util.concurrent.CopyOnWriteArrayList
import jp.co.draratro.hes.device.comm.sensorlib.SensorDeviceFactory
import jp.co.draratro.hes.device.comm.sensorlib.SensorLink
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow

/** The headset's A2DP address; its SHA-1 starts E9 9E, which its sensor advertises as unique ID. */
private const val HEADSET = "AA:BB:CC:DD:EE:FF"
private const val SENSOR = "11:22:33:44:55:66"

/** The bridge as the engine builds it on its player activity, against Robolectric's Bluetooth shadows. */
@RunWith(RobolectricTestRunner::class)
class SoundARBridgeTest : SensorLink(SENSOR) {
    private val activity = Robolectric.setupActivity(UnityPlayerActivity::class.java)
    /**
     * manager is inherited from SensorLink.
     */
    private val adapter = manager.adapter
    /**
     * A shadow-built A2DP proxy whose connected devices the tests set and remove.
     */
    private val a2dp = Shadow.newInstanceOf(BluetoothA2dp::class.java)
    private val headset = adapter.getRemoteDevice(HEADSET)
    private val log = CopyOnWriteArrayList<String>()
    private val bridge = SoundARBridge(activity, object : SoundARCallbackInterface {
        override fun OnSoundARConnectionCallback() { log += "connected" }
        override fun OnSoundARConnectionCallbackError(error: String) { log += "connectionError $error" }
        override fun OnSoundARDeviceDetectedCallback(deviceName: String) { log += "detected $deviceName" }
        override fun OnSoundARDisconnectionCallback(reason: String) { log += "disconnected $reason" }
        override fun OnBluetoothDetectionError(error: String) { log += "error $error" }
        override fun OnSoundARDeviceDetectionTimeOut() { log += "timeout" }
        override fun OnSoundARSensorDisabled() { log += "disabled" }
        override fun OnSoundARSensorCompassDataCallback(yaw: Int, pitch: Int, roll: Int, accuracy: Int) { log += "compass $yaw $pitch $roll $accuracy" }
    })

    private fun taken() = log.toList().also { log.clear() }

    @Before
    fun headsetConnected() {
        // Each test starts with both permissions granted, the adapter on and the headset connected
        // over A2DP; tests undo parts of this to reach other paths.
        shadowOf(activity.application).grantPermissions(BLUETOOTH_SCAN, BLUETOOTH_CONNECT)
        shadowOf(adapter).setEnabled(true)
        shadowOf(a2dp).addDevice(headset, BluetoothProfile.STATE_CONNECTED)
    }

    @After
    fun forget() = SensorDeviceFactory.removeGeneratedSensorDevice(SENSOR)

    /** The engine's discovery call; the bridge closes the A2DP proxy, so it is offered anew each time. */
    private fun discover() {
        shadowOf(adapter).setProfileProxy(BluetoothProfile.A2DP, a2dp)
        bridge.DiscoverSoundARDevice()
        run()
    }

    /** The headset's sensor advertises; [connectable] is its sensor service state byte. */
    private fun advertise(connectable: String = "00") {
        // single() fails unless exactly one scan callback is registered at this point.
        shadowOf(adapter.bluetoothLeScanner).scanCallbacks.single().onScanResult(1, ScanResult(adapter.getRemoteDevice(SENSOR),
            ScanRecord.parseFromBytes(bytes("03 03 2A FD 14 FF 2D 01 13 00 01 E9 9E 0F 01 01 00 02 00 $connectable FD 00 00 00 00")), -50, 0))
        run()
    }

    @Test
    fun headsetSensorIsFoundConnectedStreamsCompassDataAndDisconnects() {
        discover()
        advertise()
        assertEquals(listOf("detected 0000"), taken())
        bridge.ConnectToSoundARDevice()
        run()
        offerService()
        linkUp()
        assertEquals(listOf("connected"), taken())
        assertTrue(bridge.IsConnected())
        bridge.StartSoundARSensorSession()
        run()
        // Starting and stopping the session each write one command, compared as spaced hex
        // strings.
        assertEquals("10 00 19 0F 19 28 19 28 19 28 19 28", written())
        receive("10 00 00 19")
        assertTrue(bridge.IsSoundARSensorActive())
        receive("11 01 00 00 00 05 08 00 5A 00 0A FF F6 00 03", evt)
        assertEquals(listOf("compass 90 10 -10 3"), taken())
        bridge.StopSoundARSensorSession()
        // IsSoundARSensorActive turns false at the stop call itself, before run().
        assertFalse(bridge.IsSoundARSensorActive())
        run()
        assertEquals("10 00 19 00 00 00 00 00 00 00 00 00", written())
        bridge.DisconnectFromSoundARDevice()
        run()
        // A disconnect asked for by the client is reported with reason CLIENT.
        assertEquals(listOf("disconnected CLIENT"), taken())
        assertFalse(bridge.IsConnected())
    }

    @Test
    fun storedSensorConnectsByItselfOnTheNextDiscovery() {
        // The first discovery only reports detection; on the second, the stored sensor connects
        // without ConnectToSoundARDevice being called.
        discover()
        advertise()
        assertEquals(listOf("detected 0000"), taken())
        discover()
        advertise()
        offerService()
        linkUp()
        assertEquals(listOf("connected"), taken())
    }

    @Test
    fun headsetConnectingLaterIsFoundThroughTheA2dpBroadcast() {
        shadowOf(a2dp).removeDevice(headset)
        bridge.ConnectToSoundARDevice() // before any sensor is found: nothing to connect
        discover()
        // With no headset on A2DP, discovery starts no LE scan; the headset's connection-state
        // broadcast, even at CONNECTING, starts one.
        assertTrue(shadowOf(adapter.bluetoothLeScanner).scanCallbacks.isEmpty())
        activity.sendBroadcast(Intent(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
            .putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTING).putExtra(BluetoothDevice.EXTRA_DEVICE, headset))
        run()
        advertise()
        assertEquals(listOf("detected 0000"), taken())
    }

    @Test
    fun oneTimeoutIsReportedWhetherNoHeadsetOrNoSensorAnswers() {
        // Two discoveries and a run of 30_000 give one timeout, not two; with the headset back but
        // no sensor advertising, one timeout is reported again.
        shadowOf(a2dp).removeDevice(headset)
        discover()
        discover()
        run(30_000)
        assertEquals(listOf("timeout"), taken())
        shadowOf(a2dp).addDevice(headset, BluetoothProfile.STATE_CONNECTED)
        discover()
        run(30_000)
        assertEquals(listOf("timeout"), taken())
    }

    @Test
    fun missingPermissionsAndBluetoothOffAreReported() {
        shadowOf(activity.application).denyPermissions(BLUETOOTH_CONNECT)
        discover()
        val request = shadowOf(activity).lastRequestedPermission
        // Missing BLUETOOTH_CONNECT makes the bridge request both permissions with code 1331 and
        // report the error. With permissions back but the adapter off, the same text is reported,
        // two errors in all.
        assertEquals(1331, request.requestCode)
        assertArrayEquals(arrayOf(BLUETOOTH_SCAN, BLUETOOTH_CONNECT), request.requestedPermissions)
        shadowOf(activity.application).grantPermissions(BLUETOOTH_CONNECT)
        shadowOf(adapter).setEnabled(false)
        discover()
        assertEquals(List(2) { "error Missing Permissions or bluetooth adapter disabled" }, taken())
    }

    @Test
    fun sensorOffScanFailureAndConnectTimeoutAreReported() {
        discover()
        // A non-zero state byte "01" reports the sensor disabled instead of detected.
        advertise("01")
        assertEquals(listOf("disabled"), taken())
        discover()
        // A scan failure reports DISCOVER_ERROR whatever its code.
        shadowOf(adapter.bluetoothLeScanner).scanCallbacks.single().onScanFailed(2)
        assertEquals(listOf("error DISCOVER_ERROR"), taken())
        discover()
        advertise()
        bridge.ConnectToSoundARDevice()
        // Two connect calls and six runs of 10_000 give a single CONNECT_TIMEOUT after the
        // detection.
        bridge.ConnectToSoundARDevice()
        repeat(6) { run(10_000) }
        assertEquals(listOf("detected 0000", "connectionError CONNECT_TIMEOUT"), taken())
    }
}
