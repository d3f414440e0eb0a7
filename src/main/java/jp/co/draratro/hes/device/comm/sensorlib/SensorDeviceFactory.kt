/*
 * Keeps one SensorDevice per Bluetooth address, with every map access locked on the map itself, so
 * repeat calls for an address share one instance until removeGeneratedSensorDevice drops it.
 */
package jp.co.draratro.hes.device.comm.sensorlib

import android.content.Context

object SensorDeviceFactory {
    private val generatedDeviceMap = HashMap<String, SensorDevice>()

    fun createSensorDevice(context: Context, sensorBluetoothAddress: String, clientId: ByteArray): SensorDevice? {
        synchronized(generatedDeviceMap) {
            if (!generatedDeviceMap.contains(sensorBluetoothAddress)) {
                val sensorDevice = SensorDevice.create(context, sensorBluetoothAddress, clientId)

                // Null results and empty addresses are never cached, so such requests call
                // SensorDevice.create again each time.
                if (sensorDevice != null && 0 < sensorBluetoothAddress.length) {
                    generatedDeviceMap[sensorBluetoothAddress] = sensorDevice
                }

                return sensorDevice
            } else {
                // A cached device is returned as is, ignoring this call's context and clientId.
                return generatedDeviceMap[sensorBluetoothAddress]
            }
        }
    }

    fun removeGeneratedSensorDevice(sensorBluetoothAddress: String) {
        synchronized(generatedDeviceMap) {
            generatedDeviceMap.remove(sensorBluetoothAddress)
        }
    }
}
