package jp.co.draratro.hes.device.comm.sensorlib.enums

/**
 * Reason the axis sensor config was changed.
 *
 * @property SOUND_AR_APP Sound AR
 * @property DEVICE_SETTING Device Setting
 * @property CALLING Calling
 */
enum class AxisSensorConfigChangedReason {
    /**
     * Sound AR
     */
    SOUND_AR_APP,

    /**
     * Device Setting
     */
    DEVICE_SETTING,

    /**
     * Calling
     */
    CALLING,
}
