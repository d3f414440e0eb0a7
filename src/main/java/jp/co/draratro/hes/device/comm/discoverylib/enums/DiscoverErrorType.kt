package jp.co.draratro.hes.device.comm.discoverylib.enums

/**
 * Discover error type.
 *
 * @property DISCOVER_ERROR Scan failed to start
 * @property DISCOVER_TIMEOUT Discover duration elapsed
 * @property BLUETOOTH_DISABLED Bluetooth is off
 */
enum class DiscoverErrorType {
    DISCOVER_ERROR,
    /**
     * Reported when the discover duration ends, not when a scan fails to start.
     */
    DISCOVER_TIMEOUT,
    BLUETOOTH_DISABLED,
}
