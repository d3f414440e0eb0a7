/*
 * Shared base for the two calibration-config readers. Subclasses fill type and data, using
 * getSensorType to decode the type byte and getSensorData to turn three axis fields into a
 * SensorData. Callers read the results through the read-only sensorType and sensorData views.
 */
package jp.co.draratro.hes.device.comm.sensorlib.datamodel.calibration

import jp.co.draratro.hes.device.comm.sensorlib.data.AccData
import jp.co.draratro.hes.device.comm.sensorlib.data.CompassData
import jp.co.draratro.hes.device.comm.sensorlib.data.GyroData
import jp.co.draratro.hes.device.comm.sensorlib.data.MagData
import jp.co.draratro.hes.device.comm.sensorlib.data.SensorData
import jp.co.draratro.hes.device.comm.sensorlib.datamodel.DataModel
import jp.co.draratro.hes.device.comm.sensorlib.datamodel.sensordata.AccSensorModel
import jp.co.draratro.hes.device.comm.sensorlib.datamodel.sensordata.GyroSensorModel
import jp.co.draratro.hes.device.comm.sensorlib.datamodel.sensordata.MagSensorModel
import jp.co.draratro.hes.device.comm.sensorlib.enums.AxisSensorType
import jp.co.draratro.hes.device.comm.sensorlib.extension.bytearray.toHexInt
import jp.co.draratro.hes.device.comm.sensorlib.payload.CalibrationPayload

/**
 * Abstract Class for GetCalibrationConfigResponse and GetCalibrationConfigEvent
 */
internal abstract class GetCalibrationConfigModel(rawData: ByteArray) : DataModel(rawData) {

    /**
     * Both are null until analyze() sets them.
     */
    abstract var type: AxisSensorType?
    abstract var data: SensorData?

    val sensorType: AxisSensorType?
        get() = type

    val sensorData: SensorData?
        get() = data

    /**
     * Accepts any client ID, so these packets are never rejected on that ground.
     */
    override fun isValidClientID(clientId: ByteArray): Boolean {
        return true
    }

    protected fun getSensorType(type: Byte): AxisSensorType? {
        // A type byte with no matching calibration constant gives null, and getSensorData then
        // returns null for it too.
        return when (type.toInt()) {
            CalibrationPayload.CALIBRATION_TYPE_ACC -> AxisSensorType.ACC
            CalibrationPayload.CALIBRATION_TYPE_GYRO -> AxisSensorType.GYRO
            CalibrationPayload.CALIBRATION_TYPE_MAG -> AxisSensorType.MAG
            CalibrationPayload.CALIBRATION_TYPE_COMPASS -> AxisSensorType.COMPASS
            else -> null
        }
    }

    /**
     * Each array is decoded with toHexInt, then scaled by the sensor model's converter for that
     * type. The three values are passed in parameter order, so sensorData1 becomes the first axis.
     */
    protected fun getSensorData(type: AxisSensorType?, sensorData1: ByteArray, sensorData2: ByteArray, sensorData3: ByteArray): SensorData? {
        when (type) {
            AxisSensorType.ACC -> {
                return AccData(
                    AccSensorModel.getAccMsValue(sensorData1.toHexInt()),
                    AccSensorModel.getAccMsValue(sensorData2.toHexInt()),
                    AccSensorModel.getAccMsValue(sensorData3.toHexInt())
                )
            }
            AxisSensorType.GYRO -> {
                return GyroData(
                    GyroSensorModel.getGyroValue(sensorData1.toHexInt()),
                    GyroSensorModel.getGyroValue(sensorData2.toHexInt()),
                    GyroSensorModel.getGyroValue(sensorData3.toHexInt())
                )
            }
            AxisSensorType.MAG -> {
                // MagData gets no timestamp argument, so its timestamp stays at the default null.
                return MagData(
                    MagSensorModel.getMagValue(sensorData1.toHexInt()),
                    MagSensorModel.getMagValue(sensorData2.toHexInt()),
                    MagSensorModel.getMagValue(sensorData3.toHexInt())
                )
            }
            AxisSensorType.COMPASS -> {
                // Compass values skip conversion: the decoded ints go in as they are, with 0 as
                // the fourth argument.
                return CompassData(
                    sensorData1.toHexInt(),
                    sensorData2.toHexInt(),
                    sensorData3.toHexInt(),
                    0
                )
            }
            else -> {
                // This branch is also reached for a null type, since the when has no null branch.
                return null
            }
        }
    }
}
