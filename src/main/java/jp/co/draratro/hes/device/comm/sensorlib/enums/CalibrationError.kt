package jp.co.draratro.hes.device.comm.sensorlib.enums

/**
 * Calibration error.
 *
 * @property NONE Calibration completed
 * @property WEARING Calibration cannot be started or interval because the device is not worn
 * @property ANGLE Sensors cannot be calibrated because of their mounting angle
 * @property MOTION Sensors cannot be calibrated due to movement
 * @property TIMEOUT Timeout because sensors cannot be calibrated due to movement over a period of time
 */
enum class CalibrationError {
    /**
     * Calibration completed
     */
    NONE,

    /**
     * Calibration cannot be started or interval because the device is not worn
     */
    WEARING,

    /**
     * Sensors cannot be calibrated because of their mounting angle
     */
    ANGLE,

    /**
     * Sensors cannot be calibrated due to movement
     */
    MOTION,

    /**
     * Timeout because sensors cannot be calibrated due to movement over a period of time
     */
    TIMEOUT
}
