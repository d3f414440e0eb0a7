/*
 * Decodes a sensor data event holding one or more sensor blocks into a map from sensor type to
 * SensorData. analyze validates the sensor count, collects the block types with
 * analyzeAxisSensorType, checks the exact frame length with checkDataSize, then walks the payload
 * from byte 6, building an Acc, Gyro, Mag or Compass model per type with the shared 4-byte
 * timestamp. Each model is read only through its data property. isValidClientID accepts any id.
 */
package jp.co.draratro.hes.device.comm.sensorlib.dataunit.event

import jp.co.draratro.hes.device.comm.sensorlib.data.SensorData
import jp.co.draratro.hes.device.comm.sensorlib.datamodel.AnalyzeAxisSensorUnit
import jp.co.draratro.hes.device.comm.sensorlib.datamodel.sensordata.AccSensorModel
import jp.co.draratro.hes.device.comm.sensorlib.datamodel.sensordata.CompassSensorModel
import jp.co.draratro.hes.device.comm.sensorlib.datamodel.sensordata.GyroSensorModel
import jp.co.draratro.hes.device.comm.sensorlib.datamodel.sensordata.MagSensorModel
import jp.co.draratro.hes.device.comm.sensorlib.datamodel.sensordata.SensorDataModel
import jp.co.draratro.hes.device.comm.sensorlib.dataunit.BaseParser
import jp.co.draratro.hes.device.comm.sensorlib.dataunit.DataEvent
import jp.co.draratro.hes.device.comm.sensorlib.enums.AxisSensorType
import jp.co.draratro.hes.device.comm.sensorlib.enums.AxisSensorType.ACC
import jp.co.draratro.hes.device.comm.sensorlib.enums.AxisSensorType.COMPASS
import jp.co.draratro.hes.device.comm.sensorlib.enums.AxisSensorType.GYRO
import jp.co.draratro.hes.device.comm.sensorlib.enums.AxisSensorType.MAG
import jp.co.draratro.hes.device.comm.sensorlib.payload.SensorDataPayload

/**
 * Sensor data event class.
 *
 */
internal class SensorDataEvent constructor(rawData : ByteArray)
    : SensorDataModel(rawData), DataEvent {

    /**
     * Keyed by type, so each type holds one entry; the map is never cleared, so entries from an
     * earlier analyze call stay unless overwritten.
     */
    override val map = HashMap<AxisSensorType, SensorData>()

    override fun analyze() : Boolean {

        if (rawData.isEmpty()) {
            return false
        }
        // A frame too short to hold its type bytes is rejected instead of read past its end.
        val count = rawData.getOrElse(BaseParser.SHIFT) { 0 }.toInt()
        // Byte 1 is read as a signed byte, so 0 or any value from 0x80 up gives a count below 1
        // and fails. A frame of at least 7 * count bytes guarantees the type bytes at 6, 13, ...
        // up to 7 * count - 1 exist; for example, count 2 reads indexes 6 and 13 and needs 14
        // bytes.
        if (count < 1 || rawData.size < 7 * count) {
            return false
        }

        // 0 is Event ID, 1 is number of sensor, 2 - 5 is Timestamp, 6 is sensor type
        val sensorNumber = rawData[BaseParser.SHIFT]
        val timeStamp = rawData.sliceArray(2..5)

        val sensorTypeSet = analyzeAxisSensorType(sensorNumber.toInt(), rawData)
        if (!checkDataSize(sensorNumber.toInt(), rawData, sensorTypeSet)) {
            return false
        }
        var start : Int

        // start from byte 7.
        start = 6
        for (type in sensorTypeSet) {

            when (type) {
                ACC -> {
                    val buff = rawData.sliceArray(start until start + SensorDataPayload.BYTE_SENSOR_DATA_ACC)
                    start += SensorDataPayload.BYTE_SENSOR_DATA_ACC
                    val accData = AccSensorModel(buff, timeStamp)
                    map[ACC] = accData.accData
                }
                GYRO -> {
                    val buff = rawData.sliceArray(start until start + SensorDataPayload.BYTE_SENSOR_DATA_GYRO)
                    start += SensorDataPayload.BYTE_SENSOR_DATA_GYRO
                    val gyroData = GyroSensorModel(buff, timeStamp)
                    map[GYRO] = gyroData.gyroData
                }
                MAG -> {
                    val buff = rawData.sliceArray(start until start + SensorDataPayload.BYTE_SENSOR_DATA_MAG)
                    start += SensorDataPayload.BYTE_SENSOR_DATA_MAG
                    val magData = MagSensorModel(buff, timeStamp)
                    map[MAG] = magData.magData
                }
                COMPASS -> {
                    val buff = rawData.sliceArray(start until start + SensorDataPayload.BYTE_SENSOR_DATA_COMPASS)
                    start += SensorDataPayload.BYTE_SENSOR_DATA_COMPASS
                    val compassData = CompassSensorModel(buff, timeStamp)
                    map[COMPASS] = compassData.compassData

                }
                else -> {
                    // Returning here leaves any types already added in map.
                    return false
                }
            }
        }

        return true
    }

    /**
     * Expects 7 bytes per block, or 9 for one block when COMPASS appears, plus the 6 header bytes;
     * for example, num 2 without compass needs 6 + 14 = 20 bytes, and with compass 6 + 9 + 7 = 22.
     * Any other length fails.
     */
    private fun checkDataSize(num : Int, rawData : ByteArray, axisSensorType : Set<AxisSensorType>) : Boolean{
        // compass data is 9 bytes, other sensor data is 7 bytes
        val dataNum = if (axisSensorType.contains(COMPASS)) {
            9 + (num - 1) * 7
        } else {
            num * 7
        }

        val size = 6 + dataNum // 6 : size of event_id + size of num_of_sensor + size of timestamp

        return rawData.size == size
    }

    private fun analyzeAxisSensorType(num : Int, rawData : ByteArray) : Set<AxisSensorType>{
        // sensor type bytes are at index 6, 13, 20, ...
        // Block type bytes are OR-ed, so a repeated type counts once.
        var pos = 6
        // Starting from the first block's type byte, the loop ORs in one later type byte per
        // remaining block; num 3 ORs bytes 6, 13 and 20 before AnalyzeAxisSensorUnit turns the
        // bits into a set.
        var bits = rawData[pos]
        for (i in BaseParser.SHIFT until num) {
            pos += 7
            bits = (bits.toInt() or rawData[pos].toInt()).toByte()
        }
        return AnalyzeAxisSensorUnit.getAxisSensorTypeSet(bits)
    }

    override fun isValidClientID(clientId: ByteArray): Boolean {
        return true
    }
}
