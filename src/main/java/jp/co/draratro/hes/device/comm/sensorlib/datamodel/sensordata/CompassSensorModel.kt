package jp.co.draratro.hes.device.comm.sensorlib.datamodel.sensordata

import jp.co.draratro.hes.device.comm.sensorlib.data.CompassData
import jp.co.draratro.hes.device.comm.sensorlib.extension.bytearray.toHexInt
import jp.co.draratro.hes.device.comm.sensorlib.extension.bytearray.toLong

class CompassSensorModel
constructor(rawData: ByteArray, timeStamp: ByteArray) {

    val compassData: CompassData
    init {
        // Byte 0 is skipped; the four fields take offsets 1-8, so rawData needs at least 9 bytes.
        val cpsX_MSB = rawData.slice(1..2)
        val cpsX_LSB = rawData.slice(3..4)
        val cpsY_MSB = rawData.slice(5..6)
        val cpsY_LSB = rawData.slice(7..8)
        compassData = analyzeCompassData(cpsX_MSB, cpsX_LSB, cpsY_MSB, cpsY_LSB, timeStamp)
    }

    // Unlike the other sensors, no scaling is applied here; the four raw integers go into
    // CompassData unchanged.
    private fun analyzeCompassData(cpsX_MSB: List<Byte>, cpsX_LSB: List<Byte>, cpsY_MSB: List<Byte>, cpsY_LSB: List<Byte>, timeStamp: ByteArray) : CompassData {
        val _XMSB = cpsX_MSB.toTypedArray().toByteArray().toHexInt()
        val _XLSB = cpsX_LSB.toTypedArray().toByteArray().toHexInt()
        val _YMSB = cpsY_MSB.toTypedArray().toByteArray().toHexInt()
        val _YLSB = cpsY_LSB.toTypedArray().toByteArray().toHexInt()
        val ts = timeStamp.toLong()

        return CompassData(_XMSB, _XLSB, _YMSB, _YLSB, ts)
    }
}
