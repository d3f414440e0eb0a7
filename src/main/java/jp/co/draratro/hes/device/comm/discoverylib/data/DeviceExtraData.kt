package jp.co.draratro.hes.device.comm.discoverylib.data

import jp.co.draratro.hes.device.comm.discoverylib.enums.ConnectableType
import jp.co.draratro.hes.device.comm.discoverylib.enums.SupportedFeatureType
import jp.co.draratro.hes.device.comm.discoverylib.enums.SupportedSensorType

/**
 * @property [formatVersion] Data format version
 * @property [uniqueId] Unique ID
 * @property [supportedSensor] Supported sensor
 * @property [supportedFeature] Supported feature
 * @property [sensorServiceVersion] Sensor service version
 * @property [autoplayServiceVersion] AutoPlay service version
 * @property [sensorServiceConnectable] Sensor service connectable
 * @property [autoplayServiceConnectable] AutoPlay service connectable
 * @property [connectedDeviceName1] Connected device1
 * @property [connectedDeviceName2] Connected device2
 */
data class DeviceExtraData(
    val formatVersion: Byte,
    val uniqueId: String,
    val supportedSensor: Set<SupportedSensorType>,
    val supportedFeature: Set<SupportedFeatureType>,
    val sensorServiceVersion: String,
    val autoplayServiceVersion: String,
    val sensorServiceConnectable: ConnectableType,
    val autoplayServiceConnectable: ConnectableType,
    val connectedDeviceName1: String,
    val connectedDeviceName2: String,
)
