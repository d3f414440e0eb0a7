/*
 * Receives the result of reading axis sensor settings: either a map from AxisSensorType to its
 * AxisSensorsConfig, or a communication error.
 */
package jp.co.draratro.hes.device.comm.sensorlib.callback

import jp.co.draratro.hes.device.comm.sensorlib.data.AxisSensorsConfig
import jp.co.draratro.hes.device.comm.sensorlib.enums.AxisSensorType
import jp.co.draratro.hes.device.comm.sensorlib.enums.CommunicationErrorType

interface GetAxisSensorConfigCallback {
    fun onResponse(map: HashMap<AxisSensorType, AxisSensorsConfig>)
    fun onError(communicationError: CommunicationErrorType)
}
