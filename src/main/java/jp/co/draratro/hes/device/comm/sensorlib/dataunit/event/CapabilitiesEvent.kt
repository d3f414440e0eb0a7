/*
 * Turns a capabilities event frame into CapabilitiesData: analyze passes the mode, sampling rate
 * and reserve byte slices to the inherited analyzeCapabilitiesData and stores the result in data.
 */
package jp.co.draratro.hes.device.comm.sensorlib.dataunit.event

import jp.co.draratro.hes.device.comm.sensorlib.data.CapabilitiesData
import jp.co.draratro.hes.device.comm.sensorlib.datamodel.capabilities.CapabilitiesModel
import jp.co.draratro.hes.device.comm.sensorlib.dataunit.DataEvent

/**
 * Capabilities event class.
 *
 */
internal class CapabilitiesEvent constructor(rawData : ByteArray)
    : CapabilitiesModel(rawData), DataEvent {

    override var data: CapabilitiesData? = null

    /**
     * Only an empty frame is rejected; a non-empty frame is assumed to hold at least 9 bytes, as
     * the slices below read up to index 8.
     */
    override fun analyze() : Boolean {
        if (rawData.isEmpty()) {
            return false
        }

        // 0 is Event ID, 1 - 2 is Mode, 3 - 4 is Sampling rate, 5 - 8 is Reserve
        data = analyzeCapabilitiesData(rawData.sliceArray(1..2),
                rawData.sliceArray(3..4),
                rawData.sliceArray(5..8))
        return true
    }

}
