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

        val reaByte = rawData[BaseParser.SHIFT]
        sensorReason = AnalyzeAxisSensorUnit.analyzeReason(reaByte)

        val accByte1 = rawData[BaseParser.SHIFT + BaseParser.SHIFT]
        val accByte2 = rawData[BaseParser.SHIFT + BaseParser.SHIFT * 2]
        val gyroByte1 = rawData[BaseParser.SHIFT + BaseParser.SHIFT * 3]
        val gyroByte2 = rawData[BaseParser.SHIFT + BaseParser.SHIFT * 4]
        val magByte1 = rawData[BaseParser.SHIFT + BaseParser.SHIFT * 5]
        val magByte2 = rawData[BaseParser.SHIFT + BaseParser.SHIFT * 6]
        val compassByte1 = rawData[BaseParser.SHIFT + BaseParser.SHIFT * 7]
        val compassByte2 = rawData[BaseParser.SHIFT + BaseParser.SHIFT * 8]
        val compassByte3 = rawData[BaseParser.SHIFT + BaseParser.SHIFT * 9]

        sensorsConfig = AnalyzeAxisSensorUnit.analyzeAxisSensorConfigData(accByte1, accByte2, gyroByte1,
                gyroByte2, magByte1, magByte2, compassByte1, compassByte2, compassByte3)
        return true
    }

    override fun isValidClientID(clientId: ByteArray): Boolean {
        val size = rawData.size
        return false
    }

}
