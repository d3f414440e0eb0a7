/*
 * Converts between the wire form of the axis sensor configuration and typed values. analyzeReason
 * maps a reason byte to an enum, getAxisSensorTypeSet splits a flag byte into sensor types, and
 * analyzeAxisSensorConfigData pairs each enabled type with its sampling and transmission rates.
 * getAxisSensorFlag goes the other way and folds a config map's keys back into one flag. The
 * object holds no state, so its calls need no order.
 */
package jp.co.draratro.hes.device.comm.sensorlib.datamodel

import jp.co.draratro.hes.device.comm.sensorlib.data.AxisSensorsConfig
import jp.co.draratro.hes.device.comm.sensorlib.enums.AxisSensorConfigChangedReason
import jp.co.draratro.hes.device.comm.sensorlib.enums.AxisSensorType
import jp.co.draratro.hes.device.comm.sensorlib.payload.AxisSensorConfigPayload

/**
 * Class for analyzing Axis Sensor Unit
 */
internal object AnalyzeAxisSensorUnit {

    fun analyzeReason(reasonByte: Byte): AxisSensorConfigChangedReason? {
        // The byte is sign-extended, so a byte of 0x80 or above compares as a negative number. Any
        // value with no matching constant yields null.
        return when (reasonByte.toInt()) {
            AxisSensorConfigPayload.AXIS_SENSOR_REASON_SOUND_AR -> AxisSensorConfigChangedReason.SOUND_AR_APP
            AxisSensorConfigPayload.AXIS_SENSOR_REASON_DEVICE_SETTING -> AxisSensorConfigChangedReason.DEVICE_SETTING
            AxisSensorConfigPayload.AXIS_SENSOR_REASON_CALLING -> AxisSensorConfigChangedReason.CALLING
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

        // Only types whose bit is set get an entry. The rate pairs for the other types are parsed
        // but dropped, so a flag with none of the four bits set gives an empty map.
        val sensorTypeList: Set<AxisSensorType> = getAxisSensorTypeSet(sensorFlag)
        // Rates are unsigned bytes on the wire.
        val accConfig = AxisSensorsConfig(accSampling.toInt() and 0xFF, accTransmission.toInt() and 0xFF)
        // For example, a byte of 0xC8 is -56 as a signed Int but 200 after the mask.
        val gyroConfig = AxisSensorsConfig(gyroSampling.toInt() and 0xFF, gyroTransmission.toInt() and 0xFF)
        val magConfig = AxisSensorsConfig(magSampling.toInt() and 0xFF, magTransmission.toInt() and 0xFF)
        val compassConfig = AxisSensorsConfig(compassSampling.toInt() and 0xFF, compassTransmission.toInt() and 0xFF)

        // HashMap does not keep insertion order, so the ACC-to-COMPASS order of the set is not
        // carried into the result.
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
        val tmpSensorFlag = sensorFlag.toInt()
        val sensorTypeList = mutableListOf<AxisSensorType>()
        // Each of bits 0..3 is tested on its own; other bits are ignored.
        if (tmpSensorFlag and AxisSensorConfigPayload.AXIS_SENSOR_TYPE_COMPASS != 0) {
            sensorTypeList.add(AxisSensorType.COMPASS)
        }
        if (tmpSensorFlag and AxisSensorConfigPayload.AXIS_SENSOR_TYPE_MAG != 0) {
            sensorTypeList.add(AxisSensorType.MAG)
        }
        if (tmpSensorFlag and AxisSensorConfigPayload.AXIS_SENSOR_TYPE_GYRO != 0) {
            sensorTypeList.add(AxisSensorType.GYRO)
        }
        if (tmpSensorFlag and AxisSensorConfigPayload.AXIS_SENSOR_TYPE_ACC != 0) {
            sensorTypeList.add(AxisSensorType.ACC)
        }
        // The tests run from COMPASS down to ACC. Reversing the list puts ACC first, and toSet
        // keeps that order because it builds a LinkedHashSet.
        return sensorTypeList.reversed().toSet()
    }

    /* Calculate Sensor Flag */
    fun getAxisSensorFlag(configs: HashMap<AxisSensorType, AxisSensorsConfig>): Int {
        var sensorFlag = 0
        for (sensorType in configs.keys) {
            // HashMap keys are unique, so each mask is added at most once. With distinct
            // single-bit masks, the sum equals a bitwise OR.
            sensorFlag += when (sensorType) {
                AxisSensorType.ACC -> AxisSensorConfigPayload.AXIS_SENSOR_TYPE_ACC
                AxisSensorType.GYRO -> AxisSensorConfigPayload.AXIS_SENSOR_TYPE_GYRO
                AxisSensorType.MAG -> AxisSensorConfigPayload.AXIS_SENSOR_TYPE_MAG
                AxisSensorType.COMPASS -> AxisSensorConfigPayload.AXIS_SENSOR_TYPE_COMPASS
            }
        }
        return sensorFlag
    }


}
