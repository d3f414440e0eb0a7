package jp.co.draratro.hes.device.comm.sensorlib.datamodel

import jp.co.draratro.hes.device.comm.sensorlib.data.AxisSensorsConfig
import jp.co.draratro.hes.device.comm.sensorlib.enums.AxisSensorConfigChangedReason
import jp.co.draratro.hes.device.comm.sensorlib.enums.AxisSensorType

/**
 * Class for analyzing Axis Sensor Unit
 */
internal object AnalyzeAxisSensorUnit {

    /**
     * Codes other than 0x00 to 0x02 give null rather than an exception, so callers must handle an
     * unknown reason.
     */
    fun analyzeReason(reasonByte: Byte): AxisSensorConfigChangedReason? {
        return when (reasonByte.toInt()) {
            0x00 -> AxisSensorConfigChangedReason.SOUND_AR_APP
            0x01 -> AxisSensorConfigChangedReason.DEVICE_SETTING
            0x02 -> AxisSensorConfigChangedReason.CALLING
            else -> null
        }
    }

    fun analyzeAxisSensorConfigData(
            sensorFlag: Byte,
            accSampling: Byte,
            accTransmission: Byte,
            gyroSampling: Byte,
            gyroTransmission: Byte,
            magSampling: Byte,
            magTransmission: Byte,
            compassSampling: Byte,
            compassTransmission: Byte
    ): HashMap<AxisSensorType, AxisSensorsConfig> {

        // Only types whose bit is set get an entry; the other sampling and transmission bytes are
        // read but dropped.
        val sensorTypeList: Set<AxisSensorType> = getAxisSensorTypeSet(sensorFlag)
        val accConfig = AxisSensorsConfig(accSampling, accTransmission)
        val gyroConfig = AxisSensorsConfig(gyroSampling, gyroTransmission)
        val magConfig = AxisSensorsConfig(magSampling, magTransmission)
        val compassConfig = AxisSensorsConfig(compassSampling, compassTransmission)

        val hashMap = HashMap<AxisSensorType, AxisSensorsConfig>()
        for (sensorType in sensorTypeList) {
            when (sensorType) {
                AxisSensorType.ACC -> hashMap[sensorType] = accConfig
                AxisSensorType.GYRO -> hashMap[sensorType] = gyroConfig
                AxisSensorType.MAG -> hashMap[sensorType] = magConfig
                AxisSensorType.COMPASS -> hashMap[sensorType] = compassConfig
            }
        }

        return hashMap
    }

    /* Split the sensor flag bits into sensor types, ordered from ACC to COMPASS */
    fun getAxisSensorTypeSet(sensorFlag: Byte): Set<AxisSensorType> {
        // The byte is widened with its sign, so a flag with the top bit set is negative, passes no
        // test and yields an empty set.
        var tmpSensorFlag = sensorFlag.toInt()
        val sensorTypeList = mutableListOf<AxisSensorType>()
        // Bits are peeled from the highest down, so each test sees only the lower bits that
        // remain. Example: 0x0B (11) gives COMPASS, leaves 3, skips MAG, then GYRO and ACC.
        if (8 <= tmpSensorFlag) {
            tmpSensorFlag -= 8
            sensorTypeList.add(AxisSensorType.COMPASS)
        }
        if (4 <= tmpSensorFlag) {
            tmpSensorFlag -= 4
            sensorTypeList.add(AxisSensorType.MAG)
        }
        if (2 <= tmpSensorFlag) {
            tmpSensorFlag -= 2
            sensorTypeList.add(AxisSensorType.GYRO)
        }
        if (1 <= tmpSensorFlag) {
            sensorTypeList.add(AxisSensorType.ACC)
        }
        // Reversing the high-to-low list gives ACC first; toSet keeps that insertion order.
        return sensorTypeList.reversed().toSet()
    }

    /* Calculate Sensor Flag */
    fun getAxisSensorFlag(configs: HashMap<AxisSensorType, AxisSensorsConfig>): Int {
        // Inverse of getAxisSensorTypeSet: each key adds its bit, so ACC plus MAG gives 0x05. An
        // empty map gives 0.
        var sensorFlag = 0
        for (sensorType in configs.keys) {
            sensorFlag += when (sensorType) {
                AxisSensorType.ACC -> 0x01
                AxisSensorType.GYRO -> 0x02
                AxisSensorType.MAG -> 0x04
                AxisSensorType.COMPASS -> 0x08
            }
        }
        return sensorFlag
    }


}
