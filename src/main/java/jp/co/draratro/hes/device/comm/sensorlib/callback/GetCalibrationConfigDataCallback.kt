/*
 * Receives stored calibration data for one axis sensor type as SensorData, which may be any
 * subclass such as AccData, GyroData or CompassData.
 */
package jp.co.draratro.hes.device.comm.sensorlib.callback

import jp.co.draratro.hes.device.comm.sensorlib.data.SensorData
import jp.co.draratro.hes.device.comm.sensorlib.enums.AxisSensorType
import jp.co.draratro.hes.device.comm.sensorlib.enums.CommunicationErrorType

interface GetCalibrationConfigDataCallback {
    fun onResponse(calibrationDataType: AxisSensorType, calibrationData: SensorData)
    fun onError(communicationError: CommunicationErrorType)
}
