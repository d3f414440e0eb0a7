/*
 * Holds the IDs and sizes for the calibration-config exchange and builds the get request. That
 * request is two bytes: the get command ID, then the sensor's type bit from CalibrationPayload's
 * mapping.
 */
package jp.co.draratro.hes.device.comm.sensorlib.payload

import jp.co.draratro.hes.device.comm.sensorlib.enums.AxisSensorType

internal object CalibrationConfigPayload {
    // Command ID
    const val COMMAND_ID_SET_CALIBRATION_CONFIG = 0x71
    const val COMMAND_ID_GET_CALIBRATION_CONFIG = 0x72

    // Data Size
    const val DATA_SIZE_CALIBRATION_CONFIG_EVENT = 2 + 6
    const val DATA_SIZE_CALIBRATION_CONFIG_RESPONSE = 3 + 6

    // Calibration Config
    const val BYTE_CALIBRATION_CONFIG_FLAG = 1
    const val BYTE_CALIBRATION_CONFIG_DATA_1 = 2
    const val BYTE_CALIBRATION_CONFIG_DATA_2 = 2
    const val BYTE_CALIBRATION_CONFIG_DATA_3 = 2

    fun getCalibrationConfigPayload(axisSensorType: AxisSensorType): ByteArray {
        return byteArrayOf(
                COMMAND_ID_GET_CALIBRATION_CONFIG.toByte(),
                CalibrationPayload.getCalibrationTypeByte(axisSensorType)
        )
    }
}
