/*
 * Parses a capabilities response: after an empty check and the base result check, it cuts fixed
 * byte ranges from rawData and hands them to analyzeCapabilitiesData, storing the result in data.
 */
package jp.co.draratro.hes.device.comm.sensorlib.dataunit.response

import jp.co.draratro.hes.device.comm.sensorlib.data.CapabilitiesData
import jp.co.draratro.hes.device.comm.sensorlib.datamodel.capabilities.CapabilitiesModel
import jp.co.draratro.hes.device.comm.sensorlib.dataunit.DataResponse

/**
 * BLE communication command class.
 *
 * @property rawData Parsing data
 */
internal class CapabilitiesResponse(rawData: ByteArray) : CapabilitiesModel(rawData), DataResponse {
    override var data: CapabilitiesData? = null

    override fun analyze(): Boolean {
        if (rawData.isEmpty()) {
            return false
        }
        if (!isResultOk(rawData)) {
            return false
        }

        // IntRange bounds are inclusive, so version is bytes 2–3, mtuSize bytes 4–5 and
        // supportedParam bytes 6–9; a non-empty rawData therefore needs at least 10 bytes.
        data = analyzeCapabilitiesData(
            version = rawData.sliceArray(IntRange(2, 3)),
            mtuSize = rawData.sliceArray(IntRange(4, 5)),
            supportedParam = rawData.sliceArray(IntRange(6, 9))
        )
        return true
    }
}
