/*
 * Unit tests that build byte frames from hex, hand them to DataModelFactory as responses or
 * events, cast the result to the expected parser and require analyze() to succeed before reading
 * its fields. Response frames carry the command byte, then a result byte where 00 means success,
 * then the payload; event frames drop the result byte, so the same capabilities payload follows 01
 * 00 in a response and 01 alone in an event. Sensor types are bit flags ACC 01, GYRO 02, MAG 04,
 * COMPASS 08, and axis config payloads hold one rate pair per type in that order, kept only where
 * its flag is set.
 */
package jp.co.draratro.hes.device.comm.sensorlib

import jp.co.draratro.hes.device.comm.bluetoothlib.extension.bytearray.equal
import jp.co.draratro.hes.device.comm.sensorlib.datamodel.AnalyzeAxisSensorUnit
import jp.co.draratro.hes.device.comm.sensorlib.datamodel.DataModel
import jp.co.draratro.hes.device.comm.sensorlib.datamodel.DataModelFactory
import jp.co.draratro.hes.device.comm.sensorlib.dataunit.BaseParser
import jp.co.draratro.hes.device.comm.sensorlib.dataunit.event.CapabilitiesEvent
import jp.co.draratro.hes.device.comm.sensorlib.dataunit.event.GetCalibrationConfigEvent
import jp.co.draratro.hes.device.comm.sensorlib.dataunit.event.SensorDataEvent
import jp.co.draratro.hes.device.comm.sensorlib.dataunit.event.SetAxisSensorConfigEvent
import jp.co.draratro.hes.device.comm.sensorlib.dataunit.event.StartCalibrationEvent
import jp.co.draratro.hes.device.comm.sensorlib.dataunit.response.CapabilitiesResponse
import jp.co.draratro.hes.device.comm.sensorlib.dataunit.response.GetAxisSensorConfigResponse
import jp.co.draratro.hes.device.comm.sensorlib.dataunit.response.GetCalibrationConfigResponse
import jp.co.draratro.hes.device.comm.sensorlib.dataunit.response.SetAxisSensorConfigResponse
import jp.co.draratro.hes.device.comm.sensorlib.dataunit.response.StartCalibrationResponse
import jp.co.draratro.hes.device.comm.sensorlib.enums.AxisSensorType.ACC
import jp.co.draratro.hes.device.comm.sensorlib.enums.AxisSensorType.COMPASS
import jp.co.draratro.hes.device.comm.sensorlib.enums.AxisSensorType.GYRO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Each space-separated pair becomes one byte; values over 7F wrap negative, so C8 becomes -56 and
 * the parser has to read it back as 200.
 */
private fun hex(s: String) = s.split(' ').map { it.toInt(16).toByte() }.toByteArray()

/** Frames from the device, through the factories and each parser's analyze(). */
class FramesTest {
    // Fails with a cast error if the factory picked another type or returned null, and fails the
    // test if analyze() returns false; fields are read only after this.
    private inline fun <reified T : DataModel> parsed(model: DataModel?): T =
        (model as T).also { assertTrue((it as BaseParser).analyze()) }

    private fun response(frame: String) = DataModelFactory.createResponse(hex(frame))
    private fun event(frame: String) = DataModelFactory.createEvent(hex(frame))

    @Test
    fun responseFrames() {
        // Payload 01 02 gives version 1.2, 02 05 gives MTU 0x0205 = 517, and 00 00 00 0F gives
        // capabilities 15; in the config frame below, flags 09 keep ACC and COMPASS, so the zero
        // GYRO and MAG pairs are dropped.
        assertEquals("CapabilitiesData(version=1.2, mtuSize=517, capabilities=15)",
            parsed<CapabilitiesResponse>(response("01 00 01 02 02 05 00 00 00 0F")).capabilitiesData.toString())
        // Rates are unsigned: C8 is 200.
        assertEquals("{ACC=AxisSensorsConfig(samplingRate=200, transmissionRate=40), COMPASS=AxisSensorsConfig(samplingRate=25, transmissionRate=40)}",
            parsed<GetAxisSensorConfigResponse>(response("12 00 09 C8 28 00 00 00 00 19 28")).axisSensorsConfigMap?.toSortedMap().toString())
        // After 10 00 comes the client ID 00 19, which must equal the ID passed in.
        assertTrue(parsed<SetAxisSensorConfigResponse>(response("10 00 00 19")).isValidClientID(hex("00 19")))
        // Type 08 selects COMPASS, then yaw, pitch and roll as big-endian 16-bit values 5, 6 and
        // 7; the frame has no accuracy or timestamp, so those stay 0 and null.
        parsed<GetCalibrationConfigResponse>(response("72 00 08 00 05 00 06 00 07")).let {
            assertEquals("COMPASS CompassData(yaw=5, pitch=6, roll=7, accuracy=0, timestamp=null)", "${it.sensorType} ${it.sensorData}")
        }
        // Type 08, then error byte 02, which maps to ANGLE.
        parsed<StartCalibrationResponse>(response("70 00 08 02")).let {
            assertEquals("COMPASS ANGLE", "${it.sensorType} ${it.errorType}")
        }
        // A result byte other than 00 fails the frame.
        assertFalse((response("01 01 01 02 02 05 00 00 00 0F") as BaseParser).analyze())
    }

    @Test
    fun eventFrames() {
        assertEquals("CapabilitiesData(version=1.2, mtuSize=517, capabilities=15)",
            parsed<CapabilitiesEvent>(event("01 01 02 02 05 00 00 00 0F")).capabilitiesData.toString())
        // Reason 02 maps to CALLING; flags 08 keep only the fourth pair, 19 28, as COMPASS at 25
        // and 40.
        parsed<SetAxisSensorConfigEvent>(event("10 02 08 00 00 00 00 00 00 19 28")).let {
            assertEquals("CALLING {COMPASS=AxisSensorsConfig(samplingRate=25, transmissionRate=40)}", "${it.reason} ${it.axisSensorsConfig?.toSortedMap()}")
        }
        // ACC, GYRO, MAG blocks of 7 bytes, then the 9-byte compass block, all at timestamp 7.
        assertEquals("{ACC=AccData(x=9.80665, y=0.0, z=-9.80665, timestamp=7), GYRO=GyroData(x=125.0, y=0.0, z=0.0, timestamp=7), " +
            "MAG=MagData(x=1.5, y=0.0, z=0.0, timestamp=7), COMPASS=CompassData(yaw=90, pitch=10, roll=-10, accuracy=3, timestamp=7)}",
            parsed<SensorDataEvent>(event("11 04 00 00 00 07 01 20 00 00 00 E0 00 02 10 00 00 00 00 00 " +
                "04 00 0A 00 00 00 00 08 00 5A 00 0A FF F6 00 03")).sensorData.toSortedMap().toString())
        // Type 01 is ACC, and 0x2000 = 8192 maps to 9.80665, the scale the sensor data frame above
        // also uses: there E0 00 = -8192 gives -9.80665, GYRO 10 00 gives 125.0, MAG 00 0A gives
        // 1.5 and FF F6 gives roll -10.
        parsed<GetCalibrationConfigEvent>(event("72 01 20 00 00 00 00 00")).let {
            assertEquals("ACC AccData(x=9.80665, y=0.0, z=0.0, timestamp=null)", "${it.sensorType} ${it.sensorData}")
        }
        assertEquals(COMPASS, parsed<StartCalibrationEvent>(event("70 08 01")).sensorType)
    }

    @Test
    fun setConfigResponseIsOursOnlyWhenBothClientIdBytesMatch() {
        // One frame differs in the second client ID byte, the other in the first; either mismatch
        // is enough to refuse.
        assertFalse(SetAxisSensorConfigResponse(hex("10 00 00 77")).isValidClientID(hex("00 19")))
        assertFalse(SetAxisSensorConfigResponse(hex("10 00 01 19")).isValidClientID(hex("00 19")))
    }

    @Test
    fun sensorFrameTooShortForItsTypeBytesIsRejected() {
        // The first frame announces one block after its timestamp but carries none; the second
        // ends in a lone 08 compass type byte with none of its data.
        assertFalse(SensorDataEvent(hex("11 01 00 00 00 00")).analyze())
        assertFalse(SensorDataEvent(hex("11 00 00 00 00 00 08")).analyze())
    }

    @Test
    fun sensorFlagBitsAreReadOneByOne() {
        assertEquals(emptySet<Any>(), AnalyzeAxisSensorUnit.getAxisSensorTypeSet(0x10))
        // 0x8B sets bits 01, 02 and 08, so MAG (04) is absent, and the high bit 80, like 10 above,
        // names no sensor.
        assertEquals(setOf(ACC, GYRO, COMPASS), AnalyzeAxisSensorUnit.getAxisSensorTypeSet(0x8B.toByte()))
        // Two ACC blocks stay ACC (their type bytes are OR-ed, not added up to GYRO).
        val twoAcc = SensorDataEvent(hex("11 02 00 00 00 01 01 20 00 00 00 00 00 01 00 00 00 00 00 00"))
        assertTrue(twoAcc.analyze())
        assertEquals(setOf(ACC), twoAcc.sensorData.keys)
    }

    @Test
    fun arraysOfOtherLengthsDiffer() {
        // equal is false on any length difference, even when one array is a prefix of the other.
        assertFalse(hex("01 00").equal(hex("01 00 00")))
        assertFalse(hex("01 00").equal(hex("01")))
    }
}
