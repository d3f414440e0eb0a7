package jp.co.draratro.hes.device.comm.sensorlib.data

/**
 * Abstract Class of SensorData
 */
abstract class SensorData {
    abstract val timestamp: Long?
}
