/*
 * Base for data models that yield a capabilities record: subclasses hold it in data, callers read
 * it through capabilitiesData, and the protected helper builds it from raw version, MTU size and
 * supported-parameter bytes.
 */
package jp.co.draratro.hes.device.comm.sensorlib.datamodel.capabilities

import jp.co.draratro.hes.device.comm.sensorlib.data.CapabilitiesData
import jp.co.draratro.hes.device.comm.sensorlib.datamodel.DataModel
import jp.co.draratro.hes.device.comm.sensorlib.extension.bytearray.toInt
import jp.co.draratro.hes.device.comm.sensorlib.extension.bytearray.toVersionString

internal abstract class CapabilitiesModel(rawData: ByteArray) : DataModel(rawData) {

    /**
     * Delegates on every read, so it mirrors the subclass's current data, null included.
     */
    val capabilitiesData: CapabilitiesData?
        get() = data

    abstract var data: CapabilitiesData?

    override fun isValidClientID(clientId: ByteArray): Boolean {
        //No need to validate Client IDs for this model
        return true
    }

    protected fun analyzeCapabilitiesData(
        version: ByteArray,
        mtuSize: ByteArray,
        supportedParam: ByteArray
    ): CapabilitiesData {
        val vers = version.toVersionString()
        val mtu = mtuSize.toInt()
        val params = supportedParam.toInt()
        return CapabilitiesData(vers, mtu, params)
    }
}
