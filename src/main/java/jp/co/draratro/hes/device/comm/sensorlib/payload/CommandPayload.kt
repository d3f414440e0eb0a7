/*
 * Decides whether a raw frame is a reply to one of the six command IDs the library sends, by
 * matching its first byte. This is the checkCommand hook of CommandCallback.
 */
package jp.co.draratro.hes.device.comm.sensorlib.payload

import jp.co.draratro.hes.device.comm.bluetoothlib.CommandCallback

internal object CommandPayload : CommandCallback {
    const val BYTE_COMMAND_ID = 1
    const val BYTE_RESULT_CODE = 1
    const val RESULT_OK = 0
    const val RESULT_NG = 1

    private val commandIdList = ArrayList<Int>().apply {
        add(CapabilitiesPayload.COMMAND_ID_CAPABILITIES)
        add(AxisSensorConfigPayload.COMMAND_ID_GET_SENSOR_CONFIG)
        add(AxisSensorConfigPayload.COMMAND_ID_SET_SENSOR_CONFIG)
        add(CalibrationPayload.COMMAND_ID_CALIBRATION)
        add(CalibrationConfigPayload.COMMAND_ID_SET_CALIBRATION_CONFIG)
        add(CalibrationConfigPayload.COMMAND_ID_GET_CALIBRATION_CONFIG)
    }

    override fun checkCommand(rawData: ByteArray?): Boolean {
        // A null or empty frame has no command ID, so it is never a command.
        if (rawData == null || rawData.isEmpty()) {
            return false
        }
        commandIdList.forEach {
            // Byte.compareTo(Int) compares numbers, and the first byte is signed. All listed IDs
            // are below 0x80, so they match directly, e.g. byte 0x71 equals 113.
            if (rawData[0].compareTo(it) == 0) {
                return true
            }
        }
        return false
    }
}
