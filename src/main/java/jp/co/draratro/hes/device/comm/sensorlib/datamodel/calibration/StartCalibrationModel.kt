/*
 * Shared base for calibration-start responses and events. Subclasses set type and error from the
 * raw bytes using the two decoders here, and callers read them through sensorType and errorType.
 */
package jp.co.draratro.hes.device.comm.sensorlib.datamodel.calibration

import jp.co.draratro.hes.device.comm.sensorlib.datamodel.DataModel
import jp.co.draratro.hes.device.comm.sensorlib.enums.AxisSensorType
import jp.co.draratro.hes.device.comm.sensorlib.enums.CalibrationError
import jp.co.draratro.hes.device.comm.sensorlib.payload.CalibrationPayload

/**
 * Abstract Class for StartCalibrationResponse and StartCalibrationEvent
 */
internal abstract class StartCalibrationModel(rawData: ByteArray) : DataModel(rawData) {

    /**
     * type may stay null when the type byte is unknown, but error is non-null.
     */
    abstract var type: AxisSensorType?
    abstract var error: CalibrationError

    /**
     * The calibrated sensor type.
     */
    val sensorType: AxisSensorType?
        get() = type

    val errorType: CalibrationError
        get() = error

    /**
     * Accepts any client ID.
     */
    override fun isValidClientID(clientId: ByteArray): Boolean {
        return true
    }

    protected fun getSensorType(type: Byte): AxisSensorType? {
        // A type byte with no matching constant gives null.
        return when (type.toInt()) {
            CalibrationPayload.CALIBRATION_TYPE_ACC -> AxisSensorType.ACC
            CalibrationPayload.CALIBRATION_TYPE_GYRO -> AxisSensorType.GYRO
            CalibrationPayload.CALIBRATION_TYPE_MAG -> AxisSensorType.MAG
            CalibrationPayload.CALIBRATION_TYPE_COMPASS -> AxisSensorType.COMPASS
            else -> null
        }
    }

    /**
     * Every byte yields a value. An unknown code falls to the else branch and reads the same as
     * CALIBRATION_ERROR_TYPE_NONE.
     */
    protected fun getErrorType(type: Byte): CalibrationError {
        return when (type.toInt()) {
            CalibrationPayload.CALIBRATION_ERROR_TYPE_NONE -> {
                CalibrationError.NONE
            }
            CalibrationPayload.CALIBRATION_ERROR_TYPE_WEARING -> {
                CalibrationError.WEARING
            }
            CalibrationPayload.CALIBRATION_ERROR_TYPE_ANGLE -> {
                CalibrationError.ANGLE
            }
            CalibrationPayload.CALIBRATION_ERROR_TYPE_MOTION -> {
                CalibrationError.MOTION
            }
            CalibrationPayload.CALIBRATION_ERROR_TYPE_TIMEOUT -> {
                CalibrationError.TIMEOUT
            }
            else -> {
                CalibrationError.NONE
            }
        }
    }
}
