/*
 * Checks a set-axis-sensor-config response. analyze only confirms that rawData is non-empty and
 * passes the base result check, and it assigns neither sensorsConfig nor sensorReason.
 * isValidClientID separately compares the two ID bytes with the caller's ID.
 */
package jp.co.draratro.hes.device.comm.sensorlib.dataunit.response

import java.util.HashMap
import jp.co.draratro.hes.device.comm.sensorlib.data.AxisSensorsConfig
import jp.co.draratro.hes.device.comm.sensorlib.datamodel.sensorconfig.SetAxisSensorConfigModel
import jp.co.draratro.hes.device.comm.sensorlib.dataunit.DataResponse
import jp.co.draratro.hes.device.comm.sensorlib.enums.AxisSensorConfigChangedReason
import jp.co.draratro.hes.device.comm.sensorlib.enums.AxisSensorType

/**
 * Set axis sensor config response command class.
 *
 * @property rawData Response data to GetAxisSensorConfig comman transmission
 */
internal class SetAxisSensorConfigResponse(rawData: ByteArray) : SetAxisSensorConfigModel(rawData), DataResponse {
    override var sensorsConfig: HashMap<AxisSensorType, AxisSensorsConfig>? = null
    override var sensorReason: AxisSensorConfigChangedReason? = null

    override fun analyze(): Boolean {
        if (rawData.isEmpty()) {
            return false
        }
        if (!isResultOk(rawData)) {
            return false
        }
        return true
    }

    /**
     * Bytes 2 and 3 hold the client ID; both must match this client's ID.
     */
    override fun isValidClientID(clientId: ByteArray): Boolean {
        if (rawData.isEmpty()) {
            return false
        }
        // This does not call the result check, so rawData needs 4 bytes and clientId at least 2.
        // For example, rawData [?, ?, 0x12, 0x34] matches clientId [0x12, 0x34] but not [0x34,
        // 0x12], because bytes are compared by position.
        val id = byteArrayOf(
            rawData[2],
            rawData[3]
        )
        return id[0] == clientId[0] && id[1] == clientId[1]
    }

    companion object {
        private const val SENSOR_CONFIG_DATA_SIZE_SENSOR_SET_CONFIG_CLIENTID_HIGH = 3
        private const val SENSOR_CONFIG_DATA_SIZE_SENSOR_SET_CONFIG_CLIENTID_LOW = 4

        private const val SENSOR_CONFIG_DATA_SIZE_SENSOR_SET_CONFIG_RESPONSE = 4
    }
}
