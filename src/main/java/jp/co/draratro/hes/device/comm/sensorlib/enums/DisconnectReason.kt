package jp.co.draratro.hes.device.comm.sensorlib.enums

/**
 * Disconnect reason type.
 *
 * @property CLIENT Client disconnect
 * @property GATT Gatt disconnect
 */
enum class DisconnectReason {
    /**
     * client disconnect.
     */
    CLIENT,

    /**
     * gatt disconnect
     */
    GATT
}
