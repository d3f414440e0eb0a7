package jp.co.draratro.hes.device.comm.sensorlib.enums

/**
 * Communication error type.
 *
 * @property RESPONSE_ERROR Response error
 * @property NOTIFY_DATA_INVALID Notify data invalid
 * @property COMMAND_SEND_FAILED Command send failed
 * @property RESPONSE_TIMEOUT Response timeout
 */
enum class CommunicationErrorType {
    /**
     * Response error
     */
    RESPONSE_ERROR,

    /**
     * Notify data invalid
     */
    NOTIFY_DATA_INVALID,

    /**
     * Command send failed
     */
    COMMAND_SEND_FAILED,

    /**
     * Response timeout
     */
    RESPONSE_TIMEOUT
}
