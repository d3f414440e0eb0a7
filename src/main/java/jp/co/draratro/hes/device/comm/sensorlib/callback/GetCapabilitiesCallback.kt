/*
 * Receives the sensor's version, MTU size and capabilities value as one CapabilitiesData, or a
 * communication error instead.
 */
package jp.co.draratro.hes.device.comm.sensorlib.callback

import jp.co.draratro.hes.device.comm.sensorlib.data.CapabilitiesData
import jp.co.draratro.hes.device.comm.sensorlib.enums.CommunicationErrorType

interface GetCapabilitiesCallback {
    fun onResponse(capabilitiesData: CapabilitiesData)
    fun onError(communicationError: CommunicationErrorType)
}
