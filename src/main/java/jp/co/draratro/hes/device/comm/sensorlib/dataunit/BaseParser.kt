package jp.co.draratro.hes.device.comm.sensorlib.dataunit

/**
 * Base class for parser.
 *
 */
internal interface BaseParser {
    /**
     * Analyze raw data.
     *
     * @return true : Analyze succeed, false : Analyze failed.
     */
    fun analyze() : Boolean

    /**
     * Index of the first byte after the Event ID at index 0.
     */
    companion object {
        /** Shift to get Byte */
        const val SHIFT = 1
    }
}
