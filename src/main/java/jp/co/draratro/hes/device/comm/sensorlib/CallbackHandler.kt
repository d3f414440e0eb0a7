package jp.co.draratro.hes.device.comm.sensorlib

import android.os.Message

import java.util.HashMap

import jp.co.draratro.hes.device.comm.bluetoothlib.bundle.BLUETOOTH_CONNECT_FAIL
import jp.co.draratro.hes.device.comm.bluetoothlib.bundle.BLUETOOTH_CONNECT_TIMEOUT
import jp.co.draratro.hes.device.comm.bluetoothlib.bundle.CHANGE_CHARACTERISTIC_ERROR
import jp.co.draratro.hes.device.comm.bluetoothlib.bundle.CHARACTERISTIC_DISABLE_ERROR
import jp.co.draratro.hes.device.comm.bluetoothlib.bundle.CHARACTERISTIC_ENABLE_ERROR
import jp.co.draratro.hes.device.comm.bluetoothlib.bundle.CONNECT_SUCCESS
import jp.co.draratro.hes.device.comm.bluetoothlib.bundle.DESCRIPTOR_DISABLE_ERROR
import jp.co.draratro.hes.device.comm.bluetoothlib.bundle.DESCRIPTOR_ENABLE_ERROR
import jp.co.draratro.hes.device.comm.bluetoothlib.bundle.DISCONNECT_FROM_APP
import jp.co.draratro.hes.device.comm.bluetoothlib.bundle.DISCONNECT_FROM_BOND_ERROR
import jp.co.draratro.hes.device.comm.bluetoothlib.bundle.DISCONNECT_FROM_DEVICES
import jp.co.draratro.hes.device.comm.bluetoothlib.bundle.DISCONNECT_FROM_GATT_STATE_133
import jp.co.draratro.hes.device.comm.bluetoothlib.bundle.DISCOVER_SERVICE_NOT_FOUND_ERROR
import jp.co.draratro.hes.device.comm.bluetoothlib.bundle.REQUEST_MTU_SIZE_ERROR
import jp.co.draratro.hes.device.comm.bluetoothlib.bundle.WRITE_CHARACTERISTIC_ERROR
import jp.co.draratro.hes.device.comm.sensorlib.callback.GetAxisSensorConfigCallback
import jp.co.draratro.hes.device.comm.sensorlib.callback.GetCalibrationConfigDataCallback
import jp.co.draratro.hes.device.comm.sensorlib.callback.GetCapabilitiesCallback
import jp.co.draratro.hes.device.comm.sensorlib.callback.GetIsCompassCalibratedCallback
import jp.co.draratro.hes.device.comm.sensorlib.callback.SetAxisSensorConfigCallback
import jp.co.draratro.hes.device.comm.sensorlib.callback.StartCalibrationCallback
import jp.co.draratro.hes.device.comm.sensorlib.data.AxisSensorsConfig
import jp.co.draratro.hes.device.comm.sensorlib.data.CompassData
import jp.co.draratro.hes.device.comm.sensorlib.datamodel.calibration.GetCalibrationConfigModel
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
import jp.co.draratro.hes.device.comm.sensorlib.enums.AxisSensorType
import jp.co.draratro.hes.device.comm.sensorlib.enums.CalibrationError
import jp.co.draratro.hes.device.comm.sensorlib.enums.CommunicationErrorType
import jp.co.draratro.hes.device.comm.sensorlib.enums.ConnectionErrorType
import jp.co.draratro.hes.device.comm.sensorlib.enums.DisconnectReason
import jp.co.draratro.hes.device.comm.sensorlib.failsafe.FailSafe

/**
 * A class that processes callbacks to application.
 **/
internal object CallbackHandler {
    /**
     * A method that notifies the listener of device state change events.
     *
     * @param message Message received from the sensor.
     */
    fun executeListener(listener: SensorDevice.Listener, message: Message) {
        // Codes with no branch here, for example 4 or -11, are dropped without any listener call.
        when (message.arg1) {
            CONNECT_SUCCESS -> {
                listener.onConnected()
            }
            DISCONNECT_FROM_APP -> {
                listener.onDisconnected(DisconnectReason.CLIENT)
            }
            // Both 2 and 3 report a GATT-side disconnect; the listener cannot tell them apart.
            DISCONNECT_FROM_DEVICES, DISCONNECT_FROM_BOND_ERROR -> {
                listener.onDisconnected(DisconnectReason.GATT)
            }
            BLUETOOTH_CONNECT_FAIL -> {
                listener.onConnectionError(ConnectionErrorType.CONNECT_FAIL)
            }
            CHANGE_CHARACTERISTIC_ERROR -> {
                listener.onCommunicationError(CommunicationErrorType.NOTIFY_DATA_INVALID)
            }
            WRITE_CHARACTERISTIC_ERROR -> {
                listener.onCommunicationError(CommunicationErrorType.COMMAND_SEND_FAILED)
            }
            CHARACTERISTIC_ENABLE_ERROR, CHARACTERISTIC_DISABLE_ERROR, DESCRIPTOR_ENABLE_ERROR, DESCRIPTOR_DISABLE_ERROR -> {
                listener.onConnectionError(ConnectionErrorType.CONNECT_FAIL)
            }
            BLUETOOTH_CONNECT_TIMEOUT -> {
                listener.onConnectionError(ConnectionErrorType.CONNECT_TIMEOUT)
            }
            DISCOVER_SERVICE_NOT_FOUND_ERROR -> {
                listener.onConnectionError(ConnectionErrorType.DISCOVER_SERVICE_ERROR)
            }
            REQUEST_MTU_SIZE_ERROR -> {
                listener.onConnectionError(ConnectionErrorType.MTU_REQUEST_ERROR)
            }
            DISCONNECT_FROM_GATT_STATE_133 -> {
                listener.onConnectionError(ConnectionErrorType.CONNECT_FAIL)
            }
        }
    }

    /**
     * A method that notifies the listener of sensor configuration change events.
     *
     * @param listener Callback.
     * @param dataModel Data model.
     * @param failsafe The FailSafe that manages whether sensor data can be appropriately received.
     */
    fun executeSensorConfigEventNotification(listener: SensorDevice.Listener,
                                             dataModel: SetAxisSensorConfigEvent, failsafe: FailSafe) {
        val result = dataModel.analyze()
        val axisSensorsConfig = dataModel.axisSensorsConfig
        val reason = dataModel.reason
        if (result && axisSensorsConfig != null && reason != null) {
            // The FailSafe keeps running only while the reported configuration lists more than one
            // sensor type, so a change down to one sensor stops it before the listener hears of
            // the change.
            if (isFailSafeContinuation(axisSensorsConfig)) {
                failsafe.start()
            } else {
                failsafe.stop()
            }
            // The FailSafe is started or stopped before the listener is called, so the listener
            // already sees the new FailSafe state when it is notified.
            listener.onAxisSensorConfigChanged(reason, axisSensorsConfig)
        } else {
            // Any failed analysis, or a missing configuration or reason, reaches the listener only
            // as an error, and the FailSafe is left in whatever state it already had.
            listener.onAxisSensorDataError(CommunicationErrorType.NOTIFY_DATA_INVALID)
        }
    }

    fun executeSensorConfigNotification(listener: SensorDevice.Listener,
                                        dataModel: SetAxisSensorConfigResponse, failsafe: FailSafe) {
        val result = dataModel.analyze()
        val axisSensorsConfig = dataModel.axisSensorsConfig
        val reason = dataModel.reason
        // The same rules as the event path apply here: all three conditions must hold before the
        // FailSafe state changes or the listener is told of a new configuration.
        if (result && axisSensorsConfig != null && reason != null) {
            if (isFailSafeContinuation(axisSensorsConfig)) {
                failsafe.start()
            } else {
                failsafe.stop()
            }
            listener.onAxisSensorConfigChanged(reason, axisSensorsConfig)
        } else {
            listener.onAxisSensorDataError(CommunicationErrorType.NOTIFY_DATA_INVALID)
        }
    }

    /**
     * A method that notifies the listener of sensor data reception events.
     *
     * @param listener Callback.
     * @param dataModel Data model.
     */
    fun executeSensorDataEventNotification(listener: SensorDevice.Listener,
                                           dataModel: SensorDataEvent) {
        val result = dataModel.analyze()
        val data = dataModel.sensorData
        // The sensor data is passed on even when it is null, as long as analysis succeeded, so the
        // listener must accept a null value.
        if (!result) {
            // notify error to application
            listener.onAxisSensorDataError(CommunicationErrorType.NOTIFY_DATA_INVALID)
        } else {
            listener.onAxisSensorData(data)
        }
    }

    /**
     * A method that notifies sensor information acquisition events.
     *
     * @param callback Callback.
     * @param dataModel Data model.
     */
    fun executeCapabilitiesEventCallBack(callback: GetCapabilitiesCallback?,
                                         dataModel: CapabilitiesEvent) {
        val result = dataModel.analyze()
        val data = dataModel.capabilitiesData
        // A successful analysis with no capabilities data still counts as an error. A null
        // callback drops the result silently on both paths.
        if (result && data != null) {
            callback?.onResponse(data)
        } else {
            callback?.onError(CommunicationErrorType.RESPONSE_ERROR)
        }
    }

    /**
     * A method that notifies when sensor information acquisition is triggered by the application.
     *
     * @param callback Callback.
     * @param dataModel Data model.
     */
    fun executeCapabilitiesCallBack(callback: GetCapabilitiesCallback?,
                                    dataModel: CapabilitiesResponse) {
        val result = dataModel.analyze()
        val data = dataModel.capabilitiesData
        if (result && data != null) {
            callback?.onResponse(data)
        } else {
            callback?.onError(CommunicationErrorType.RESPONSE_ERROR)
        }
    }

    /**
     * A method that notifies sensor configuration acquisition events.
     *
     * @param callback Callback.
     * @param dataModel Data model.
     */
    fun executeGetAxisSensorConfigCallBack(callback: GetAxisSensorConfigCallback?,
                                           dataModel: GetAxisSensorConfigResponse) {
        val result = dataModel.analyze()
        val data = dataModel.axisSensorsConfigMap
        if (result && data != null) {
            callback?.onResponse(data)
        } else {
            callback?.onError(CommunicationErrorType.RESPONSE_ERROR)
        }
    }

    /**
     * A method to manage FailSafe.
     *
     * @param dataModel Data model.
     * @param failSafe The FailSafe that manages whether sensor data can be appropriately received.
     */
    fun checkFailSafe(dataModel: SetAxisSensorConfigResponse, failSafe: FailSafe) {
        val result = dataModel.analyze()
        // Analysis success alone decides the FailSafe state here; the number of configured sensors
        // is not checked, unlike the notification paths.
        if (result) {
            failSafe.start()
        } else {
            failSafe.stop()
        }
    }

    /**
     * Executes callback to change sensor configuration.
     *
     * @param callback to process application.
     * @param dataModel about the configuration change.
     */
    fun executeSetAxisSensorConfigCallBack(callback: SetAxisSensorConfigCallback?,
                                           dataModel: SetAxisSensorConfigResponse,
                                           failsafe: FailSafe) {
        val result = dataModel.analyze()
        // The FailSafe state is settled before the caller's callback runs. The callback receives
        // only the success flag, not the configuration.
        if (result) {
            failsafe.start()
        } else {
            failsafe.stop()
        }
        // The callback is called even when analysis fails, with false, so the caller always gets
        // one answer.
        callback?.onResponse(result)
    }

    /**
     * Executes callback to get calibration configuration data.
     *
     * @param callback to process application.
     * @param dataModel about the configuration data.
     */
    fun executeGetCalibrationConfigDataEventCallback(callback: GetCalibrationConfigDataCallback?,
                                                     dataModel: GetCalibrationConfigEvent) {
        val result = dataModel.analyze()
        val calibrationData = dataModel.sensorData
        val sensorType = dataModel.sensorType
        // Both the sensor type and the calibration data must be present; if either is missing, the
        // caller receives RESPONSE_ERROR rather than partial data.
        if (result && calibrationData != null && sensorType != null) {
            callback?.onResponse(sensorType, calibrationData)
        } else {
            callback?.onError(CommunicationErrorType.RESPONSE_ERROR)
        }
    }

    /**
     * Executes callback to get calibration configuration data.
     *
     * @param callback to process application.
     * @param dataModel about the configuration data.
     */
    fun executeGetCalibrationConfigDataCallback(callback: GetCalibrationConfigDataCallback?,
                                                dataModel: GetCalibrationConfigResponse) {
        val result = dataModel.analyze()
        val calibrationData = dataModel.sensorData
        val sensorType = dataModel.sensorType
        if (result && calibrationData != null && sensorType != null) {
            callback?.onResponse(sensorType, calibrationData)
        } else {
            callback?.onError(CommunicationErrorType.RESPONSE_ERROR)
        }
    }

    /**
     * Executes callback to run calibration.
     *
     * @param callback to process application.
     * @param dataModel about the configuration.
     */
    fun executeStartCalibrationEventCallback(callback: StartCalibrationCallback?,
                                             dataModel: StartCalibrationEvent) {
        val result = dataModel.analyze()
        val calibrationError = dataModel.errorType
        val sensorType = dataModel.sensorType
        // A calibration error is reported only when the frame itself was valid and carried a
        // sensor type. Otherwise the outcome is a communication error, even if the error type
        // names a calibration fault.
        if (result && sensorType != null) {
            // Any error type other than NONE goes to onCalibrationError, and the sensor type in
            // that frame is not passed on.
            if (calibrationError != CalibrationError.NONE) {
                callback?.onCalibrationError(calibrationError)
            } else {
                callback?.onResponse(sensorType)
            }
        } else {
            callback?.onError(CommunicationErrorType.RESPONSE_ERROR)
        }
    }

    /**
     * Execute callback to run calibration.
     *
     * @param callback to process application.
     * @param dataModel about the configuration.
     */
    fun executeStartCalibrationCallback(callback: StartCalibrationCallback?, dataModel: StartCalibrationResponse) {
        val result = dataModel.analyze()
        val calibrationError = dataModel.errorType
        val sensorType = dataModel.sensorType
        if (result && sensorType != null) {
            if (calibrationError != CalibrationError.NONE) {
                callback?.onCalibrationError(calibrationError)
            } else {
                callback?.onResponse(sensorType)
            }
        } else {
            callback?.onError(CommunicationErrorType.RESPONSE_ERROR)
        }
    }

    /**
     * A method to acquire compass data.
     *
     * @param dataModel A model that holds event-related data acquired from the device.
     * @return Compass data if the response is valid. If the response is invalid, null is returned.
     */
    fun getCompassData(dataModel: GetCalibrationConfigEvent): CompassData? {
        val resultRequestEvent = dataModel.analyze()
        // A failed analysis returns null before the fields are read, so fields from an invalid
        // frame never reach the caller.
        if (!resultRequestEvent) return null
        return getCalibrationCompassData(dataModel)
    }

    /**
     * A method to acquire compass data.
     *
     * @param dataModel Response Holds response-related data obtained from the device.
     * @return Compass data if the response is valid. If the response is invalid, null is returned.
     */
    fun getCompassData(dataModel: GetCalibrationConfigResponse): CompassData? {
        val resultRequestEvent = dataModel.analyze()
        if (!resultRequestEvent) return null
        return getCalibrationCompassData(dataModel)
    }

    /**
     * private Method to get compass data.
     *
     * @param dataModel Calibration configuration data model.
     */
    private fun getCalibrationCompassData(dataModel: GetCalibrationConfigModel): CompassData? {
        val resultData = dataModel.sensorData
        val resultSensorType = dataModel.sensorType
        // The sensor type is checked only for being non-null, not for naming the compass. The cast
        // throws ClassCastException if the data is some other kind of calibration data.
        return when {
            // Null is returned when either the data or the sensor type is missing, matching the
            // presence rule used by the calibration callbacks.
            resultData == null -> null
            resultSensorType == null -> null
            else -> resultData as CompassData
        }
    }

    /**
     * Method to run the callback for compass calibration.
     *
     * @param callback to process application.
     * @param calibrationCompassData compass data about calibration.
     */
    fun executeGetIsCompassCalibrated(callback: GetIsCompassCalibratedCallback?,
                                      calibrationCompassData: CompassData?) {
        // Calibration is judged only by a non-zero yaw, so a yaw of 0 reports false and a yaw of 5
        // reports true, whatever the other fields hold.
        when {
            // A null value, from a failed analysis or from missing fields, is reported as
            // RESPONSE_ERROR rather than as "not calibrated".
            calibrationCompassData == null -> callback?.onError(CommunicationErrorType.RESPONSE_ERROR)
            else -> callback?.onResponse(calibrationCompassData.yaw != 0)
        }
    }

    /**
     * Determines if FailSafe is continued.
     *
     * @param axisSensorsConfig Sensor configuration.
     * @return If there are more than one configured sensors.
     */
    private fun isFailSafeContinuation(axisSensorsConfig: HashMap<AxisSensorType, AxisSensorsConfig>): Boolean {
        // Returns true only when the map holds two or more entries; an empty map or a map with a
        // single sensor type stops the FailSafe instead of starting it.
        return axisSensorsConfig.size > 1
    }
}
