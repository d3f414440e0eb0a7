/*
 * Holds the capabilities command ID and sizes. The data is version (2) + MTU (2) + data (4) = 8
 * bytes, the +8 in both sizes.
 */
package jp.co.draratro.hes.device.comm.sensorlib.payload

internal object CapabilitiesPayload {
    // Command ID
    const val COMMAND_ID_CAPABILITIES = 0x01

    // Data Size
    const val DATA_SIZE_CAPABILITIES_EVENT = 1 + 8
    const val DATA_SIZE_CAPABILITIES_RESPONSE = 2 + 8

    // Capabilities Data Byte
    const val BYTE_CAPABILITIES_VERSION = 2
    const val BYTE_CAPABILITIES_MTU = 2
    const val BYTE_CAPABILITIES_DATA = 4
}
