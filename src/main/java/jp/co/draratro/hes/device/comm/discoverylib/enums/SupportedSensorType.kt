package jp.co.draratro.hes.device.comm.discoverylib.enums

/**
 * Sensor advertised as supported (bits 0..3 of the supported-sensor byte).
 */
enum class SupportedSensorType {
    ACC,
    GYRO,
    MAG,
    COMPASS,
}
