/*
 * Turns a received byte array into a typed model by reading its first byte as a command id. Events
 * and responses go through separate methods because the same id builds a different class on each
 * path. Each model receives the whole array, including the id byte. An empty array, or an id with
 * no branch, gives null, and callers must handle that.
 */
package jp.co.draratro.hes.device.comm.sensorlib.datamodel

import jp.co.draratro.hes.device.comm.sensorlib.dataunit.event.CapabilitiesEvent
import jp.co.draratro.hes.device.comm.sensorlib.dataunit.event.GetCalibrationConfigEvent
import jp.co.draratro.hes.device.comm.sensorlib.dataunit.event.SensorDataEvent
import jp.co.draratro.hes.device.comm.sensorlib.dataunit.event.SetAxisSensorConfigEvent
import jp.co.draratro.hes.device.comm.sensorlib.dataunit.event.StartCalibrationEvent
import jp.co.draratro.hes.device.comm.sensorlib.dataunit.response.CapabilitiesResponse
import jp.co.draratro.hes.device.comm.sensorlib.dataunit.response.GetAxisSensorConfigResponse
import jp.co.draratro.hes.device.comm.sensorlib.dataunit.response.GetCalibrationConfigResponse
import jp.co.draratro.hes.device.comm.sensorlib.dataunit.response.SetAxisSensorConfigResponse
import jp.co.draratro.hes.device.comm.sensorlib.dataunit.response.StartCalibrationResponse
import jp.co.draratro.hes.device.comm.sensorlib.payload.AxisSensorConfigPayload
import jp.co.draratro.hes.device.comm.sensorlib.payload.CalibrationConfigPayload
import jp.co.draratro.hes.device.comm.sensorlib.payload.CalibrationPayload
import jp.co.draratro.hes.device.comm.sensorlib.payload.CapabilitiesPayload
import jp.co.draratro.hes.device.comm.sensorlib.payload.SensorDataPayload

/**
 * Factory class for create DataModel
 */
internal object DataModelFactory {

    /* BIN_EVENT */
    fun createEvent(rawData: ByteArray): DataModel? {
        // This check comes before rawData[0], so an empty packet returns null instead of throwing
        // an index error.
        if (rawData.isEmpty()) return null

        // First byte is the command id
        val id = rawData[0].toInt()
        // The get-sensor-config id has a branch only in createResponse, so an event carrying that
        // id returns null.
        return when (id) {
            CapabilitiesPayload.COMMAND_ID_CAPABILITIES -> {
                CapabilitiesEvent(rawData)
            }
            AxisSensorConfigPayload.COMMAND_ID_SET_SENSOR_CONFIG -> {
                SetAxisSensorConfigEvent(rawData)
            }
            SensorDataPayload.COMMAND_ID_SENSOR_DATA_EVENT -> {
                SensorDataEvent(rawData)
            }
            CalibrationConfigPayload.COMMAND_ID_GET_CALIBRATION_CONFIG -> {
                GetCalibrationConfigEvent(rawData)
            }
            CalibrationPayload.COMMAND_ID_CALIBRATION -> {
                StartCalibrationEvent(rawData)
            }
            else -> {
                null
            }
        }
    }

    /* BIN_RESPONSE */
    fun createResponse(rawData: ByteArray): DataModel? {
        if (rawData.isEmpty()) return null

        // First byte is the command id
        val id = rawData[0].toInt()
        // The sensor data event id has no branch on this path, so such a packet read as a response
        // returns null.
        return when (id) {
            CapabilitiesPayload.COMMAND_ID_CAPABILITIES -> {
                CapabilitiesResponse(rawData)
            }
            AxisSensorConfigPayload.COMMAND_ID_GET_SENSOR_CONFIG -> {
                GetAxisSensorConfigResponse(rawData)
            }
            // This id, like the capabilities and calibration ids, appears on both paths. The class
            // that gets built depends only on whether createEvent or createResponse was called.
            AxisSensorConfigPayload.COMMAND_ID_SET_SENSOR_CONFIG -> {
                SetAxisSensorConfigResponse(rawData)
            }
            CalibrationConfigPayload.COMMAND_ID_GET_CALIBRATION_CONFIG -> {
                GetCalibrationConfigResponse(rawData)
            }
            CalibrationPayload.COMMAND_ID_CALIBRATION -> {
                StartCalibrationResponse(rawData)
            }
            else -> {
                null
            }
        }
    }
}
