/*
 * Base class that plays the sensor against Robolectric's Bluetooth shadows for the tests that
 * extend it. The response and event characteristics are built once per instance, each with the
 * notification config descriptor, so the same objects are offered in the service and later carry
 * injected frames. gatt is set only by offerService(), so written() and receive() need it to have
 * run after the device's connect(); run() moves the paused clock and drains the loopers after each
 * step.
 */
package jp.co.draratro.hes.device.comm.sensorlib

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import java.time.Duration
import jp.co.draratro.hes.device.comm.bluetoothlib.config.ServiceUuidConfig.Companion.CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID
import jp.co.draratro.hes.device.comm.sensorlib.bluetooth.config.SensorUuidConfig.Companion.SENSOR_COMMAND_CHARACTERS_UUID
import jp.co.draratro.hes.device.comm.sensorlib.bluetooth.config.SensorUuidConfig.Companion.SENSOR_EVENT_CHARACTERS_UUID
import jp.co.draratro.hes.device.comm.sensorlib.bluetooth.config.SensorUuidConfig.Companion.SENSOR_RESPONSE_CHARACTERS_UUID
import jp.co.draratro.hes.device.comm.sensorlib.bluetooth.config.SensorUuidConfig.Companion.SENSOR_SERVER_UUID
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock

/** The sensor's end of the GATT link at [address] under Robolectric's shadows; every library thread runs on the paused clock (one quit meanwhile is passed over). */
abstract class SensorLink(private val address: String) {
    protected val manager = RuntimeEnvironment.getApplication().getSystemService(BluetoothManager::class.java)!!
    protected val rsp = notifying(SENSOR_RESPONSE_CHARACTERS_UUID)
    protected val evt = notifying(SENSOR_EVENT_CHARACTERS_UUID)
    protected lateinit var gatt: BluetoothGatt

    private fun notifying(uuid: java.util.UUID) = BluetoothGattCharacteristic(uuid, PROPERTY_NOTIFY, 0).apply {
        addDescriptor(BluetoothGattDescriptor(CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID, 0))
    }

    protected fun run(ms: Long = 0) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(ms))
        // The looper list is read again inside each round, so one that quit mid-round is skipped
        // rather than idled; four rounds let work posted from one looper to another run, but a
        // longer chain of hand-offs needs another run().
        repeat(4) { ShadowLooper.getAllLoopers().forEach { if (it in ShadowLooper.getAllLoopers()) shadowOf(it).idle() } }
    }

    protected fun bytes(hex: String) = hex.split(' ').map { it.toInt(16).toByte() }.toByteArray()

    /**
     * The shadow keeps only the latest write, so a test reads it right after each command; %02X
     * gives uppercase two-digit hex to match the test strings.
     */
    protected fun written() = shadowOf(gatt).latestWrittenBytes.joinToString(" ") { "%02X".format(it) }

    /** The device sends [frame] on the response (or event) characteristic. */
    protected fun receive(frame: String, characteristic: BluetoothGattCharacteristic = rsp) {
        // The value is set on the characteristic before the callback fires, as for a real
        // notification; run() then executes whatever the callback posted.
        characteristic.value = bytes(frame)
        shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, characteristic)
        run()
    }

    /** The sensor offers its service on the GATT link that connect() asked for. */
    protected fun offerService() {
        val remote = manager.adapter.getRemoteDevice(address)
        // The last BluetoothGatt recorded for the remote device is the one from the latest
        // connect(), so after a reconnect the new link is used.
        gatt = shadowOf(remote).bluetoothGatts.last()
        shadowOf(gatt).addDiscoverableService(BluetoothGattService(SENSOR_SERVER_UUID, 0).apply {
            addCharacteristic(BluetoothGattCharacteristic(SENSOR_COMMAND_CHARACTERS_UUID, PROPERTY_WRITE, 0))
            addCharacteristic(rsp)
            addCharacteristic(evt)
        })
        // The shadow accepts enabling notifications only for characteristics allowed here.
        shadowOf(gatt).allowCharacteristicNotification(rsp)
        shadowOf(gatt).allowCharacteristicNotification(evt)
        // Registers the remote as connected over GATT in the manager shadow, so connection-state
        // queries to the manager see it.
        shadowOf(manager).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, remote)
    }

    /** The link comes up: the library's whole setup chain runs. */
    protected fun linkUp() {
        // notifyConnection reports the link as up to the GATT callback; run(100) moves the clock
        // past the delay before the library's connected message, which the lost-link test in
        // SensorDeviceTest relies on.
        shadowOf(gatt).notifyConnection(address)
        run(100)
    }
}
