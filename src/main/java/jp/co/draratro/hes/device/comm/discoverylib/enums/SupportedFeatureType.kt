package jp.co.draratro.hes.device.comm.discoverylib.enums

/**
 * Feature advertised as supported (bit 0 of the supported-feature byte).
 */
enum class SupportedFeatureType {
    /**
     * Bit 0 of the supported-feature byte, e.g. 0x01 means WEAR is supported.
     */
    WEAR,
}
