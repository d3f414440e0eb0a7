package jp.co.draratro.hes.device.comm.sensorlib.dataunit

/**
 * Base Response class.
 *
 */
internal interface DataResponse : BaseParser {
}
