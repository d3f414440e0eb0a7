/*
 * Parses a start-calibration response after the empty and result checks. The sensor type comes
 * from byte 2 and the calibration error from byte 3, and base-model helpers decode both.
 */
package jp.co.draratro.hes.device.comm.sensorlib.dataunit.response

import jp.co.draratro.hes.device.comm.sensorlib.datamodel.calibration.StartCalibrationModel
import jp.co.draratro.hes.device.comm.sensorlib.dataunit.DataResponse
import jp.co.draratro.hes.device.comm.sensorlib.enums.AxisSensorType
import jp.co.draratro.hes.device.comm.sensorlib.enums.CalibrationError

/**
 * Start calibration response command class.
 *
 * @property rawData calibration data to StartCalibrationConfig comman transmission
 */
internal class StartCalibrationResponse(rawData: ByteArray) : StartCalibrationModel(rawData), DataResponse {
    /**
     * axis sensor type receive by notification.
     */
    override var type: AxisSensorType? = null

    /**
     * Starts as NONE and changes only on a successful analyze, so a false return leaves NONE or
     * the previous value.
     */
    override var error: CalibrationError = CalibrationError.NONE

    override fun analyze(): Boolean {
        if (rawData.isEmpty()) {
            return false
        }
        if (!isResultOk(rawData)) {
            return false
        }
        type = getSensorType(rawData[2])
        error = getErrorType(rawData[3])
        return true
    }
}
