/*
 * Holds the calibration command ID, sizes, sensor type bits and error codes, and builds the
 * start/stop command. The command is three bytes: 0x70, an action byte, then the sensor's type
 * bit. getCalibrationTypeByte is shared with CalibrationConfigPayload, so both commands name a
 * sensor with the same bit.
 */
package jp.co.draratro.hes.device.comm.sensorlib.payload

import jp.co.draratro.hes.device.comm.sensorlib.enums.AxisSensorType

internal object CalibrationPayload {
    // Command ID
    const val COMMAND_ID_CALIBRATION = 0x70

    // Data Size
    const val DATA_SIZE_START_CALIBRATION_EVENT = 2 + 1
    const val DATA_SIZE_START_CALIBRATION_RESPONSE = 2 + 2

    // Calibration Config
    const val BYTE_START_CALIBRATION_FLAG = 1
    const val BYTE_START_CALIBRATION_ERROR_TYPE = 1

    /**
     * Each sensor takes its own bit, 0x01, 0x02, 0x04 and 0x08, the same positions as the
     * axis-sensor flags.
     */
    const val CALIBRATION_TYPE_ACC = 0x01 shl 0
    const val CALIBRATION_TYPE_GYRO = 0x01 shl 1
    const val CALIBRATION_TYPE_MAG = 0x01 shl 2
    const val CALIBRATION_TYPE_COMPASS = 0x01 shl 3

    /**
     * Error codes are plain values, not bits; 0 means no error.
     */
    const val CALIBRATION_ERROR_TYPE_NONE = 0
    const val CALIBRATION_ERROR_TYPE_WEARING = 1
    const val CALIBRATION_ERROR_TYPE_ANGLE = 2
    const val CALIBRATION_ERROR_TYPE_MOTION = 3
    const val CALIBRATION_ERROR_TYPE_TIMEOUT = 4

    fun getStartCalibrationPayload(start: Boolean, axisSensorType: AxisSensorType): ByteArray {
        return byteArrayOf(
                COMMAND_ID_CALIBRATION.toByte(),
                if (start) 0x00.toByte() else 0x01.toByte(),
                getCalibrationTypeByte(axisSensorType)
        )
    }

    /**
     * Example: MAG maps to 1 shl 2 = 0x04.
     */
    fun getCalibrationTypeByte(axisSensorType: AxisSensorType): Byte {
        return when (axisSensorType) {
            AxisSensorType.ACC -> {
                CALIBRATION_TYPE_ACC.toByte()
            }
            AxisSensorType.GYRO -> {
                CALIBRATION_TYPE_GYRO.toByte()
            }
            AxisSensorType.MAG -> {
                CALIBRATION_TYPE_MAG.toByte()
            }
            AxisSensorType.COMPASS -> {
                CALIBRATION_TYPE_COMPASS.toByte()
            }
            else -> 0x00.toByte()
        }
    }
}
