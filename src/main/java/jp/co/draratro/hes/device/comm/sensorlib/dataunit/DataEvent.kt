package jp.co.draratro.hes.device.comm.sensorlib.dataunit

/**
 * Base Event class.
 *
 */
internal interface DataEvent : BaseParser {
}
