/*
 * Holds the command ID, field widths and scale constants for sensor-data events.
 */
package jp.co.draratro.hes.device.comm.sensorlib.payload

internal object SensorDataPayload {
    // Command ID
    const val COMMAND_ID_SENSOR_DATA_EVENT = 0x11

    // Data Size
    const val BYTE_SENSOR_DATA_1 = 2
    const val BYTE_SENSOR_DATA_2 = 2
    const val BYTE_SENSOR_DATA_3 = 2
    const val BYTE_SENSOR_DATA_4 = 2
    const val BYTE_SENSOR_DATA_FLAG = 1
    const val BYTE_SENSOR_DATA_NUM = 1
    const val BYTE_SENSOR_DATA_TIMESTAMP = 4
    const val BYTE_SENSOR_DATA_ACC = 1 + 6
    const val BYTE_SENSOR_DATA_GYRO = 1 + 6
    const val BYTE_SENSOR_DATA_MAG = 1 + 6
    const val BYTE_SENSOR_DATA_COMPASS = 3 + 6

    /**
     * These equal BYTE_SENSOR_DATA_COMPASS (3 + 6 = 9) and the acc, gyro and mag block size (1 + 6
     * = 7).
     */
    const val BYT_NUM_FOUR_SENSOR = 9
    const val BYTE_NUM_THREE_SENSOR = 7

    // Sensor Data Unit
    const val SENSOR_ACC_G_UNIT = 1.0 * 8192.0
    /**
     * 9.80665 is standard gravity, in m/s² per g.
     */
    const val SENSOR_ACC_MS_UNIT = 9.80665
    const val SENSOR_GYRO_2K_UNIT = 16.384       // [dps]
    const val SENSOR_GYRO_1K_UNIT = 32.768       // [dps]
    const val SENSOR_MAG_UNIT = 0.15
}
