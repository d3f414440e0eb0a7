/*
 * Holds the command IDs, sizes and sensor bit flags for the axis-sensor config exchange, and
 * builds the set-config command. getEnableAxisSensorPayload writes a fixed 12-byte frame. The
 * frame holds the command ID, two client ID bytes and the enabled-sensor flag. Then come sampling
 * and transmission rate pairs for acc, gyro, mag and compass, in that order.
 */
package jp.co.draratro.hes.device.comm.sensorlib.payload

import jp.co.draratro.hes.device.comm.sensorlib.data.AxisSensorsConfig
import jp.co.draratro.hes.device.comm.sensorlib.datamodel.AnalyzeAxisSensorUnit
import jp.co.draratro.hes.device.comm.sensorlib.enums.AxisSensorType

internal object AxisSensorConfigPayload {
    // Command ID
    const val COMMAND_ID_SET_SENSOR_CONFIG = 0x10
    const val COMMAND_ID_GET_SENSOR_CONFIG = 0x12

    // Data Size
    const val DATA_SIZE_SENSOR_SET_CONFIG_EVENT = 2 + 9
    const val DATA_SIZE_SENSOR_GET_CONFIG_RESPONSE = 8 + 3
    const val DATA_SIZE_SENSOR_SET_CONFIG_RESPONSE = 2

    // Sensor Config
    const val BYTE_SENSOR_CONFIG_REASON = 1
    const val BYTE_SENSOR_CONFIG_FLAG = 1
    const val BYTE_SENSOR_CONFIG_ACC_SAMPLING = 1
    const val BYTE_SENSOR_CONFIG_ACC_TRANSMISSION = 1
    const val BYTE_SENSOR_CONFIG_GYRO_SAMPLING = 1
    const val BYTE_SENSOR_CONFIG_GYRO_TRANSMISSION = 1
    const val BYTE_SENSOR_CONFIG_MAG_SAMPLING = 1
    const val BYTE_SENSOR_CONFIG_MAG_TRANSMISSION = 1
    const val BYTE_SENSOR_CONFIG_COMPASS_SAMPLING = 1
    const val BYTE_SENSOR_CONFIG_COMPASS_TRANSMISSION = 1

    const val AXIS_SENSOR_REASON_SOUND_AR = 0
    const val AXIS_SENSOR_REASON_DEVICE_SETTING = 1
    const val AXIS_SENSOR_REASON_CALLING = 2

    /**
     * Each sensor has its own bit, so a set of sensors is the OR of its bits: ACC with MAG gives
     * 0x01 or 0x04 = 0x05.
     */
    const val AXIS_SENSOR_TYPE_NONE = 0x00
    const val AXIS_SENSOR_TYPE_ACC = 0x01 shl 0
    const val AXIS_SENSOR_TYPE_GYRO = 0x01 shl 1
    const val AXIS_SENSOR_TYPE_MAG = 0x01 shl 2
    const val AXIS_SENSOR_TYPE_COMPASS = 0x01 shl 3

    /**
     * Only clientId[0] and clientId[1] are read, so clientId needs at least two bytes or indexing
     * throws. configs may lack any sensor.
     */
    fun getEnableAxisSensorPayload(clientId: ByteArray, configs: HashMap<AxisSensorType, AxisSensorsConfig>): ByteArray {
        // Whatever AnalyzeAxisSensorUnit returns for this map becomes byte 3 through toByte.
        val enableSensorsFlag = AnalyzeAxisSensorUnit.getAxisSensorFlag(configs)

        val acc = configs[AxisSensorType.ACC]
        val gyro = configs[AxisSensorType.GYRO]
        val mag = configs[AxisSensorType.MAG]
        val compass = configs[AxisSensorType.COMPASS]

        // The receiver reads fields by position, so the order must not change, and a sensor
        // missing from the map still takes its two bytes as zeros. Example: only ACC, with
        // sampling 50 and transmission 10, gives 0x10, c0, c1, flag, 50, 10, then six zeros.
        return arrayOf(
                COMMAND_ID_SET_SENSOR_CONFIG.toByte(),
                clientId[0],
                clientId[1],
                enableSensorsFlag.toByte(),
                if (acc == null) 0.toByte() else acc.samplingRate.toByte(),
                if (acc == null) 0.toByte() else acc.transmissionRate.toByte(),
                if (gyro == null) 0.toByte() else gyro.samplingRate.toByte(),
                if (gyro == null) 0.toByte() else gyro.transmissionRate.toByte(),
                if (mag == null) 0.toByte() else mag.samplingRate.toByte(),
                if (mag == null) 0.toByte() else mag.transmissionRate.toByte(),
                if (compass == null) 0.toByte() else compass.samplingRate.toByte(),
                if (compass == null) 0.toByte() else compass.transmissionRate.toByte()
        ).toByteArray()
    }
}
