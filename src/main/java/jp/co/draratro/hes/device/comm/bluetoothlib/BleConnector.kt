/*
 * Drives a GATT session through BleManager and relays the outcome to one registered
 * MessageCallBack. BleManager reports each step as a BLUETOOTH_MANAGER message to the callback set
 * up in init, and that callback starts the next step: once the link is up, an optional MTU
 * request, then service discovery, an optional bonding write carrying clientId, and then
 * notifications and descriptors on the response and event characteristics in turn, ending with
 * CONNECT_SUCCESS to the client. Commands pass through a WriteQueue to the command characteristic,
 * with write retries and a response timeout. The MTU config, UUID config and clientId are read
 * during this sequence, so set them before connect.
 */
package jp.co.draratro.hes.device.comm.bluetoothlib

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import java.util.UUID
import jp.co.draratro.hes.device.comm.bluetoothlib.bundle.BLUETOOTH_CONNECT_FAIL
import jp.co.draratro.hes.device.comm.bluetoothlib.bundle.BLUETOOTH_CONNECT_TIMEOUT
import jp.co.draratro.hes.device.comm.bluetoothlib.bundle.BLUETOOTH_DISABLED
import jp.co.draratro.hes.device.comm.bluetoothlib.bundle.BleMessage
import jp.co.draratro.hes.device.comm.bluetoothlib.bundle.CHANGE_CHARACTERISTIC_SUCCESS
import jp.co.draratro.hes.device.comm.bluetoothlib.bundle.CHARACTERISTIC_DISABLE_ERROR
import jp.co.draratro.hes.device.comm.bluetoothlib.bundle.CHARACTERISTIC_DISABLE_SUCCESS
import jp.co.draratro.hes.device.comm.bluetoothlib.bundle.CHARACTERISTIC_ENABLE_ERROR
import jp.co.draratro.hes.device.comm.bluetoothlib.bundle.CHARACTERISTIC_ENABLE_SUCCESS
import jp.co.draratro.hes.device.comm.bluetoothlib.bundle.CONNECT_SUCCESS
import jp.co.draratro.hes.device.comm.bluetoothlib.bundle.DESCRIPTOR_DISABLE_ERROR
import jp.co.draratro.hes.device.comm.bluetoothlib.bundle.DESCRIPTOR_DISABLE_SUCCESS
import jp.co.draratro.hes.device.comm.bluetoothlib.bundle.DESCRIPTOR_ENABLE_ERROR
import jp.co.draratro.hes.device.comm.bluetoothlib.bundle.DESCRIPTOR_ENABLE_SUCCESS
import jp.co.draratro.hes.device.comm.bluetoothlib.bundle.DISCONNECT_FROM_APP
import jp.co.draratro.hes.device.comm.bluetoothlib.bundle.DISCONNECT_FROM_BOND_ERROR
import jp.co.draratro.hes.device.comm.bluetoothlib.bundle.DISCONNECT_FROM_DEVICES
import jp.co.draratro.hes.device.comm.bluetoothlib.bundle.DISCONNECT_FROM_GATT_STATE_133
import jp.co.draratro.hes.device.comm.bluetoothlib.bundle.DISCOVER_SERVICE_FOUND_SUCCESS
import jp.co.draratro.hes.device.comm.bluetoothlib.bundle.EVENT_CHARACTERISTIC_SUCCESS
import jp.co.draratro.hes.device.comm.bluetoothlib.bundle.REQUEST_CONNECT
import jp.co.draratro.hes.device.comm.bluetoothlib.bundle.REQUEST_DISCONNECT
import jp.co.draratro.hes.device.comm.bluetoothlib.bundle.REQUEST_MTU_SIZE_ERROR
import jp.co.draratro.hes.device.comm.bluetoothlib.bundle.REQUEST_MTU_SIZE_SUCCESS
import jp.co.draratro.hes.device.comm.bluetoothlib.bundle.RESPONSE_CHARACTERISTIC_SUCCESS
import jp.co.draratro.hes.device.comm.bluetoothlib.bundle.RESPONSE_CHARACTERISTIC_TIMEOUT
import jp.co.draratro.hes.device.comm.bluetoothlib.bundle.WRITE_CHARACTERISTIC_ERROR
import jp.co.draratro.hes.device.comm.bluetoothlib.bundle.WRITE_CHARACTERISTIC_SUCCESS
import jp.co.draratro.hes.device.comm.bluetoothlib.bundle.WRITE_CHARACTERISTIC_TIMEOUT
import jp.co.draratro.hes.device.comm.bluetoothlib.bundle.WriteQueue
import jp.co.draratro.hes.device.comm.bluetoothlib.config.ConnectionServiceConst
import jp.co.draratro.hes.device.comm.bluetoothlib.config.DeviceMtuSizeConfig
import jp.co.draratro.hes.device.comm.bluetoothlib.config.ServiceUuidConfig

internal class BleConnector constructor(context: Context) {

  companion object {
    /**
     * Time allowed for a response notification after a command is queued; when it runs out, the
     * client gets RESPONSE_CHARACTERISTIC_TIMEOUT.
     */
    private const val COMMAND_TIMEOUT_MS = 1000L
    /**
     * Counts write attempts per command, including the first one; see the trace at the timeout
     * branch below.
     */
    private const val MAX_WRITE_RETRY_COUNT = 3
  }

  /**
   * Owns the GATT link; the thread and logger below are read through it on each access, so a
   * logger set later through setLogger is picked up.
   */
  private val bleManager = BleManager(context)
  private val bleThread: HandlerThread
    get() = bleManager.bleThread
  private val bleLogger: BleLogger?
    get() = bleManager.bleLogger
  private var messageCallBack: MessageCallBack? = null
  private var commandCallback: CommandCallback? = null
  private var deviceMtuSizeConfig: DeviceMtuSizeConfig = DeviceMtuSizeConfig()
  private var uuidConfig: ServiceUuidConfig = ServiceUuidConfig()
  private val writeQueue = WriteQueue()
  /**
   * Runs on BleManager's thread. Every client-facing event produced by sendMessage passes through
   * here to messageCallBack; when no callback is registered the event is consumed and dropped.
   */
  private val handler: Handler =
      Handler(
          bleThread.looper,
          Handler.Callback { message ->
            bleLogger?.i("[BLE][<] EventType ${message.arg1}")
            messageCallBack?.onMessage(message)
            return@Callback true
          })
  // Handler to time out a command that gets no response within COMMAND_TIMEOUT_MS.
  private val commandTimeoutHandlerThread =
      HandlerThread("commandTimeoutHandlerThread").apply { start() }
  /**
   * Runs on its own thread, so a command timeout can fire while bleThread is busy. Its runnable
   * still posts its result through handler.
   */
  private val commandTimeoutHandler = Handler(commandTimeoutHandlerThread.looper)

  /**
   * Written to the connection-service characteristic during service discovery; the empty default
   * is sent as it stands if nothing sets it.
   */
  var clientId: ByteArray = byteArrayOf()
  /**
   * Remaining attempts for the write at the head of the queue; it is reset whenever a write
   * succeeds or is skipped.
   */
  private var writeRetry = MAX_WRITE_RETRY_COUNT

  /**
   * Only messages whose what is BLUETOOTH_MANAGER are acted on; any others are ignored.
   */
  init {
    bleManager.setMessageCallBack(
        object : MessageCallBack {
          override fun onMessage(message: Message) {
            when (message.what) {
              BleMessage.BLUETOOTH_MANAGER -> {
                when (message.arg1) {
                  // connected
                  CONNECT_SUCCESS -> {
                    // if mtuExchange send request
                    if (bleManager.getExchangeMtu()) {
                      // Returning here skips the rest of this branch, so the write queue gets no
                      // listener and the connect timeout stays armed.
                      if (!deviceMtuSizeConfig.isCorrect()) {
                        sendMessage(REQUEST_MTU_SIZE_ERROR)
                        return
                      }
                      // Discovery starts only when REQUEST_MTU_SIZE_SUCCESS arrives, so this
                      // request gates the rest of the setup.
                      bleManager.requestMtu(deviceMtuSizeConfig.max)
                    }
                    // From here on the queue can hand payloads to executeCommand; commands added
                    // earlier stay queued until then.
                    writeQueue.registerListener(listener)
                    handler.removeCallbacks(connectTimeoutRunnable)
                  }
                  // Disconnect events: queue delivery stops and all pending handler work,
                  // including the connect timeout and the command timeouts, is cleared.
                  BLUETOOTH_DISABLED, REQUEST_DISCONNECT -> {
                    bleManager.disconnect()
                    writeQueue.unregisterListener()
                    // Clears every pending post on handler, which includes the connect timeout and
                    // any client events not yet delivered.
                    handler.removeCallbacksAndMessages(null)
                    commandTimeoutHandler.removeCallbacks(commandTimeoutRunnable)
                  }
                  // The link is gone: its commands' timeouts end with it before the client hears.
                  DISCONNECT_FROM_APP, DISCONNECT_FROM_DEVICES, DISCONNECT_FROM_BOND_ERROR,
                  DISCONNECT_FROM_GATT_STATE_133 -> {
                    commandTimeoutHandler.removeCallbacks(commandTimeoutRunnable)
                    sendMessage(message.arg1)
                  }
                  BLUETOOTH_CONNECT_FAIL -> {
                    handler.removeCallbacks(connectTimeoutRunnable)
                    sendMessage(BLUETOOTH_CONNECT_FAIL)
                  }
                  // connect to the device passed in the bundle
                  REQUEST_CONNECT -> {
                    val data = message.obj as Bundle
                    // Reads the device from the bundle built by requestConnect; the value is
                    // passed to connect as it is, even when it is null.
                    val device = data.getParcelable<BluetoothDevice>(BleMessage.BUNDLE_BLUETOOTH_DEVICE_KEY)
                    bleManager.connect(device)
                  }
                  REQUEST_MTU_SIZE_SUCCESS -> {
                    bleManager.discoverServices(uuidConfig.serverUuid)
                  }
                  DISCOVER_SERVICE_FOUND_SUCCESS -> {
                    // A non-null characteristic means the device exposes the connection service
                    // and expects the bonding write before notifications are enabled.
                    val characteristic = bleManager.getConnectionServiceCharacteristic()
                    // When the connection-service characteristic exists, notifications are enabled
                    // only after its write completes (see WRITE_CHARACTERISTIC_SUCCESS).
                    if (characteristic != null) {
                      bleManager.sendSetBondableMode(characteristic, clientId)
                    } else {
                      bleManager.enableNotification(
                          uuidConfig.serverUuid, uuidConfig.responseCharactersUuid)
                    }
                  }
                  // Enables notifications on the response characteristic, then on the event
                  // characteristic, then the response descriptor; the descriptor branch below
                  // finishes the chain.
                  CHARACTERISTIC_ENABLE_SUCCESS -> {
                    val data = message.obj as Bundle
                    val characteristicsUuid =
                        data.getSerializable(BleMessage.BUNDLE_CHARACTERS_UUID_KEY) as UUID?
                    if (characteristicsUuid == uuidConfig.responseCharactersUuid) {
                      bleManager.enableNotification(
                          uuidConfig.serverUuid, uuidConfig.eventCharactersUuid)
                    } else if (characteristicsUuid == uuidConfig.eventCharactersUuid) {
                      bleManager.enableDescriptor(
                          uuidConfig.serverUuid, uuidConfig.responseCharactersUuid)
                    }
                  }
                  // Mirrors the enable chain in teardown: disabling the response characteristic
                  // leads to the event characteristic, which leads to the response descriptor.
                  CHARACTERISTIC_DISABLE_SUCCESS -> {
                    val data = message.obj as Bundle
                    val characteristicsUuid =
                        data.getSerializable(BleMessage.BUNDLE_CHARACTERS_UUID_KEY) as UUID?
                    if (characteristicsUuid == uuidConfig.responseCharactersUuid) {
                      bleManager.disableNotification(
                          uuidConfig.serverUuid, uuidConfig.eventCharactersUuid)
                    } else if (characteristicsUuid == uuidConfig.eventCharactersUuid) {
                      bleManager.disableDescriptor(
                          uuidConfig.serverUuid, uuidConfig.responseCharactersUuid)
                    }
                  }
                  // The event descriptor is the last setup step, so only its success is reported
                  // to the client as CONNECT_SUCCESS.
                  DESCRIPTOR_ENABLE_SUCCESS -> {
                    val data = message.obj as Bundle
                    val characteristicsUuid =
                        data.getSerializable(BleMessage.BUNDLE_CHARACTERS_UUID_KEY) as UUID?
                    if (characteristicsUuid == uuidConfig.responseCharactersUuid) {
                      bleManager.enableDescriptor(
                          uuidConfig.serverUuid, uuidConfig.eventCharactersUuid)
                    } else if (characteristicsUuid == uuidConfig.eventCharactersUuid) {
                      sendMessage(CONNECT_SUCCESS)
                    }
                  }
                  // write failed: retry, then skip to the next queued command
                  WRITE_CHARACTERISTIC_TIMEOUT -> {
                    // With MAX_WRITE_RETRY_COUNT at 3, the first timeout leaves 2 and retries, and
                    // the second leaves 1 and retries. The third reaches 0, which restores the
                    // count to 3 and skips the command, so a command gets three writes in all.
                    writeRetry--
                    if (writeRetry > 0) {
                      writeQueue.retry()
                    } else {
                      writeRetry = MAX_WRITE_RETRY_COUNT
                      writeQueue.forceNext()
                    }
                  }
                  WRITE_CHARACTERISTIC_ERROR -> {
                    // A refused write is retried and then skipped like a timed-out one, so the
                    // write queue never stays blocked behind it.
                    val characteristicsUuid =
                        (message.obj as Bundle).getSerializable(BleMessage.BUNDLE_CHARACTERS_UUID_KEY)
                    // Errors on other characteristics are only reported; the retry path is taken
                    // only for the command characteristic.
                    if (characteristicsUuid == uuidConfig.commandCharactersUuid) {
                      // Sends a synthetic timeout message back through this same handler, so a
                      // refused write also uses up one of the three attempts.
                      onMessage(BleMessage.getMessage(BleMessage.BLUETOOTH_MANAGER, WRITE_CHARACTERISTIC_TIMEOUT))
                    }
                    sendMessage(WRITE_CHARACTERISTIC_ERROR)
                  }
                  // Once the event descriptor is disabled, the link is closed and queue delivery
                  // stops. Unlike REQUEST_DISCONNECT, this path leaves the command timeouts in
                  // place.
                  DESCRIPTOR_DISABLE_SUCCESS -> {
                    val data = message.obj as Bundle
                    val characteristicsUuid =
                        data.getSerializable(BleMessage.BUNDLE_CHARACTERS_UUID_KEY) as UUID?
                    if (characteristicsUuid == uuidConfig.responseCharactersUuid) {
                      bleManager.disableDescriptor(
                          uuidConfig.serverUuid, uuidConfig.eventCharactersUuid)
                    } else if (characteristicsUuid == uuidConfig.eventCharactersUuid) {
                      bleManager.disconnect()
                      writeQueue.unregisterListener()
                      handler.removeCallbacksAndMessages(null)
                    }
                  }
                  WRITE_CHARACTERISTIC_SUCCESS -> {
                    val data = message.obj as Bundle
                    val rawData = data.getByteArray(BleMessage.BUNDLE_RAW_DATA_KEY)
                    val characteristicsUuid =
                        data.getSerializable(BleMessage.BUNDLE_CHARACTERS_UUID_KEY) as UUID?
                    if (characteristicsUuid == ConnectionServiceConst.CharacteristicUUID) {
                      bleManager.enableNotification(
                          uuidConfig.serverUuid, uuidConfig.responseCharactersUuid)
                    } else {
                      writeRetry = MAX_WRITE_RETRY_COUNT
                      // A success with no payload cannot be matched against the queue, so the head
                      // command is skipped.
                      if (rawData == null) {
                        writeQueue.forceNext()
                      } else {
                        writeQueue.next(rawData)
                        // If no CommandCallback is registered, the check counts as failed and
                        // every successful write is reported to the client as
                        // WRITE_CHARACTERISTIC_ERROR.
                        val checkResult = commandCallback?.checkCommand(rawData) ?: false
                        if (!checkResult) {
                          sendMessage(WRITE_CHARACTERISTIC_ERROR)
                        }
                      }
                    }
                  }
                  // data received on the response or event characteristic
                  CHANGE_CHARACTERISTIC_SUCCESS -> {
                    val data = message.obj as Bundle
                    val rawData = data.getByteArray(BleMessage.BUNDLE_RAW_DATA_KEY)
                    val characteristicsUuid =
                        data.getSerializable(BleMessage.BUNDLE_CHARACTERS_UUID_KEY) as UUID?
                    if (characteristicsUuid == uuidConfig.responseCharactersUuid) {
                      // Each command posts the same Runnable instance, so one response cancels the
                      // pending timeouts of all outstanding commands.
                      commandTimeoutHandler.removeCallbacks(commandTimeoutRunnable)
                      // A notification that carries no bytes is dropped by sendMessage, but the
                      // timeout is still cancelled.
                      sendMessage(RESPONSE_CHARACTERISTIC_SUCCESS, rawData)
                    } else if (characteristicsUuid == uuidConfig.eventCharactersUuid) {
                      sendMessage(EVENT_CHARACTERISTIC_SUCCESS, rawData)
                    }
                  }
                  // Any failure during notification setup or teardown is reported and then ends
                  // the connection through the public disconnect.
                  DESCRIPTOR_DISABLE_ERROR,
                  DESCRIPTOR_ENABLE_ERROR,
                  CHARACTERISTIC_DISABLE_ERROR,
                  CHARACTERISTIC_ENABLE_ERROR -> {
                    sendMessage(message.arg1)
                    disconnect()
                  }
                  else -> {
                    // Events not handled above are passed on to the client with the same code.
                    sendMessage(message.arg1)
                  }
                }
              }
            }
          }
        })
  }

  /**
   * True only while BleManager reports STATE_CONNECTED; a connection that is still being set up
   * counts as not connected.
   */
  fun isConnected(): Boolean = bleManager.getStatus() == BluetoothProfile.STATE_CONNECTED

  fun isEnable(): Boolean? = bleManager.isEnable()

  /**
   * Does nothing while a link is connected or connecting. Otherwise connectTimeout is a delay in
   * milliseconds, and the timeout is cleared by the link coming up, a connection failure, or
   * disconnect.
   */
  fun connect(deviceBluetoothAddress: String, connectTimeout: Long) {
    bleLogger?.i("[BLE][>] connect")
    when (bleManager.getStatus()) {
      BluetoothProfile.STATE_CONNECTED,
      BluetoothProfile.STATE_CONNECTING ->
          bleLogger?.i("[BLE] already connect")
      else -> {
        bleManager.requestConnect(deviceBluetoothAddress)
        handler.postDelayed(connectTimeoutRunnable, connectTimeout)
      }
    }
  }

  fun disconnect() {
    bleLogger?.i("[BLE][>] disconnect")
    // The request comes back through the callback as a BleManager event, and the teardown happens
    // there.
    bleManager.requestDisconnect()
    handler.removeCallbacks(connectTimeoutRunnable)
  }

  fun setMtuSize(mtuSizeConfig: DeviceMtuSizeConfig) {
    deviceMtuSizeConfig = mtuSizeConfig
  }

  fun setCommunicationUuid(uuidConfig: ServiceUuidConfig) {
    this.uuidConfig = uuidConfig
  }

  /**
   * If the queue refuses the payload, the error is reported at once and no response timeout is
   * armed.
   */
  fun sendCommand(payload: ByteArray) {
    val result = writeQueue.add(payload)
    if (!result) {
      sendMessage(WRITE_CHARACTERISTIC_ERROR)
    } else {
      commandTimeoutHandler.postDelayed(commandTimeoutRunnable, COMMAND_TIMEOUT_MS)
    }
  }

  /**
   * Called only by the write queue listener, so writes go out one at a time in queue order.
   */
  private fun executeCommand(rawData: ByteArray) {
    bleManager.writeCharacteristic(
        uuidConfig.serverUuid, uuidConfig.commandCharactersUuid, rawData)
  }

  fun registerCommandCallback(commandCallback: CommandCallback) {
    this.commandCallback = commandCallback
  }

  fun unregisterCommandCallback() {
    this.commandCallback = null
  }

  /**
   * Only one callback is kept; registering again replaces the earlier one.
   */
  fun registerMessageCallBack(messageCallBack: MessageCallBack) {
    this.messageCallBack = messageCallBack
  }

  fun unregisterMessageCallBack() {
    this.messageCallBack = null
  }

  fun setLogger(bleLogger: BleLogger) {
    bleManager.bleLogger = bleLogger
  }

  /**
   * Tagging with BLUETOOTH_CONNECTOR keeps these outbound events apart from the inbound
   * BLUETOOTH_MANAGER messages handled in init.
   */
  private fun sendMessage(eventType: Int) {
    val message = BleMessage.getMessage(BleMessage.BLUETOOTH_CONNECTOR, eventType)
    handler.sendMessage(message)
  }

  /**
   * A null payload sends nothing at all, not even an event without data.
   */
  private fun sendMessage(eventType: Int, rawData: ByteArray?) {
    if (rawData == null) return
    val data = BleMessage.getRawDataBundle(rawData)
    val message = BleMessage.getMessage(BleMessage.BLUETOOTH_CONNECTOR, eventType, data)
    handler.sendMessage(message)
  }

  private val listener =
      object : WriteQueue.Listener {
        override fun onMessage(payload: ByteArray) {
          executeCommand(payload)
        }
      }

  /**
   * Posted on handler, so any disconnect path that clears that handler also cancels it. When it
   * fires, the timeout is reported and the link is closed directly through BleManager.
   */
  private val connectTimeoutRunnable = Runnable {
    sendMessage(BLUETOOTH_CONNECT_TIMEOUT)
    bleManager.disconnect()
  }

  /**
   * Fires on the timeout thread, but sendMessage moves the event onto handler, so the client gets
   * it on BleManager's thread.
   */
  private val commandTimeoutRunnable = Runnable { sendMessage(RESPONSE_CHARACTERISTIC_TIMEOUT) }
}
