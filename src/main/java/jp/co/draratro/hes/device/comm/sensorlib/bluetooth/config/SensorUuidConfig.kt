/*
 * Passes the sensor's fixed service UUID and its command, response and event characteristic UUIDs
 * to ServiceUuidConfig, in that constructor order.
 */
package jp.co.draratro.hes.device.comm.sensorlib.bluetooth.config

import java.util.UUID
import jp.co.draratro.hes.device.comm.bluetoothlib.config.ServiceUuidConfig

/**
 * SensorのBLE UUID情報。
 *
 * [ServiceUuidConfig]継承
 */
class SensorUuidConfig : ServiceUuidConfig(
    SENSOR_SERVER_UUID,
    SENSOR_COMMAND_CHARACTERS_UUID,
    SENSOR_RESPONSE_CHARACTERS_UUID,
    SENSOR_EVENT_CHARACTERS_UUID
) {
    /**
     * Kept in the companion so callers can use the UUIDs without an instance; all four differ only
     * in their first group.
     */
    companion object {
        val SENSOR_SERVER_UUID = UUID.fromString("45C93E07-D90D-4B93-A9DB-91E5DD734E35")
        val SENSOR_COMMAND_CHARACTERS_UUID = UUID.fromString("45C93C15-D90D-4B93-A9DB-91E5DD734E35")
        val SENSOR_RESPONSE_CHARACTERS_UUID = UUID.fromString("45C93C16-D90D-4B93-A9DB-91E5DD734E35")
        val SENSOR_EVENT_CHARACTERS_UUID = UUID.fromString("45C93C17-D90D-4B93-A9DB-91E5DD734E35")
    }
}
