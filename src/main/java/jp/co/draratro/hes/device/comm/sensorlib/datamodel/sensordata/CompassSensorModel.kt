/*
 * Parses one compass sample during construction: yaw, pitch, roll and accuracy each come from a
 * 2-byte field, are converted to ints with no scaling, and are stored with the separately passed
 * timestamp in compassData.
 */
package jp.co.draratro.hes.device.comm.sensorlib.datamodel.sensordata

import jp.co.draratro.hes.device.comm.sensorlib.data.CompassData
import jp.co.draratro.hes.device.comm.sensorlib.extension.bytearray.toHexInt
import jp.co.draratro.hes.device.comm.sensorlib.extension.bytearray.toLong

class CompassSensorModel
constructor(rawData: ByteArray, timeStamp: ByteArray) {

    val compassData: CompassData
    init {
        // Byte 0 is skipped; fields sit at indices 1-2, 3-4, 5-6 and 7-8, so rawData needs at
        // least 9 bytes or slice throws.
        val yaw = rawData.slice(1..2)
        val pitch = rawData.slice(3..4)
        val roll = rawData.slice(5..6)
        val accuracy = rawData.slice(7..8)
        compassData = analyzeCompassData(yaw, pitch, roll, accuracy, timeStamp)
    }

    private fun analyzeCompassData(yaw: List<Byte>, pitch: List<Byte>, roll: List<Byte>, accuracy: List<Byte>, timeStamp: ByteArray) : CompassData {
        val yawValue = yaw.toTypedArray().toByteArray().toHexInt()
        val pitchValue = pitch.toTypedArray().toByteArray().toHexInt()
        val rollValue = roll.toTypedArray().toByteArray().toHexInt()
        val accuracyValue = accuracy.toTypedArray().toByteArray().toHexInt()
        val ts = timeStamp.toLong()

        return CompassData(yawValue, pitchValue, rollValue, accuracyValue, ts)
    }
}
