/*
 * Parses a calibration config event: analyze maps byte 1 to a sensor type through the inherited
 * getSensorType, cuts three 2-byte axis slices and passes the type and slices to getSensorData,
 * storing both results in type and data.
 */
package jp.co.draratro.hes.device.comm.sensorlib.dataunit.event

import jp.co.draratro.hes.device.comm.sensorlib.data.SensorData
import jp.co.draratro.hes.device.comm.sensorlib.datamodel.calibration.GetCalibrationConfigModel
import jp.co.draratro.hes.device.comm.sensorlib.dataunit.BaseParser
import jp.co.draratro.hes.device.comm.sensorlib.dataunit.DataEvent
import jp.co.draratro.hes.device.comm.sensorlib.enums.AxisSensorType

/**
 * Get calibration config event class.
 *
 */
internal class GetCalibrationConfigEvent constructor(rawData : ByteArray)
    : GetCalibrationConfigModel(rawData), DataEvent {

    override var type: AxisSensorType? = null
    override var data: SensorData? = null

    override fun analyze() : Boolean {
        if (rawData.isEmpty()) {
            return false
        }

        // 0 is Event ID, 1 is Sensor ID, 2 - 7 is Real Sensor Data
        type = getSensorType(rawData[BaseParser.SHIFT])
        // X, Y and Z take bytes 2-3, 4-5 and 6-7, so the frame needs 8 bytes; only emptiness is
        // checked above.
        val byteX = rawData.sliceArray(2..3)
        val byteY = rawData.sliceArray(4..5)
        val byteZ = rawData.sliceArray(6..7)
        data = getSensorData(type, byteX, byteY, byteZ)

        return true
    }

}
