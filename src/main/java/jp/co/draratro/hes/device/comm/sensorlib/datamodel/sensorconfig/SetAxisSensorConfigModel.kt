/*
 * Base for data models that report an axis sensor configuration change: subclasses hold the
 * changed configs per sensor type and the change reason, and callers read both through read-only
 * getters.
 */
package jp.co.draratro.hes.device.comm.sensorlib.datamodel.sensorconfig

import java.util.HashMap
import jp.co.draratro.hes.device.comm.sensorlib.data.AxisSensorsConfig
import jp.co.draratro.hes.device.comm.sensorlib.datamodel.DataModel
import jp.co.draratro.hes.device.comm.sensorlib.enums.AxisSensorConfigChangedReason
import jp.co.draratro.hes.device.comm.sensorlib.enums.AxisSensorType

internal abstract class SetAxisSensorConfigModel(rawData: ByteArray) : DataModel(rawData) {

    /**
     * Both getters delegate on each read, so they show the subclass's current values, null
     * included.
     */
    val reason: AxisSensorConfigChangedReason?
        get() = sensorReason
    val axisSensorsConfig: HashMap<AxisSensorType, AxisSensorsConfig>?
        get() = sensorsConfig

    abstract var sensorsConfig: HashMap<AxisSensorType, AxisSensorsConfig>?
    /**
     * Read through reason; null until analyze() sets it.
     */
    abstract var sensorReason: AxisSensorConfigChangedReason?

    override fun isValidClientID(clientId: ByteArray) = true
}
