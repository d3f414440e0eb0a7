package jp.co.draratro.hes.device.comm.discoverylib.enums

/**
 * Service connectable status from the advertised extra data.
 *
 * @property CONNECTABLE Connectable
 * @property CONNECTABLE_CALIBRATION_NOT_COMPLETED Connectable, calibration not done
 * @property NOT_CONNECTABLE_SOUND_AR_OFF Not connectable: Sound AR off
 * @property NOT_CONNECTABLE_UNSUPPORTED_SIDE Not connectable: left or right side unsupported
 * @property NOT_CONNECTABLE_UNSUPPORTED Not connectable: other reason
 */
enum class ConnectableType {
    /**
     * Only the first two allow a connection; the others give the reason it cannot.
     */
    CONNECTABLE,
    CONNECTABLE_CALIBRATION_NOT_COMPLETED,
    NOT_CONNECTABLE_SOUND_AR_OFF,
    NOT_CONNECTABLE_UNSUPPORTED_SIDE,
    NOT_CONNECTABLE_UNSUPPORTED,
}
