/*
 * Robolectric tests of DeviceDiscoverer's scan for the sensor that belongs to a headset's A2DP
 * address. Each test starts discovery, feeds synthetic scan results or failures into the callback
 * that the shadow LE scanner recorded, then moves the paused clock and idles the loopers so posted
 * timeouts run. The listener turns each discovery and each error into a line of one list, so the
 * assertions check which reports came and in what order.
 */
package jp.co.draratro.hes.device.comm.discoverylib

import android.Manifest.permission.BLUETOOTH_SCAN
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import java.time.Duration
import jp.co.draratro.hes.device.comm.discoverylib.data.DeviceExtraData
import jp.co.draratro.hes.device.comm.discoverylib.enums.DiscoverErrorType
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock

/** Headset A2DP address; its SHA-1 starts E9 9E, which the sensor advertises as its unique ID. */
private const val A2DP = "AA:BB:CC:DD:EE:FF"

@RunWith(RobolectricTestRunner::class)
class DeviceDiscovererTest {
    private val app = RuntimeEnvironment.getApplication()
    private val adapter = app.getSystemService(BluetoothManager::class.java)!!.adapter
    private val log = mutableListOf<String>()
    /**
     * Built per test instance; each callback appends to log, a discovery as the device address
     * followed by the DeviceExtraData text.
     */
    private val discoverer = DeviceDiscoverer(app, object : DeviceDiscoverer.Listener {
        override fun onDiscover(bluetoothAddress: String, deviceExtraData: DeviceExtraData) { log += "$bluetoothAddress $deviceExtraData" }
        override fun onError(discoverErrorType: DiscoverErrorType) { log += "$discoverErrorType" }
    })

    /** Service UUID FD2A, then company 301 data: product 13 00, format 1, unique ID, sensors, features, versions, connectable bytes, names. */
    private fun advert(uniqueId: String) = ScanResult(adapter.getRemoteDevice("11:22:33:44:55:66"),
        ScanRecord.parseFromBytes("03 03 2A FD 14 FF 2D 01 13 00 01 $uniqueId 0F 01 01 00 02 00 00 FD 00 00 00 00"
            .split(' ').map { it.toInt(16).toByte() }.toByteArray()), -50, 0)

    @Before
    fun enable() {
        // Each test starts from an enabled adapter with scan permission; the failure test turns
        // the adapter off itself.
        shadowOf(app).grantPermissions(BLUETOOTH_SCAN)
        shadowOf(adapter).setEnabled(true)
    }

    @Test
    fun findsTheSensorOfTheHeadsetOnceThenTimesOut() {
        discoverer.startDiscover(A2DP, 1000)
        // single() also asserts that startDiscover registered exactly one scan callback.
        val scan = shadowOf(adapter.bluetoothLeScanner).scanCallbacks.single()
        // The same advert twice gives one discovery line, and the unique ID 12 34 gives none; the
        // expected text renders the advertised bytes E9 9E as uniqueId=9EE9.
        scan.onScanResult(1, advert("E9 9E"))
        scan.onScanResult(1, advert("E9 9E"))
        scan.onScanResult(1, advert("12 34"))
        // Advancing exactly the 1000 ms passed to startDiscover, then idling every looper, lets
        // the timeout run, so DISCOVER_TIMEOUT comes after the single discovery.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000))
        ShadowLooper.getAllLoopers().forEach { shadowOf(it).idle() }
        assertEquals(listOf("11:22:33:44:55:66 DeviceExtraData(formatVersion=1, uniqueId=9EE9, supportedSensor=[ACC, GYRO, MAG, COMPASS], " +
            "supportedFeature=[WEAR], sensorServiceVersion=0001, autoplayServiceVersion=0002, sensorServiceConnectable=CONNECTABLE, " +
            "autoplayServiceConnectable=NOT_CONNECTABLE_SOUND_AR_OFF, connectedDeviceName1=0000, connectedDeviceName2=0000)",
            "DISCOVER_TIMEOUT"), log)
    }

    @Test
    fun stopEndsTheTimeoutThreadAndALaterStartStillTimesOut() {
        // The snapshot is taken before startDiscover, so only threads of that name already alive
        // at this point are watched; exactly one of them must end within its 100 ms join after
        // stopDiscover.
        val threads = Thread.getAllStackTraces().keys.filter { it.name == "DeviceDiscovererThread" }
        discoverer.startDiscover(A2DP, 1000)
        discoverer.stopDiscover()
        threads.forEach { it.join(100) }
        assertEquals(1, threads.count { !it.isAlive })
        // After the stop, a second start gets its own 1000 ms timeout; the log holds one
        // DISCOVER_TIMEOUT and nothing from the stopped run.
        discoverer.startDiscover(A2DP, 1000)
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000))
        ShadowLooper.getAllLoopers().forEach { shadowOf(it).idle() }
        assertEquals(listOf("DISCOVER_TIMEOUT"), log)
    }

    @Test
    fun reportsScanFailureAndBluetoothOff() {
        discoverer.startDiscover(A2DP)
        // onScanFailed becomes DISCOVER_ERROR; the next start with the adapter off reports
        // BLUETOOTH_DISABLED.
        shadowOf(adapter.bluetoothLeScanner).scanCallbacks.single().onScanFailed(2)
        shadowOf(adapter).setEnabled(false)
        discoverer.startDiscover(A2DP)
        assertEquals(listOf("DISCOVER_ERROR", "BLUETOOTH_DISABLED"), log)
    }
}
