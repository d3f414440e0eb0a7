package jp.co.draratro.hes.device.comm.sensorlib.dataunit.response

import java.util.HashMap
import jp.co.draratro.hes.device.comm.sensorlib.data.AxisSensorsConfig
import jp.co.draratro.hes.device.comm.sensorlib.datamodel.AnalyzeAxisSensorUnit
import jp.co.draratro.hes.device.comm.sensorlib.datamodel.sensorconfig.GetAxisSensorConfigModel
import jp.co.draratro.hes.device.comm.sensorlib.dataunit.DataResponse
import jp.co.draratro.hes.device.comm.sensorlib.enums.AxisSensorType

/**
 * Get axis sensor config response command class.
 *
 * @property rawData Response data to GetAllSensorConfig comman transmission
 */
internal class GetAxisSensorConfigResponse(rawData: ByteArray) : GetAxisSensorConfigModel(rawData), DataResponse {
    override var data: HashMap<AxisSensorType, AxisSensorsConfig>? = null

    override fun analyze(): Boolean {
        if (rawData.isEmpty()) {
            return false
        }
        if (!isResultOk(rawData)) {
            return false
        }
        // Payload starts at byte 2 after the result check; a response shorter than 11 bytes throws
        // instead of returning false.
        val validByte = rawData[2]
        val accByte = rawData[3]
        val gyroByte = rawData[4]
        val magByte = rawData[5]
        val gnssByte = rawData[6]
        val baroByte = rawData[7]
        val accUsageCountByte = rawData[8]
        val gyroUsageCountByte = rawData[9]
        val magUsageCountByte = rawData[10]

        // A successful analyze replaces data with a new map; on failure the previous value is
        // kept.
        data = AnalyzeAxisSensorUnit.analyzeAxisSensorConfigData(
            sensorFlag = validByte,
            accSampling = accByte,
            accTransmission = gyroByte,
            gyroSampling = magByte,
            gyroTransmission = gnssByte,
            magSampling = baroByte,
            magTransmission = accUsageCountByte,
            compassSampling = gyroUsageCountByte,
            compassTransmission = magUsageCountByte
        )
        return true
    }
}
