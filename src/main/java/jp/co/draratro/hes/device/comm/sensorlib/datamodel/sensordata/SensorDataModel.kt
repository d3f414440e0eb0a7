/*
 * Base for data models that yield parsed samples keyed by axis sensor type; subclasses supply the
 * non-null map, exposed read-only as sensorData, and client IDs are accepted unchecked.
 */
package jp.co.draratro.hes.device.comm.sensorlib.datamodel.sensordata

import java.util.HashMap
import jp.co.draratro.hes.device.comm.sensorlib.data.SensorData
import jp.co.draratro.hes.device.comm.sensorlib.datamodel.DataModel
import jp.co.draratro.hes.device.comm.sensorlib.enums.AxisSensorType

internal abstract class SensorDataModel(rawData: ByteArray) : DataModel(rawData) {

    val sensorData: HashMap<AxisSensorType, SensorData>
        get() = map

    abstract val map: HashMap<AxisSensorType, SensorData>

    override fun isValidClientID(clientId: ByteArray) = true
}
