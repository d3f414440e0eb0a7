/*
 * Reports whether the compass is calibrated, or a communication error if the query fails.
 */
package jp.co.draratro.hes.device.comm.sensorlib.callback

import jp.co.draratro.hes.device.comm.sensorlib.enums.CommunicationErrorType

interface GetIsCompassCalibratedCallback {
    fun onResponse(sensorCalibrated: Boolean)
    fun onError(communicationError: CommunicationErrorType)
}
