/*
 * Base for data models that yield a map from axis sensor type to its configuration, held by
 * subclasses in data and read through axisSensorsConfigMap; client IDs are accepted without
 * checks.
 */
package jp.co.draratro.hes.device.comm.sensorlib.datamodel.sensorconfig

import java.util.HashMap
import jp.co.draratro.hes.device.comm.sensorlib.data.AxisSensorsConfig
import jp.co.draratro.hes.device.comm.sensorlib.datamodel.DataModel
import jp.co.draratro.hes.device.comm.sensorlib.enums.AxisSensorType

internal abstract class GetAxisSensorConfigModel(rawData: ByteArray) : DataModel(rawData) {

    val axisSensorsConfigMap: HashMap<AxisSensorType, AxisSensorsConfig>?
        get() = data

    abstract var data: HashMap<AxisSensorType, AxisSensorsConfig>?

    override fun isValidClientID(clientId: ByteArray) = true
}
