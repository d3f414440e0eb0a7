/*
 * Separates three outcomes of a calibration run: completion for a sensor type, a calibration
 * failure as CalibrationError, or a communication error.
 */
package jp.co.draratro.hes.device.comm.sensorlib.callback

import jp.co.draratro.hes.device.comm.sensorlib.enums.AxisSensorType
import jp.co.draratro.hes.device.comm.sensorlib.enums.CalibrationError
import jp.co.draratro.hes.device.comm.sensorlib.enums.CommunicationErrorType

interface StartCalibrationCallback {
    fun onResponse(sensorType: AxisSensorType)
    fun onCalibrationError(calibrationError: CalibrationError)
    fun onError(communicationError: CommunicationErrorType)
}
