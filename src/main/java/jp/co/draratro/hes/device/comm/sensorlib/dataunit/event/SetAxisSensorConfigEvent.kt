/*
 * Parses an axis sensor config event into a change reason and per-sensor configs. analyze rejects
 * an empty frame or one failing CommandPayload.checkCommand. It then reads the reason byte and
 * nine fixed config bytes and passes them to AnalyzeAxisSensorUnit, which produces sensorReason
 * and sensorsConfig; both stay null until then.
 */
package jp.co.draratro.hes.device.comm.sensorlib.dataunit.event

import jp.co.draratro.hes.device.comm.sensorlib.data.AxisSensorsConfig
import jp.co.draratro.hes.device.comm.sensorlib.datamodel.AnalyzeAxisSensorUnit
import jp.co.draratro.hes.device.comm.sensorlib.datamodel.sensorconfig.SetAxisSensorConfigModel
import jp.co.draratro.hes.device.comm.sensorlib.dataunit.BaseParser
import jp.co.draratro.hes.device.comm.sensorlib.dataunit.DataEvent
import jp.co.draratro.hes.device.comm.sensorlib.enums.AxisSensorConfigChangedReason
import jp.co.draratro.hes.device.comm.sensorlib.enums.AxisSensorType
import jp.co.draratro.hes.device.comm.sensorlib.payload.CommandPayload

/**
 * Set axis sensor config event class.
 *
 */
internal class SetAxisSensorConfigEvent constructor(rawData : ByteArray)
    : SetAxisSensorConfigModel(rawData), DataEvent {

    override var sensorReason: AxisSensorConfigChangedReason? = null
    override var sensorsConfig: HashMap<AxisSensorType, AxisSensorsConfig>? = null

    override fun analyze() : Boolean {
        if (rawData.isEmpty()) {
            return false
        }

        if (!CommandPayload.checkCommand(rawData)) {
            return false
        }

        val reasonByte = rawData[BaseParser.SHIFT]
        sensorReason = AnalyzeAxisSensorUnit.analyzeReason(reasonByte)

        // With SHIFT at 1, each index is 1 + k: the sensor flag is byte 2, acc sampling is byte 3
        // and compass transmission is byte 10, so the frame needs at least 11 bytes.
        val sensorFlagByte = rawData[BaseParser.SHIFT + BaseParser.SHIFT]
        val accSamplingByte = rawData[BaseParser.SHIFT + BaseParser.SHIFT * 2]
        val accTransmissionByte = rawData[BaseParser.SHIFT + BaseParser.SHIFT * 3]
        val gyroSamplingByte = rawData[BaseParser.SHIFT + BaseParser.SHIFT * 4]
        val gyroTransmissionByte = rawData[BaseParser.SHIFT + BaseParser.SHIFT * 5]
        val magSamplingByte = rawData[BaseParser.SHIFT + BaseParser.SHIFT * 6]
        val magTransmissionByte = rawData[BaseParser.SHIFT + BaseParser.SHIFT * 7]
        val compassSamplingByte = rawData[BaseParser.SHIFT + BaseParser.SHIFT * 8]
        val compassTransmissionByte = rawData[BaseParser.SHIFT + BaseParser.SHIFT * 9]

        sensorsConfig = AnalyzeAxisSensorUnit.analyzeAxisSensorConfigData(sensorFlagByte, accSamplingByte,
                accTransmissionByte, gyroSamplingByte, gyroTransmissionByte, magSamplingByte,
                magTransmissionByte, compassSamplingByte, compassTransmissionByte)
        return true
    }

    /**
     * Rejects every client id, whatever its contents.
     */
    override fun isValidClientID(clientId: ByteArray): Boolean {
        return false
    }

}
