package jp.co.draratro.hes.device.comm.sensorlib.enums

/**
 * Connection error type.
 *
 * @property DISCOVER_SERVICE_ERROR Discover service error
 * @property MTU_REQUEST_ERROR MTU request error
 * @property CONNECT_FAIL Connect fail
 * @property CONNECT_TIMEOUT Connect timeout
 */
enum class ConnectionErrorType {
    /**
     * Discover service error
     */
    DISCOVER_SERVICE_ERROR,

    /**
     * MTU request error
     */
    MTU_REQUEST_ERROR,

    /**
     * Connect fail
     */
    CONNECT_FAIL,

    /**
     * Connect timeout
     */
    CONNECT_TIMEOUT
}
