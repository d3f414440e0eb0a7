/*
 * Reports whether applying an axis sensor configuration succeeded, or a communication error.
 */
package jp.co.draratro.hes.device.comm.sensorlib.callback

import jp.co.draratro.hes.device.comm.sensorlib.enums.CommunicationErrorType

interface SetAxisSensorConfigCallback {
    fun onResponse(success: Boolean)
    fun onError(communicationError: CommunicationErrorType)
}
