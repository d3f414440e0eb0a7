package jp.co.draratro.hes.device.comm.sensorlib.datamodel.calibration

import jp.co.draratro.hes.device.comm.sensorlib.datamodel.DataModel
import jp.co.draratro.hes.device.comm.sensorlib.enums.AxisSensorType
import jp.co.draratro.hes.device.comm.sensorlib.enums.CalibrationError

/**
 * Abstract Class for StartCalibrationResponse and StartCalibrationEvent
 */
internal abstract class StartCalibrationModel(rawData: ByteArray) : DataModel(rawData) {

    abstract var type: AxisSensorType?
    abstract var error: CalibrationError

    /**
     * Despite its name, this returns the calibrated sensor type, not a configuration.
     */
    val axisSensorsConfig: AxisSensorType?
        get() = type

    val errorType: CalibrationError
        get() = error

    /**
     * Calibration frames are accepted for any client id.
     */
    override fun isValidClientID(clientId: ByteArray): Boolean {
        return true
    }

    protected fun getSensorType(type: Byte): AxisSensorType? {
        return when (type.toInt()) {
            0x01 -> AxisSensorType.ACC
            0x02 -> AxisSensorType.GYRO
            0x04 -> AxisSensorType.MAG
            0x08 -> AxisSensorType.COMPASS
            else -> null
        }
    }

    /**
     * Unknown codes fall back to NONE, so an unrecognised error byte looks the same as success to
     * callers.
     */
    protected fun getErrorType(type: Byte): CalibrationError {
        return when (type.toInt()) {
            0x00 -> {
                CalibrationError.NONE
            }
            0x01 -> {
                CalibrationError.WEARING
            }
            0x02 -> {
                CalibrationError.ANGLE
            }
            0x03 -> {
                CalibrationError.MOTION
            }
            0x04 -> {
                CalibrationError.TIMEOUT
            }
            else -> {
                CalibrationError.NONE
            }
        }
    }
}
