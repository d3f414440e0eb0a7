/*
 * Parses a get-calibration-config response: one sensor-type byte followed by three two-byte
 * values. The base model's getSensorData combines them into a SensorData, which is stored in data
 * next to type.
 */
package jp.co.draratro.hes.device.comm.sensorlib.dataunit.response

import jp.co.draratro.hes.device.comm.sensorlib.data.SensorData
import jp.co.draratro.hes.device.comm.sensorlib.datamodel.calibration.GetCalibrationConfigModel
import jp.co.draratro.hes.device.comm.sensorlib.dataunit.DataResponse
import jp.co.draratro.hes.device.comm.sensorlib.enums.AxisSensorType

/**
 * Get calibration config response command class.
 *
 * @property rawData Response data to GetCalibrationConfig comman transmission
 */
internal class GetCalibrationConfigResponse(rawData: ByteArray) : GetCalibrationConfigModel(rawData), DataResponse {
    /**
     * Sensor data that has been sensed.
     */
    override var data: SensorData? = null

    /**
     * Axis sensor type.
     */
    override var type: AxisSensorType? = null

    override fun analyze(): Boolean {
        if (rawData.isEmpty()) {
            return false
        }
        if (!isResultOk(rawData)) {
            return false
        }
        // type must be set first because it is passed to getSensorData below; a non-empty rawData
        // needs at least 9 bytes.
        type = getSensorType(rawData[2])
        // Inclusive ranges give x = bytes 3–4, y = bytes 5–6, z = bytes 7–8.
        val xByteArray: ByteArray = rawData.sliceArray(IntRange(3, 4))
        val yByteArray: ByteArray = rawData.sliceArray(IntRange(5, 6))
        val zByteArray: ByteArray = rawData.sliceArray(IntRange(7, 8))
        data = getSensorData(
            type = type,
            sensorData1 = xByteArray,
            sensorData2 = yByteArray,
            sensorData3 = zByteArray
        )
        return true
    }
}
