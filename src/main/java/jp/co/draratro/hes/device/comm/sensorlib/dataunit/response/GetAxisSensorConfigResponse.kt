/*
 * Parses a get-axis-sensor-config response into a map of config keyed by axis sensor type. analyze
 * rejects empty data and a failed base result check. It then reads nine single bytes at fixed
 * offsets and passes them to AnalyzeAxisSensorUnit.analyzeAxisSensorConfigData, and the map it
 * returns becomes data.
 */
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
    /**
     * Stays null until analyze succeeds; a false return never touches it, so any earlier value is
     * kept.
     */
    override var data: HashMap<AxisSensorType, AxisSensorsConfig>? = null

    override fun analyze(): Boolean {
        if (rawData.isEmpty()) {
            return false
        }
        if (!isResultOk(rawData)) {
            return false
        }
        // Byte 2 is the sensor flag, and bytes 3 to 10 follow as sampling/transmission pairs in
        // the order acc, gyro, mag, compass. A non-empty rawData must hold at least 11 bytes, or
        // this indexing throws instead of returning false.
        val sensorFlagByte = rawData[2]
        val accSamplingByte = rawData[3]
        val accTransmissionByte = rawData[4]
        val gyroSamplingByte = rawData[5]
        val gyroTransmissionByte = rawData[6]
        val magSamplingByte = rawData[7]
        val magTransmissionByte = rawData[8]
        val compassSamplingByte = rawData[9]
        val compassTransmissionByte = rawData[10]

        data = AnalyzeAxisSensorUnit.analyzeAxisSensorConfigData(
            sensorFlag = sensorFlagByte,
            accSampling = accSamplingByte,
            accTransmission = accTransmissionByte,
            gyroSampling = gyroSamplingByte,
            gyroTransmission = gyroTransmissionByte,
            magSampling = magSamplingByte,
            magTransmission = magTransmissionByte,
            compassSampling = compassSamplingByte,
            compassTransmission = compassTransmissionByte
        )
        return true
    }
}
