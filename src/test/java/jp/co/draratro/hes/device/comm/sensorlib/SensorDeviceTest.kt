/*
 * Robolectric tests of SensorDevice from the app side while SensorLink plays the sensor: a test
 * issues a command, reads back the bytes written to the GATT shadow, injects an answer as a
 * characteristic change and moves the paused clock to fire retries and timeouts. The listener and
 * the command callback append to one log that taken() drains, so each assertion sees only what
 * happened since the previous one. A connection is built in a fixed order: listened() grants
 * permission, enables the adapter and gets the device from the factory, then connect(),
 * offerService() and linkUp(); offerService() needs the GATT object that connect() creates.
 */
package jp.co.draratro.hes.device.comm.sensorlib

import android.Manifest.permission.BLUETOOTH_CONNECT
import android.bluetooth.BluetoothProfile
import java.util.concurrent.CopyOnWriteArrayList
import jp.co.draratro.hes.device.comm.bluetoothlib.BleBondManager
import jp.co.draratro.hes.device.comm.sensorlib.callback.GetAxisSensorConfigCallback
import jp.co.draratro.hes.device.comm.sensorlib.callback.GetCalibrationConfigDataCallback
import jp.co.draratro.hes.device.comm.sensorlib.callback.GetCapabilitiesCallback
import jp.co.draratro.hes.device.comm.sensorlib.callback.GetIsCompassCalibratedCallback
import jp.co.draratro.hes.device.comm.sensorlib.callback.SetAxisSensorConfigCallback
import jp.co.draratro.hes.device.comm.sensorlib.callback.StartCalibrationCallback
import jp.co.draratro.hes.device.comm.sensorlib.data.AxisSensorsConfig
import jp.co.draratro.hes.device.comm.sensorlib.data.CapabilitiesData
import jp.co.draratro.hes.device.comm.sensorlib.data.SensorData
import jp.co.draratro.hes.device.comm.sensorlib.enums.AxisSensorConfigChangedReason
import jp.co.draratro.hes.device.comm.sensorlib.enums.AxisSensorType
import jp.co.draratro.hes.device.comm.sensorlib.enums.CalibrationError
import jp.co.draratro.hes.device.comm.sensorlib.enums.CommunicationErrorType
import jp.co.draratro.hes.device.comm.sensorlib.enums.ConnectionErrorType
import jp.co.draratro.hes.device.comm.sensorlib.enums.DisconnectReason
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

private const val ADDR = "AA:BB:CC:DD:EE:FF"
/**
 * Two-byte client ID; set-config commands carry it right after the command byte, as 10 00 19, and
 * their responses must echo both bytes.
 */
private val CLIENT = byteArrayOf(0x00, 0x19)

/** SensorDevice against Robolectric's GATT shadow; every library thread runs on the paused clock. */
@RunWith(RobolectricTestRunner::class)
class SensorDeviceTest : SensorLink(ADDR) {
    private val app = RuntimeEnvironment.getApplication()
    private val log = CopyOnWriteArrayList<String>()

    private val listener = object : SensorDevice.Listener {
        override fun onAxisSensorData(sensorData: HashMap<AxisSensorType, SensorData>) { log += "data ${sensorData.toSortedMap()}" }
        override fun onAxisSensorDataError(communicationError: CommunicationErrorType) { log += "dataError $communicationError" }
        override fun onCommunicationError(communicationError: CommunicationErrorType) { log += "error $communicationError" }
        override fun onAxisSensorConfigChanged(reason: AxisSensorConfigChangedReason, axisSensorsConfig: HashMap<AxisSensorType, AxisSensorsConfig>) { log += "changed $reason" }
        override fun onConnected() { log += "connected" }
        override fun onDisconnected(disconnectReason: DisconnectReason) { log += "disconnected $disconnectReason" }
        override fun onConnectionError(connectionError: ConnectionErrorType) { log += "connectionError $connectionError" }
    }

    /** One callback for every command; each answer is logged. */
    private val cb = object : GetCapabilitiesCallback, GetAxisSensorConfigCallback, SetAxisSensorConfigCallback,
        GetIsCompassCalibratedCallback, StartCalibrationCallback, GetCalibrationConfigDataCallback {
        override fun onResponse(capabilitiesData: CapabilitiesData) { log += "$capabilitiesData" }
        override fun onResponse(map: HashMap<AxisSensorType, AxisSensorsConfig>) { log += "${map.toSortedMap()}" }
        // onResponse(Boolean) serves both set-config and the compass-calibrated query, so both log
        // as answer true or false; onError below uses the same answer prefix, which keeps callback
        // errors apart from the listener's error lines.
        override fun onResponse(success: Boolean) { log += "answer $success" }
        override fun onResponse(sensorType: AxisSensorType) { log += "calibrating $sensorType" }
        override fun onResponse(calibrationDataType: AxisSensorType, calibrationData: SensorData) { log += "$calibrationDataType $calibrationData" }
        override fun onCalibrationError(calibrationError: CalibrationError) { log += "calibration $calibrationError" }
        override fun onError(communicationError: CommunicationErrorType) { log += "answer $communicationError" }
    }

    // Returns everything logged since the previous call and empties the log.
    private fun taken() = log.toList().also { log.clear() }

    /** Connects through the whole setup chain; [beforeSetup] runs once the GATT link is asked for. */
    private fun listened(): SensorDevice {
        shadowOf(app).grantPermissions(BLUETOOTH_CONNECT)
        shadowOf(manager.adapter).setEnabled(true)
        // The factory returns null for a bad address or client ID, as the factory test shows; the
        // arguments here are valid ones.
        return SensorDeviceFactory.createSensorDevice(app, ADDR, CLIENT)!!.also { it.addListener(listener) }
    }

    private fun connected(beforeSetup: (SensorDevice) -> Unit = {}): SensorDevice {
        val device = listened()
        device.connect()
        // run() lets connect() reach the shadow so a BluetoothGatt exists for offerService() to
        // pick up; beforeSetup runs before linkUp(), so before the setup chain.
        run()
        offerService()
        beforeSetup(device)
        linkUp()
        return device
    }

    // The factory keeps one device per address, so dropping it here lets the next test build and
    // wire its own.
    @After
    fun forget() = SensorDeviceFactory.removeGeneratedSensorDevice(ADDR)

    @Test
    fun factoryKeepsOneDevicePerAddressAndRefusesBadArguments() {
        val device = SensorDeviceFactory.createSensorDevice(app, ADDR, CLIENT)
        assertSame(device, SensorDeviceFactory.createSensorDevice(app, ADDR, CLIENT))
        // A malformed address gets null; the three-byte client ID is tried on another address so
        // the result is not the device already cached for ADDR.
        assertNull(SensorDeviceFactory.createSensorDevice(app, "AA:BB", CLIENT))
        assertNull(SensorDeviceFactory.createSensorDevice(app, "11:22:33:44:55:66", byteArrayOf(0, 0x19, 1)))
    }

    @Test
    fun connectTimeoutIsReportedOnceTheRetriesAreSpent() {
        val device = listened()
        // No service is ever offered, so the connection never completes; nothing is reported after
        // 10 s, and a single CONNECT_TIMEOUT arrives only after 20 s in all.
        device.connect(1)
        run(10_000)
        assertEquals(emptyList<String>(), taken())
        run(10_000)
        assertEquals(listOf("connectionError CONNECT_TIMEOUT"), taken())
    }

    @Test
    fun axisSensorConfigIsReadSetAndResentByTheFailSafe() {
        val device = connected()
        // Every type at rates 25 and 40 (hex 19 28): the command is 10, client 00 19, flags 0F,
        // then four rate pairs.
        val all = AxisSensorType.values().associateWith { AxisSensorsConfig(25, 40) }
        device.setAxisSensorConfig(HashMap(all), cb)
        run()
        assertEquals("10 00 19 0F 19 28 19 28 19 28 19 28", written())
        receive("10 00 00 19")
        // getAxisSensorConfig sends the bare command byte 12; the answer's flags 09 keep ACC and
        // COMPASS.
        device.getAxisSensorConfig(cb)
        run()
        assertEquals("12", written())
        receive("12 00 09 19 28 00 00 00 00 19 28")
        assertEquals(listOf("connected", "answer true",
            "{ACC=AxisSensorsConfig(samplingRate=25, transmissionRate=40), COMPASS=AxisSensorsConfig(samplingRate=25, transmissionRate=40)}"), taken())
        // No data for 25 s: the fail-safe sends the config again; its answer goes to no callback.
        run(25_000)
        // The fail-safe resends the last config with identical bytes; its matching answer adds
        // nothing to the log, as the check at the end shows.
        assertEquals("10 00 19 0F 19 28 19 28 19 28 19 28", written())
        receive("10 00 00 19")
        // An empty map still sends four zero rate pairs with flags 00, and its answer reaches the
        // callback once.
        device.setAxisSensorConfig(HashMap(), cb)
        run()
        assertEquals("10 00 19 00 00 00 00 00 00 00 00 00", written())
        receive("10 00 00 19")
        assertEquals(listOf("answer true"), taken())
    }

    @Test
    fun sensorDataEventsReachTheListener() {
        connected()
        // A full one-block compass frame at timestamp 5 becomes data; the same frame cut after 08
        // 00 becomes a dataError line, not a listener communication error.
        receive("11 01 00 00 00 05 08 00 5A 00 0A FF F6 00 03", evt)
        receive("11 01 00 00 00 05 08 00", evt)
        assertEquals(listOf("connected", "data {COMPASS=CompassData(yaw=90, pitch=10, roll=-10, accuracy=3, timestamp=5)}",
            "dataError NOTIFY_DATA_INVALID"), taken())
    }

    @Test
    fun linkLostAsItComesUpIsRetriedWithItsOwnTimeout() {
        val device = listened()
        // offerService() and notifyConnection() are done by hand instead of linkUp(), so the link
        // can drop with status 133 before run(100) would let setup finish.
        device.connect(1)
        run()
        offerService()
        shadowOf(gatt).notifyConnection(ADDR)
        // Lost before the delayed connected message: the reconnect's own timeout must survive it.
        shadowOf(gatt).gattCallback.onConnectionStateChange(gatt, 133, BluetoothProfile.STATE_DISCONNECTED)
        // Across these runs only one CONNECT_TIMEOUT appears and no connected line, within 10.1 s
        // of the drop.
        run()
        run(100)
        run(10_000)
        assertEquals(listOf("connectionError CONNECT_TIMEOUT"), taken())
    }

    @Test
    fun bondTimeoutRestartsOnCreateAndEndsWithDestroy() {
        // A bond timeout arrives between 3 and 5 s after the latest create(); had the second
        // create() not restarted the first timer, it would have fired before the empty check at 6
        // s, and only one timeout line follows.
        val bond = BleBondManager()
        val heard = object : BleBondManager.PairingBroadcastReceiver.Listener {
            override fun onBondSuccess() { log += "bonded" }
            override fun onTimeout() { log += "bond timeout" }
        }
        bond.create(app, heard)
        run(3000)
        bond.create(app, heard)
        run(3000)
        assertEquals(emptyList<String>(), taken())
        run(2000)
        assertEquals(listOf("bond timeout"), taken())
        // destroy() right after create() stops its timer: 5 s later nothing is logged.
        bond.create(app, heard)
        bond.destroy(app)
        run(5000)
        assertEquals(emptyList<String>(), taken())
    }

    @Test
    fun capabilitiesAndCalibrationCallsGetOneAnswerEach() {
        val device = connected()
        val sent = mutableListOf<String>()
        // Each step issues a call, runs, records the written hex and then injects the answer, so
        // sent and the log line up step by step.
        fun ask(call: () -> Unit, answer: String) { call(); run(); sent += written(); receive(answer) }
        ask({ device.getCapabilities(cb) }, "01 00 01 02 02 05 00 00 00 0F")
        // The compass-calibrated query and the calibration data read both send 72 08;
        // startCalibration sends 70, then 00 for true or 01 for false, then the type 08.
        ask({ device.getIsCompassCalibrated(cb) }, "72 00 08 00 05 00 06 00 07")
        ask({ device.getCalibrationConfigData(AxisSensorType.COMPASS, cb) }, "72 00 08 00 00 00 06 00 07")
        // Answer byte 00 after the type means calibrating and 01 maps to WEARING; result byte 01
        // in 01 01 goes to the callback's onError as RESPONSE_ERROR.
        ask({ device.startCalibration(true, AxisSensorType.COMPASS, cb) }, "70 00 08 00")
        ask({ device.startCalibration(false, AxisSensorType.COMPASS, cb) }, "70 00 08 01")
        ask({ device.getCapabilities(cb) }, "01 01")
        assertEquals(listOf("01", "72 08", "72 08", "70 00 08", "70 01 08", "01"), sent)
        assertEquals(listOf("connected", "CapabilitiesData(version=1.2, mtuSize=517, capabilities=15)", "answer true",
            "COMPASS CompassData(yaw=0, pitch=6, roll=7, accuracy=0, timestamp=null)", "calibrating COMPASS",
            "calibration WEARING", "answer RESPONSE_ERROR"), taken())
        // Unanswered: resent each second, then given up after the 15th timeout; the callback hears nothing.
        device.getCapabilities(cb)
        // Fourteen one-second timeouts pass silently; the fifteenth reports RESPONSE_TIMEOUT as
        // the listener's error line, not as a callback answer line.
        repeat(14) { run(1000) }
        assertEquals(emptyList<String>(), taken())
        run(1000)
        assertEquals(listOf("error RESPONSE_TIMEOUT"), taken())
    }

    @Test
    fun disconnectReportsWhoEndedTheLink() {
        val device = connected()
        assertTrue(device.isConnected)
        // A disconnect the app asks for reports CLIENT and clears isConnected; afterwards the
        // factory builds a new instance for the address instead of handing back the old one.
        device.disconnect()
        run()
        assertEquals(listOf("connected", "disconnected CLIENT"), taken())
        assertFalse(device.isConnected)
        assertNotSame(device, SensorDeviceFactory.createSensorDevice(app, ADDR, CLIENT))
        // Drops that new instance so connected() builds and wires a fresh one; a drop from the
        // GATT side with status 8 reports GATT.
        SensorDeviceFactory.removeGeneratedSensorDevice(ADDR)
        connected()
        shadowOf(gatt).gattCallback.onConnectionStateChange(gatt, 8, BluetoothProfile.STATE_DISCONNECTED)
        run()
        assertEquals(listOf("connected", "disconnected GATT"), taken())
    }

    @Test
    fun commandTimeoutEndsWithTheLostLink() {
        val device = connected()
        device.getCapabilities(cb)
        run()
        // The link drops while the first getCapabilities still waits for its answer.
        shadowOf(gatt).gattCallback.onConnectionStateChange(gatt, 8, BluetoothProfile.STATE_DISCONNECTED)
        run()
        device.connect()
        run()
        offerService()
        linkUp()
        // The new command gets all 15 tries; the lost link's pending timeout spends none of them.
        device.getCapabilities(cb)
        // Fourteen seconds pass with no RESPONSE_TIMEOUT line; only the connection lines are
        // logged.
        repeat(14) { run(1000) }
        assertEquals(listOf("connected", "disconnected GATT", "connected"), taken())
    }

    @Test
    fun commandIssuedDuringSetupGoesOutOnceConnected() {
        // The command is issued after offerService() but before linkUp(); its 01 is written once
        // setup completes, and its answer is logged after connected.
        connected { it.getCapabilities(cb) }
        assertEquals("01", written())
        receive("01 00 01 02 02 05 00 00 00 0F")
        assertEquals(listOf("connected", "CapabilitiesData(version=1.2, mtuSize=517, capabilities=15)"), taken())
    }

    @Test
    fun refusedWriteDoesNotBlockLaterCommands() {
        val device = connected()
        // Status 1 makes the shadow refuse characteristic writes; the single getAxisSensorConfig
        // call then produces three COMMAND_SEND_FAILED lines within one run().
        shadowOf(gatt).setWriteCharacteristicResult(1)
        device.getAxisSensorConfig(cb)
        run()
        assertEquals(listOf("connected", "error COMMAND_SEND_FAILED", "error COMMAND_SEND_FAILED", "error COMMAND_SEND_FAILED"), taken())
        // Writes work again: the response timeout resends the command and it reaches the device.
        shadowOf(gatt).setWriteCharacteristicResult(0)
        // One second matches the resend interval seen in the capabilities test.
        run(1000)
        assertEquals("12", written())
    }
}
