/*
 * Drives one BLE sensor. Public request methods only put command bytes into a send queue. A single
 * message callback registered on the connector turns connection events, timeouts and incoming
 * bytes into queue moves and caller notifications. The queue gets its sender only after a
 * successful connect, advances when a response arrives, resends on a response timeout, and is
 * cleared on disconnect or before a reconnect attempt. Incoming bytes become data models through
 * DataModelFactory and are dispatched by type, either to the one stored callback of each request
 * kind or to every registered Listener. A FailSafe timer resends the last axis sensor config when
 * it expires, and replies to that resend go to the fail-safe check instead of the caller.
 */
package jp.co.draratro.hes.device.comm.sensorlib

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.os.Bundle
import android.os.Message
import android.util.Log

import java.util.Collections
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

import jp.co.draratro.hes.device.comm.bluetoothlib.BleConnector
import jp.co.draratro.hes.device.comm.bluetoothlib.MessageCallBack
import jp.co.draratro.hes.device.comm.bluetoothlib.bundle.BLUETOOTH_CONNECT_FAIL
import jp.co.draratro.hes.device.comm.bluetoothlib.bundle.BLUETOOTH_CONNECT_TIMEOUT
import jp.co.draratro.hes.device.comm.bluetoothlib.bundle.BleMessage
import jp.co.draratro.hes.device.comm.bluetoothlib.bundle.CONNECT_SUCCESS
import jp.co.draratro.hes.device.comm.bluetoothlib.bundle.DISCONNECT_FROM_APP
import jp.co.draratro.hes.device.comm.bluetoothlib.bundle.DISCONNECT_FROM_BOND_ERROR
import jp.co.draratro.hes.device.comm.bluetoothlib.bundle.DISCONNECT_FROM_DEVICES
import jp.co.draratro.hes.device.comm.bluetoothlib.bundle.DISCONNECT_FROM_GATT_STATE_133
import jp.co.draratro.hes.device.comm.bluetoothlib.bundle.EVENT_CHARACTERISTIC_SUCCESS
import jp.co.draratro.hes.device.comm.bluetoothlib.bundle.RESPONSE_CHARACTERISTIC_SUCCESS
import jp.co.draratro.hes.device.comm.bluetoothlib.bundle.RESPONSE_CHARACTERISTIC_TIMEOUT
import jp.co.draratro.hes.device.comm.sensorlib.bluetooth.config.SensorUuidConfig
import jp.co.draratro.hes.device.comm.sensorlib.callback.GetAxisSensorConfigCallback
import jp.co.draratro.hes.device.comm.sensorlib.callback.GetCalibrationConfigDataCallback
import jp.co.draratro.hes.device.comm.sensorlib.callback.GetCapabilitiesCallback
import jp.co.draratro.hes.device.comm.sensorlib.callback.GetIsCompassCalibratedCallback
import jp.co.draratro.hes.device.comm.sensorlib.callback.SetAxisSensorConfigCallback
import jp.co.draratro.hes.device.comm.sensorlib.callback.StartCalibrationCallback
import jp.co.draratro.hes.device.comm.sensorlib.data.AxisSensorsConfig
import jp.co.draratro.hes.device.comm.sensorlib.data.SensorData
import jp.co.draratro.hes.device.comm.sensorlib.datamodel.DataModel
import jp.co.draratro.hes.device.comm.sensorlib.datamodel.DataModelFactory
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
import jp.co.draratro.hes.device.comm.sensorlib.enums.AxisSensorConfigChangedReason
import jp.co.draratro.hes.device.comm.sensorlib.enums.AxisSensorType
import jp.co.draratro.hes.device.comm.sensorlib.enums.CommunicationErrorType
import jp.co.draratro.hes.device.comm.sensorlib.enums.ConnectionErrorType
import jp.co.draratro.hes.device.comm.sensorlib.enums.DisconnectReason
import jp.co.draratro.hes.device.comm.sensorlib.extension.bytearray.toHexString
import jp.co.draratro.hes.device.comm.sensorlib.failsafe.FailSafe
import jp.co.draratro.hes.device.comm.sensorlib.payload.AxisSensorConfigPayload
import jp.co.draratro.hes.device.comm.sensorlib.payload.CapabilitiesPayload
import jp.co.draratro.hes.device.comm.sensorlib.payload.CalibrationConfigPayload
import jp.co.draratro.hes.device.comm.sensorlib.payload.CalibrationPayload
import jp.co.draratro.hes.device.comm.sensorlib.payload.CommandPayload
import jp.co.draratro.hes.device.comm.sensorlib.payload.CommandPayloadQueue

/** This class provides API for operating sensors attached to Attacher family.
 * Can be used for multiple sensors of different kinds on Attacher.
 */
class SensorDevice(private val context: Context, sensorBluetoothAddress: String, private val clientId: ByteArray) {

    /**
     * One connector per device. Every command, connect and disconnect goes through it, and the
     * message callback set in init is the only path for device traffic.
     */
    private val bleConnector = BleConnector(context)
    /**
     * Each request kind keeps only its latest callback. Calling a request again before its reply
     * arrives replaces the earlier callback, and a reply goes to whichever callback is stored when
     * it comes in.
     */
    private var capabilitiesCallback: GetCapabilitiesCallback? = null
    private var getAxisSensorConfigCallback: GetAxisSensorConfigCallback? = null
    private var setAxisSensorConfigCallback: SetAxisSensorConfigCallback? = null
    private var startCalibrationCallback: StartCalibrationCallback? = null
    private var getCalibrationConfigDataCallback: GetCalibrationConfigDataCallback? = null
    private var getIsCompassCalibratedCallback: GetIsCompassCalibratedCallback? = null

    /**
     * Holds the last axis sensor config sent through setAxisSensor. When its timer expires, that
     * config is resent (see init).
     */
    private val failSafe = FailSafe()
    /**
     * True only when the last setAxisSensor call came from the fail-safe timer. It keeps its value
     * until the next setAxisSensor call and decides whether a SetAxisSensorConfigResponse goes to
     * the fail-safe check or to the caller.
     */
    private var useFailSafe = false
    /**
     * Set by getIsCompassCalibrated and cleared by the first calibration config event or response
     * that follows. That reply then goes to the compass callback instead of
     * getCalibrationConfigDataCallback.
     */
    private var isGetIsCompassCalibrated = false
    /**
     * Remaining reconnect attempts. connect() sets it, and each connection failure handled in init
     * lowers it by one.
     */
    private var connectRetry = 0

    /** 接続先端末1台に対してのリスナー */
    private var listeners: MutableSet<Listener> = Collections.newSetFromMap(ConcurrentHashMap())
    /**
     * Address that passed validation in create. It is used for each connect and reconnect, and as
     * the key when this instance is removed from SensorDeviceFactory after a disconnect.
     */
    private val bluetoothAddress: String

    /** コマンド送信キュー */
    private val commandPayloadQueue = CommandPayloadQueue()

    /** コマンド再送試行回数 */
    private var commandRetry: Int = MAX_COMMAND_RETRY_COUNT


    /** センサと接続中かどうか */
    // Property form, as callers read it; the JVM getter is still isConnected().
    val isConnected: Boolean
        get() = bleConnector.isConnected()

    /**
     * Runs once per instance. UUIDs, command callback, message handling, logger, client ID and the
     * fail-safe listener are all set before connect() can be called on the object.
     */
    init {
        this.bluetoothAddress = sensorBluetoothAddress

        /** BLE通信周りの設定 */
        this.bleConnector.setCommunicationUuid(SensorUuidConfig())
        // Registers the CommandPayload object itself with the connector as its command callback.
        this.bleConnector.registerCommandCallback(CommandPayload)

        /** デバイスからのメッセージを処理する */
        this.bleConnector.registerMessageCallBack(object : MessageCallBack {
            // Runs for every connector message. Only messages whose what is BLUETOOTH_CONNECTOR
            // are handled; others are ignored.
            override fun onMessage(message: Message) {
                when (message.what) {
                    BleMessage.BLUETOOTH_CONNECTOR -> {
                        // arg1 carries the connector's status code. The branches below choose
                        // between queue control, reconnection and listener notification.
                        when (message.arg1) {
                            /** リスナーへ通知 */
                            CONNECT_SUCCESS -> {
                                // The sender is attached only once setup has finished; commands
                                // issued earlier wait in the queue and the first goes out here.
                                commandPayloadQueue.registerListener(object : CommandPayloadQueue.Listener {
                                    override fun onMessage(payload: ByteArray) {
                                        executeSend(payload)
                                    }
                                })
                                // The queue is retried before the listeners are notified, so any
                                // waiting command is already handed to executeSend by the time
                                // listeners hear of the connection.
                                commandPayloadQueue.retry()
                                for (listener in listeners) {
                                    // CallbackHandler maps the raw message to the matching
                                    // Listener method. The set is a ConcurrentHashMap key set, so
                                    // adding or removing a listener during this loop does not
                                    // throw ConcurrentModificationException.
                                    CallbackHandler.executeListener(listener, message)
                                }
                            }
                            /** キューを破棄してリスナーへ通知し、生成済みデバイスから外す */
                            DISCONNECT_FROM_APP, DISCONNECT_FROM_DEVICES, DISCONNECT_FROM_BOND_ERROR -> {
                                // Clearing here drops every pending command; none of them are sent
                                // on a later connection, so callers must issue them again.
                                commandPayloadQueue.clear()
                                for (listener in listeners) {
                                    CallbackHandler.executeListener(listener, message)
                                }
                                // Listeners have already been notified when the factory stops
                                // listing this instance under its address.
                                SensorDeviceFactory.removeGeneratedSensorDevice(bluetoothAddress)
                                // Stops any pending fail-safe resend while disconnected.
                                failSafe.stop()
                            }
                            /** レスポンスがタイムアウトしたので再送する */
                            RESPONSE_CHARACTERISTIC_TIMEOUT -> {
                                // Counts down from MAX_COMMAND_RETRY_COUNT (15). Timeouts 1
                                // through 14 leave 14 down to 1 and resend the same command. The
                                // 15th timeout reaches 0, restores 15, drops that command with
                                // forceNext and reports RESPONSE_TIMEOUT to every listener. Any
                                // response in between restores the count to 15.
                                commandRetry--
                                when (commandRetry > 0) {
                                    true -> commandPayloadQueue.retry()
                                    false -> {
                                        commandRetry = MAX_COMMAND_RETRY_COUNT
                                        commandPayloadQueue.forceNext()
                                        for (listener in listeners) {
                                            listener.onCommunicationError(CommunicationErrorType.RESPONSE_TIMEOUT)
                                        }
                                    }
                                }
                            }
                            /** 接続エラー時は残りリトライ回数分再接続し、尽きたらリスナーへ通知 */
                            BLUETOOTH_CONNECT_TIMEOUT, BLUETOOTH_CONNECT_FAIL, DISCONNECT_FROM_GATT_STATE_133 -> {
                                // With the default of 5, each of the first five failures clears
                                // the queue, uses one attempt and reconnects with the same 10 000
                                // ms timeout. The sixth failure reaches the listeners. Only the
                                // next connect() call restores the count.
                                when (connectRetry > 0) {
                                    true -> {
                                        // Commands queued before the failure are discarded here
                                        // and are not sent after a reconnect succeeds.
                                        commandPayloadQueue.clear()
                                        connectRetry -= 1
                                        bleConnector.connect(bluetoothAddress, TIMEOUT_MS)
                                    }
                                    false -> {
                                        for (listener in listeners) {
                                            CallbackHandler.executeListener(listener, message)
                                        }
                                    }
                                }
                            }
                            /** イベント受信 */
                            EVENT_CHARACTERISTIC_SUCCESS -> {
                                /** データ取得 */
                                val extractedObjectByteArray =
                                    (message.obj as Bundle).getByteArray(BleMessage.BUNDLE_RAW_DATA_KEY)
                                        ?: return
                                /** データモデルへ */
                                executeEventCallBack(
                                    DataModelFactory.createEvent(
                                        extractedObjectByteArray
                                    )
                                )
                            }
                            /** レスポンス受信 */
                            RESPONSE_CHARACTERISTIC_SUCCESS -> {
                                /** データ取得 */
                                val extractedObjectByteArray =
                                    (message.obj as Bundle).getByteArray(BleMessage.BUNDLE_RAW_DATA_KEY)
                                        ?: return
                                // Both steps run before the bytes are turned into a model. The
                                // queue therefore moves on, and the next command starts with a
                                // full retry budget, even when DataModelFactory returns null and
                                // the response is dropped.
                                commandRetry = MAX_COMMAND_RETRY_COUNT
                                commandPayloadQueue.next()
                                /** データモデルへ */
                                executeResponseCallBack(
                                    DataModelFactory.createResponse(
                                        extractedObjectByteArray
                                    )
                                )
                            }
                            else -> {
                                /** その他はリスナーへ通知 */
                                for (listener in listeners) {
                                    // Status codes not handled above reach the listeners unchanged
                                    // through CallbackHandler.
                                    CallbackHandler.executeListener(listener, message)
                                }
                            }
                        }
                    }
                }
            }
        })
        // Connector log output goes through the same SensorLogger used for the command traces in
        // executeSend and the callback methods.
        this.bleConnector.setLogger(SensorLogger)
        // The connector gets the same client ID that is put into axis sensor config payloads and
        // checked against their responses.
        this.bleConnector.clientId = clientId

        /** Checking when set response has not been received  */
        failSafe.setListener(object : FailSafe.FailSafeListener {
            // The timer hands back the config stored by setAxisSensor. A null config means there
            // is nothing to resend, so no command is queued.
            override fun onTimerExpired(sensorConfig: HashMap<AxisSensorType, AxisSensorsConfig>?) {
                if (sensorConfig != null) {
                    // Resent with useFailSafe true, so the reply is checked by the fail safe and
                    // not passed to setAxisSensorConfigCallback.
                    setAxisSensor(sensorConfig, true)
                }
            }
        })
    }

    /** common info */
    /** 指定されたデバイスにコマンドを送信する準備 */
    fun connect(connectRetry: Int = DEFAULT_CONNECT_RETRY_COUNT) {
        // Resets the reconnect budget on every call. For example, connect(0) reports the first
        // connection failure to listeners at once.
        this.connectRetry = connectRetry
        // Commands may be queued before or during connection. They are sent once CONNECT_SUCCESS
        // attaches the queue's sender.
        bleConnector.connect(bluetoothAddress, TIMEOUT_MS)
    }

    /** 指定されたデバイスとの接続を切断する */
    fun disconnect() {
        // When not connected this does nothing, and the queue keeps its sender and contents.
        if (isConnected) {
            // The sender is detached first so queued commands do not go out while the link closes.
            // A later CONNECT_SUCCESS attaches a new sender.
            commandPayloadQueue.unregisterListener()
            bleConnector.disconnect()
        }
    }

    /** イベントリスナーを追加*/
    fun addListener(listener: Listener) {
        // Because listeners form a set, adding the same listener twice still notifies it once per
        // message.
        listeners.add(listener)
    }

    /** イベントリスナーを削除*/
    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    /** ライブラリのログ出力設定を取得する */
    fun getLogOutput(): Boolean {
        return SensorLogger.logOutput
    }

    /** ライブラリのログを出力する */
    fun setLogOutput(logOutput: Boolean) {
        // SensorLogger is shared, so this switch affects the logging of every SensorDevice
        // instance.
        SensorLogger.logOutput = logOutput
    }


    /** 機能 info */
    /**
     * センサの情報を順次受け取る
     *
     * @param callback センサの情報を順次受け取るコールバック
     */
    fun getCapabilities(callback: GetCapabilitiesCallback) {
        // Both CapabilitiesResponse and CapabilitiesEvent replies are dispatched to this stored
        // callback.
        capabilitiesCallback = callback
        // A one-byte payload holding only the command ID. It is only queued here; sending happens
        // when the queue's sender fires.
        sendPayload(byteArrayOf(CapabilitiesPayload.COMMAND_ID_CAPABILITIES.toByte()))
    }


    /** 計測 data */
    /**
     * 複数の加速度センサを計測する
     *
     * @param configs 計測するセンサを指定するHashMap
     * @param callback  センサの計測状況を返すコールバック
     */
    fun setAxisSensorConfig(configs: HashMap<AxisSensorType, AxisSensorsConfig>, callback: SetAxisSensorConfigCallback) {
        // This callback gets only responses carrying this instance's client ID. Responses for
        // other IDs, and SetAxisSensorConfigEvent, go to the listeners.
        this.setAxisSensorConfigCallback = callback
        // Called with useFailSafe false. It also replaces the config the fail-safe timer would
        // resend.
        setAxisSensor(configs)
    }

    /**
     * センサの計測状況の設定状態を取得する
     *
     * @param callback センサの計測状況と設定状態を返すコールバック
     */
    fun getAxisSensorConfig(callback: GetAxisSensorConfigCallback) {
        this.getAxisSensorConfigCallback = callback
        sendPayload(byteArrayOf(AxisSensorConfigPayload.COMMAND_ID_GET_SENSOR_CONFIG.toByte()))
    }


    /** 内部コンパス data */
    /**
     * 内部コンパスキャリブの状態を取得する
     *
     * @param callback コンパスのキャリブの状態を返すコールバック
     */
    fun getIsCompassCalibrated(callback: GetIsCompassCalibratedCallback) {
        this.getIsCompassCalibratedCallback = callback
        // The flag makes the next calibration config reply go to getIsCompassCalibratedCallback in
        // compass form.
        this.isGetIsCompassCalibrated = true
        // Uses the same calibration config request as getCalibrationConfigData, with the compass
        // as the sensor type.
        getCalibrationConfigData(AxisSensorType.COMPASS)
    }

    /**
     * 内部コンパスを開始停止する
     *
     * @param start   true→コンパスを開始、false→コンパスを停止する
     * @param axisSensorType 型
     * @param callback コンパスのキャリブの状態を返すコールバック
     */
    fun startCalibration(start: Boolean, axisSensorType: AxisSensorType, callback: StartCalibrationCallback) {
        this.startCalibrationCallback = callback
        // start=false builds the stop form of the same command. Replies of either kind go to
        // startCalibrationCallback.
        sendPayload(CalibrationPayload.getStartCalibrationPayload(start, axisSensorType))
    }

    /**
     * 指定したセンサのキャリブ情報を得る
     *
     * @param axisSensorType センサの型
     * @param callback コンパスのキャリブ情報を返すコールバック
     */
    fun getCalibrationConfigData(axisSensorType: AxisSensorType, callback: GetCalibrationConfigDataCallback) {
        // Replies come here unless a getIsCompassCalibrated call is pending; in that case that
        // call takes the next reply.
        this.getCalibrationConfigDataCallback = callback
        getCalibrationConfigData(axisSensorType)
    }

    /**
     * センサの計測をする
     *
     * @param sensorConfig センサの計測の開始,停止設定
     */
    private fun setAxisSensor(sensorConfig: HashMap<AxisSensorType, AxisSensorsConfig>, useFailSafe: Boolean = false) {
        // clientId is embedded in the payload so that responses can be matched back to this
        // instance.
        val payload = AxisSensorConfigPayload.getEnableAxisSensorPayload(clientId, sensorConfig)
        // Stopping the timer before storing the new config means a timer started for the previous
        // config cannot resend it. start() is next called on the following SensorDataEvent.
        failSafe.stop()
        failSafe.setSensorConfig(sensorConfig)
        this.useFailSafe = useFailSafe
        sendPayload(payload)
    }

    /**
     * 指定したセンサのキャリブ情報を得る
     *
     * @param axisSensorType センサの型
     */
    private fun getCalibrationConfigData(axisSensorType: AxisSensorType) {
        sendPayload(CalibrationConfigPayload.getCalibrationConfigPayload(axisSensorType))
    }

    /**
     * コマンドペイロード送信
     *
     * @param payload 送信されるコマンドペイロード
     */
    private fun sendPayload(payload: ByteArray) {
        // Every request only enqueues here. Actual writes happen in executeSend, which the queue's
        // listener calls.
        commandPayloadQueue.add(payload)
    }

    /** コマンド送信 */
    private fun executeSend(payload: ByteArray) {
        bleConnector.sendCommand(payload)
        // Logged after sendCommand, tagged [->] for outgoing. Incoming events log [<] and
        // responses log [<-].
        SensorLogger.i("[Link][Sensor][Common][->] ${payload.toHexString()}")
    }


    /**
     * イベント応答時のコールバック処理
     *
     * @param dataModel コールバック処理をする[DataModel]オブジェクト
     */
    private fun executeEventCallBack(dataModel: DataModel?) {
        // A null model means the factory produced nothing usable, so the event is dropped with no
        // callback and no log line.
        if (dataModel == null) {
            return
        }
        // Event types not listed below only reach the log line.
        when (dataModel) {
            is CapabilitiesEvent -> CallbackHandler.executeCapabilitiesEventCallBack(capabilitiesCallback, dataModel)
            is SetAxisSensorConfigEvent -> {
                for (listener in listeners) {
                    CallbackHandler.executeSensorConfigEventNotification(listener, dataModel, failSafe)
                }
            }
            is SensorDataEvent -> {
                // start() runs on every sensor data event, before listeners receive the data.
                failSafe.start()
                for (listener in listeners) {
                    CallbackHandler.executeSensorDataEventNotification(listener, dataModel)
                }
            }
            is GetCalibrationConfigEvent -> {
                // This branch returns early, so compass replies skip the log line.
                if (isGetIsCompassCalibrated) {
                    isGetIsCompassCalibrated = false
                    val compassData = CallbackHandler.getCompassData(dataModel)
                    CallbackHandler.executeGetIsCompassCalibrated(getIsCompassCalibratedCallback, compassData)
                    return
                } else {
                    CallbackHandler.executeGetCalibrationConfigDataEventCallback(getCalibrationConfigDataCallback, dataModel)
                }
            }
            is StartCalibrationEvent -> CallbackHandler.executeStartCalibrationEventCallback(startCalibrationCallback, dataModel)
        }
        // Reached only by branches that do not return early.
        SensorLogger.i("[Link][Sensor][Common][<] ${dataModel.toHexString()}")
    }


    /**
     * レスポンス応答時のコールバック処理
     *
     * @param dataModel コールバック処理をする[DataModel]オブジェクト
     */
    private fun executeResponseCallBack(dataModel: DataModel?) {
        if (dataModel == null) {
            return
        }
        // Response types not listed below are only logged.
        when (dataModel) {
            is CapabilitiesResponse -> CallbackHandler.executeCapabilitiesCallBack(capabilitiesCallback, dataModel)
            is GetAxisSensorConfigResponse -> CallbackHandler.executeGetAxisSensorConfigCallBack(getAxisSensorConfigCallback, dataModel)
            is SetAxisSensorConfigResponse -> {
                // Replies to fail-safe resends never reach setAxisSensorConfigCallback or
                // listeners. The return also skips the log line.
                if (useFailSafe) {
                    if (dataModel.isValidClientID(clientId)) {
                        CallbackHandler.checkFailSafe(dataModel, failSafe)
                    } else {
                        // During a resend, a response carrying a different client ID stops the
                        // timer.
                        failSafe.stop()
                    }
                    return
                } else {
                    // A matching client ID means this is the reply to this instance's own request.
                    if (dataModel.isValidClientID(clientId)) {
                        CallbackHandler.executeSetAxisSensorConfigCallBack(setAxisSensorConfigCallback, dataModel, failSafe)
                        return
                    } else {
                        // For a different client ID, each listener is told through
                        // CallbackHandler, and the response is then logged.
                        for (listener in listeners) {
                            CallbackHandler.executeSensorConfigNotification(listener, dataModel, failSafe)
                        }
                    }
                }
            }
            is GetCalibrationConfigResponse -> {
                // Same routing as the event branch: a pending compass query takes this reply and
                // clears the flag.
                if (isGetIsCompassCalibrated) {
                    isGetIsCompassCalibrated = false
                    val compassData = CallbackHandler.getCompassData(dataModel)
                    CallbackHandler.executeGetIsCompassCalibrated(getIsCompassCalibratedCallback, compassData)
                    return
                } else {
                    CallbackHandler.executeGetCalibrationConfigDataCallback(getCalibrationConfigDataCallback, dataModel)
                }
            }
            is StartCalibrationResponse -> CallbackHandler.executeStartCalibrationCallback(startCalibrationCallback, dataModel)
        }
        SensorLogger.i("[Link][Sensor][Common][<-] ${dataModel.toHexString()}")
    }


    /**
     * SensorDeviceのイベントリスナー
     */
    interface Listener {
        /**
         * 計測されたセンサの値が取れるコールバック
         *
         * @param sensorData 計測されたセンサの値
         */
        fun onAxisSensorData(sensorData: HashMap<AxisSensorType, SensorData>)

        /**
         * 計測されたセンサの値が取れなかったコールバック
         *
         * @param communicationError センサの値を取得する時に発生したエラー
         */
        fun onAxisSensorDataError(communicationError: CommunicationErrorType)

        /**
         * センサ設定にエラーが発生した場合に呼ばれるコールバック
         *
         * @param communicationError センサ値などの設定の時に発生したエラー
         */
        fun onCommunicationError(communicationError: CommunicationErrorType)

        /**
         * センサの設定を変更時して呼ばれるコールバック
         *
         * @param reason   センサの設定が変更された理由
         * @param axisSensorsConfig センサの設定
         */
        fun onAxisSensorConfigChanged(reason: AxisSensorConfigChangedReason, axisSensorsConfig: HashMap<AxisSensorType, AxisSensorsConfig>)

        /** センサに接続したときのコールバック */
        fun onConnected()

        /**
         * センサ接続切断時のコールバック
         *
         * @param disconnectReason 接続中に発生したエラー
         */
        fun onDisconnected(disconnectReason: DisconnectReason)

        /**
         * センサ接続エラー時のコールバック
         *
         * @param connectionError センサ接続中に発生したエラー
         */
        fun onConnectionError(connectionError: ConnectionErrorType)
    }


    companion object {
        private const val LOG_TAG = "SensorDevice"
        /**
         * Passed to every connect and reconnect attempt.
         */
        private const val TIMEOUT_MS = 10000L

        /** 接続リトライ回数デフォルト値： 5回 */
        private const val DEFAULT_CONNECT_RETRY_COUNT = 5

        /** payloadのコマンドの最大リトライ回数 */
        private const val MAX_COMMAND_RETRY_COUNT = 15

        /**
         * Exact length a client ID must have to pass isClientIdValid.
         */
        private const val SENSOR_CLIENT_ID_BYTE_SIZE = 2

        /**
         * SensorDeviceを取得する
         *
         * @param context                コンテキスト
         * @param sensorBluetoothAddress センサの接続先アドレス
         * @param clientId               センサの指定ID
         * @return SensorDeviceのインスタンス、引数が不正な場合はnull
         */
        @JvmStatic
        fun create(context: Context, sensorBluetoothAddress: String, clientId: ByteArray): SensorDevice? {

            // Both checks must pass. Otherwise an error is logged and null is returned, so callers
            // must handle null.
            if (!isDeviceAddressValid(sensorBluetoothAddress) || !isClientIdValid(clientId)) {
                Log.e(LOG_TAG, "failed to generate SensorDevice")
                return null
            }

            return SensorDevice(context, sensorBluetoothAddress, clientId)
        }

        /** Bluetoothアドレスの形式が正しい場合のみtrueを返す */
        private fun isDeviceAddressValid(sensorBluetoothAddress: String): Boolean {
            // checkBluetoothAddress accepts only upper-case hex in colon-separated form, so the
            // address is upper-cased for the check. Lower-case input therefore passes, while the
            // original string is kept for connecting.
            return BluetoothAdapter.checkBluetoothAddress(sensorBluetoothAddress.uppercase(Locale.ROOT))
        }

        /** クライアントIDの値と大きさが2bytesか検証する */
        private fun isClientIdValid(clientId: ByteArray): Boolean {
            // For example, a 2-byte ID passes, while an empty, 1-byte or 3-byte ID fails.
            return clientId.isNotEmpty() && clientId.size == SENSOR_CLIENT_ID_BYTE_SIZE
        }

        /** SensorsLibraryのバージョンを取得する */
        fun getVersion(): String {
            return "1.1.0"
        }
    }
}
