package jp.co.draratro.hes.device.comm.sensorlib.enums

/**
 * Axis sensor type.
 *
 * @property ACC ACC sensor (contains gravity)
 * @property GYRO GYRO sensor
 * @property MAG Magnetic sensor (interference removed)
 * @property COMPASS Magnetic sensor (interference unremoved)
 */
enum class AxisSensorType {
    /**
     * ACC sensor (contains gravity)
     */
    ACC,

    /**
     * GYRO sensor
     */
    GYRO,

    /**
     * Magnetic sensor (interference removed)
     */
    MAG,

    /**
     * Magnetic sensor (interference unremoved)
     */
    COMPASS,
}
