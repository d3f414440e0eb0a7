/*
 * Parses a start calibration event by mapping byte 1 to a sensor type through the inherited
 * getSensorType; analyze fails only on an empty frame.
 */
package jp.co.draratro.hes.device.comm.sensorlib.dataunit.event

import jp.co.draratro.hes.device.comm.sensorlib.datamodel.calibration.StartCalibrationModel
import jp.co.draratro.hes.device.comm.sensorlib.dataunit.BaseParser
import jp.co.draratro.hes.device.comm.sensorlib.dataunit.DataEvent
import jp.co.draratro.hes.device.comm.sensorlib.enums.AxisSensorType
import jp.co.draratro.hes.device.comm.sensorlib.enums.CalibrationError

/**
 * Start calibration event class.
 *
 */
internal class StartCalibrationEvent constructor(rawData : ByteArray)
    : StartCalibrationModel(rawData), DataEvent {

    override var type: AxisSensorType? = null
    /**
     * analyze never assigns this, so it stays NONE after parsing.
     */
    override var error: CalibrationError = CalibrationError.NONE

    override fun analyze() : Boolean {
        if (rawData.isEmpty()) {
            return false
        }

        // 0 is Event ID, 1 is Sensor ID
        type = getSensorType(rawData[BaseParser.SHIFT])
        // A non-empty frame must still hold byte 1, which is read just above.
        return true
    }

}
