package jp.co.draratro.hes.device.comm.bluetoothlib

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.SystemClock
import android.util.Log
import java.util.Locale
import java.util.Objects
import java.util.UUID
import jp.co.draratro.hes.device.comm.bluetoothlib.bundle.BLUETOOTH_CONNECT_FAIL
import jp.co.draratro.hes.device.comm.bluetoothlib.bundle.BLUETOOTH_DISABLED
import jp.co.draratro.hes.device.comm.bluetoothlib.bundle.BleMessage
import jp.co.draratro.hes.device.comm.bluetoothlib.bundle.CHANGE_CHARACTERISTIC_ERROR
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
import jp.co.draratro.hes.device.comm.bluetoothlib.bundle.DISCOVER_SERVICE_NOT_FOUND_ERROR
import jp.co.draratro.hes.device.comm.bluetoothlib.bundle.REQUEST_CONNECT
import jp.co.draratro.hes.device.comm.bluetoothlib.bundle.REQUEST_DISCONNECT
import jp.co.draratro.hes.device.comm.bluetoothlib.bundle.REQUEST_MTU_SIZE_ERROR
import jp.co.draratro.hes.device.comm.bluetoothlib.bundle.REQUEST_MTU_SIZE_SUCCESS
import jp.co.draratro.hes.device.comm.bluetoothlib.bundle.UNKNOWN_ERROR
import jp.co.draratro.hes.device.comm.bluetoothlib.bundle.WRITE_CHARACTERISTIC_ERROR
import jp.co.draratro.hes.device.comm.bluetoothlib.bundle.WRITE_CHARACTERISTIC_SUCCESS
import jp.co.draratro.hes.device.comm.bluetoothlib.bundle.WRITE_CHARACTERISTIC_TIMEOUT
import jp.co.draratro.hes.device.comm.bluetoothlib.config.ConnectionServiceConst
import jp.co.draratro.hes.device.comm.bluetoothlib.config.ServiceUuidConfig
import jp.co.draratro.hes.device.comm.bluetoothlib.extension.bytearray.contentToString
import jp.co.draratro.hes.device.comm.bluetoothlib.extension.bytearray.equal

@Suppress("TooManyFunctions")
class BleManager(private val context: Context) {

    private val bluetoothAdapter: BluetoothAdapter? by lazy(LazyThreadSafetyMode.PUBLICATION) {
        bluetoothManager.adapter
    }

    private var serviceUuid: UUID? = null
    private var bluetoothGatt: BluetoothGatt? = null
    private val bluetoothManager: BluetoothManager =
        context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager

    private var messageCallBack: MessageCallBack? = null

    private val LOG_TAG = BleManager::class.java.toString()
    private val ISSUE_BOND = 22
    private val GATT_STATE_133 = 133
    private val GATT_STATE_133_DELAY = 5000L
    var bleLogger: BleLogger? = null

    private var needExchangeMtu = false

    private val bleBondManager = BleBondManager()
    private val bleStatusManager = BleStatusManager()

    private var connected = false
    private var connectedAt = 0L

    private val handlerThread = HandlerThread("BleThread").also {
        it.start()
    }

    val bleThread: HandlerThread
        get() = handlerThread

    /**
     * Every event reaches messageCallBack on BleThread, in the order it was posted, including
     * delayed ones.
     */
    private val handler = Handler(handlerThread.looper, Handler.Callback { message ->
        bleLogger?.i("[BLE][Msg] ${message.arg1}")
        messageCallBack?.onMessage(message)
        return@Callback true
    })

    fun getStatus(): Int {
        return bleStatus
    }

    private val bleStatus: Int
        get() {
            val device = bluetoothGatt?.device ?: return BluetoothProfile.STATE_DISCONNECTED
            return bluetoothManager.getConnectionState(device, BluetoothProfile.GATT)
        }

    /**
     * Return BLE hardware enable state
     * @return enable state, if invalid return null
     */
    fun isEnable(): Boolean? {
        return bluetoothAdapter?.isEnabled
    }

    /**
     * Return current mtu request state
     */
    fun getExchangeMtu(): Boolean {
        return needExchangeMtu
    }

    private fun createBluetoothDevice(bluetoothAddress: String): BluetoothDevice? {
        return bluetoothAdapter?.getRemoteDevice(bluetoothAddress)
    }

    /**
     * If not connect request to BluetoothDevice, can connect method execute nextStep
     * You can handle with disconnection.
     * @param bluetoothAddress Device MAC Address
     */
    fun requestConnect(bluetoothAddress: String) {
        sendMessage(REQUEST_CONNECT, createBluetoothDevice(bluetoothAddress))
    }

    /**
     * Connect(toBle Device)
     * gatt connect and register gatt callback
     */
    fun connect(bluetoothDevice: BluetoothDevice?) {
        // Returns without doing anything unless the current GATT reports STATE_DISCONNECTED; with
        // no BluetoothGatt held, bleStatus is always STATE_DISCONNECTED.
        if (bleStatus != BluetoothProfile.STATE_DISCONNECTED) {
            return
        }

        bleStatusManager.registerStatusListener(context,
            object : BleStatusManager.BleTurningBroadcastReceiver.Listener {
                override fun onBluetoothEnable(enable: Boolean) {
                    if (enable) {
                        return
                    }
                    // Only a Bluetooth turn-off is forwarded, as message 100; a turn-on is
                    // ignored.
                    sendMessage(BLUETOOTH_DISABLED)
                }
            }
        )
        // Set before connecting and cleared only in onMtuChanged, so getExchangeMtu() stays true
        // until an MTU exchange completes.
        needExchangeMtu = true
        // A still pending attempt's client is closed before a new one takes its place.
        bluetoothGatt?.close()
        // GATT callbacks are delivered on the internal BLE thread.
        bluetoothGatt = bluetoothDevice?.connectGatt(
            context,
            false,
            bluetoothGattCallback,
            BluetoothDevice.TRANSPORT_LE,
            BluetoothDevice.PHY_LE_1M_MASK,
            osHandler
        )
    }

    /**
     * Discover service
     * @param serviceUuid needs discover service UUID
     */
    fun discoverServices(serviceUuid: UUID) {
        this.serviceUuid = serviceUuid
        bluetoothGatt?.discoverServices()
    }

    /**
     * Request mtu value
     * @param size need mtu size
     */
    fun requestMtu(size: Int) {
        bluetoothGatt?.requestMtu(size)
    }

    /**
     * Enable Characteristic notification
     * @param serviceUuid Service UUID contains characteristic at least one.
     * @param charactersUuid Notification enable needs characteristic UUID.
     */
    fun enableNotification(serviceUuid: UUID, charactersUuid: UUID) {
        if (!connected) {
            return
        }

        val result = setNotification(getCharacteristic(serviceUuid, charactersUuid), true) == true

        if (result) {
            sendMessage(CHARACTERISTIC_ENABLE_SUCCESS, charactersUuid, null)
        } else {
            sendMessage(CHARACTERISTIC_ENABLE_ERROR, charactersUuid, null)
        }
    }

    /**
     * Disable Characteristic notification
     * @param serviceUuid Service UUID contains characteristic at least one.
     * @param charactersUuid Notification disable needs characteristic UUID.
     */
    fun disableNotification(serviceUuid: UUID, charactersUuid: UUID) {
        if (!connected) {
            return
        }

        val result = setNotification(getCharacteristic(serviceUuid, charactersUuid), false) == true

        if (result) {
            sendMessage(CHARACTERISTIC_DISABLE_SUCCESS, charactersUuid, null)
        } else {
            sendMessage(CHARACTERISTIC_DISABLE_ERROR, charactersUuid, null)
        }
    }

    /**
     * Enable Characteristic descriptor for notification
     * @param serviceUuid Service UUID contains characteristic at least one.
     * @param charactersUuid Notification enable needs characteristic UUID.
     */
    fun enableDescriptor(serviceUuid: UUID, charactersUuid: UUID) {
        val characteristic = getCharacteristic(serviceUuid, charactersUuid)
        val isSuccessDescriptor = setDescriptor(
            characteristic, ServiceUuidConfig.CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID, true
        ) == true

        if (!isSuccessDescriptor) {
            Log.e(LOG_TAG, "adb log Descriptor enable / disable error")
            sendMessage(DESCRIPTOR_ENABLE_ERROR, charactersUuid, null)
        }
    }

    /**
     * Disable Characteristic descriptor for notification
     * @param serviceUuid Service UUID contains characteristic at least one.
     * @param charactersUuid Notification disable needs characteristic UUID.
     */
    fun disableDescriptor(serviceUuid: UUID, charactersUuid: UUID) {
        val characteristic = getCharacteristic(serviceUuid, charactersUuid)
        val isSuccess = setDescriptor(
            characteristic,
            ServiceUuidConfig.CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID,
            false
        ) == true

        if (!isSuccess) {
            Log.e(LOG_TAG, "adb log Descriptor enable / disable error")
            sendMessage(DESCRIPTOR_DISABLE_ERROR, charactersUuid, null)
        }
    }

    /**
     * If not connect request to BluetoothGatt, can disconnect method execute nextStep.
     */
    fun requestDisconnect() {
        // Until a STATE_CONNECTED callback has been seen, disconnect requests are only logged and
        // dropped.
        if (!connected) {
            bleLogger?.i("[BLE][Device] Disconnection before connection is invalid")
            return
        }

        sendMessage(REQUEST_DISCONNECT)
    }

    /**
     * Disconnect(from Ble Device)
     */
    fun disconnect() {
        bluetoothGatt?.disconnect()
    }

    /**
     * Internal Disconnect(from Ble Device)
     */
    private fun internalClose() {
        // Listeners are unregistered here, so a later connect() registers a new one.
        bluetoothGatt?.close()
        bluetoothGatt = null
        bleStatusManager.unregisterStatusListener(context)
        bleBondManager.destroy(context)
    }

    /**
     * Write data to Characteristic
     */
    fun writeCharacteristic(serviceUuid: UUID, charactersUuid: UUID, payload: ByteArray) {
        // The payload is stored on the characteristic before the null check, and the object is
        // shared, so the next write replaces it.
        val characteristic = getCharacteristic(serviceUuid, charactersUuid)?.apply {
            value = payload
        }
        if (characteristic == null) {
            Log.e(LOG_TAG, "adb log send command characteristic null")
            sendMessage(WRITE_CHARACTERISTIC_ERROR, charactersUuid, null)
            return
        }

        val result = bluetoothGatt?.writeCharacteristic(characteristic) == true
        if (result) {
            // The timeout is armed only after the write was accepted; onCharacteristicWrite
            // removes it, otherwise -11 arrives after 300 ms.
            writeTimeoutHandler.postDelayed(writeTimeoutRunnable, WRITE_TIMEOUT_MS)
        } else {
            Log.e(LOG_TAG, "adb log send command error")
            sendMessage(WRITE_CHARACTERISTIC_ERROR, charactersUuid, null)
        }
    }

    /**
     * Return whether the characteristic can be obtained or not. (Service UUID and CharacteristicUuid)
     * @param serviceUuid Service UUID contains characteristic at least one.
     * @param characteristicUuid characteristic UUID.
     */
    fun hasCharacteristic(serviceUuid: UUID, characteristicUuid: UUID): Boolean {
        return getCharacteristic(serviceUuid, characteristicUuid) != null
    }

    fun setMessageCallBack(messageCallBack: MessageCallBack) {
        this.messageCallBack = messageCallBack
    }

    /**
     * Get BluetoothGattCharacteristic (Service UUID and Characteristic UUID)
     * @param serviceUuid Service UUID contains characteristic at least one.
     * @param characteristicUuid characteristic UUID.
     * @return characteristic
     */
    private fun getCharacteristic(serviceUuid: UUID, characteristicUuid: UUID): BluetoothGattCharacteristic? {
        Objects.requireNonNull(serviceUuid, "no valid service UUID provided")
        Objects.requireNonNull(characteristicUuid, "no valid characteristic provided")

        val service = bluetoothGatt?.getService(serviceUuid)
        return service?.getCharacteristic(characteristicUuid)
    }

    /**
     * set Characteristic notification
     * @param characteristic need enable notification characteristic
     * @param enable set notification enable or disable
     */
    private fun setNotification(characteristic: BluetoothGattCharacteristic?, enable: Boolean): Boolean? {
        if (characteristic == null) {
            return false
        }
        // Only a characteristic with the notify property goes to setCharacteristicNotification.
        return if (characteristic.properties and
            BluetoothGattCharacteristic.PROPERTY_NOTIFY > 0
        ) {
            bluetoothGatt?.setCharacteristicNotification(characteristic, enable)
        } else {
            false
        }
    }

    /**
     * set Descriptor
     * @param characteristic need changed descriptor characteristic
     * @param uuid notification enable / disable descriptor uuid
     * @param onNotify descriptor NotificationValue
     */
    private fun setDescriptor(characteristic: BluetoothGattCharacteristic?, uuid: UUID, onNotify: Boolean): Boolean? {
        val descriptor = characteristic?.getDescriptor(uuid)?.apply {
            value = if (onNotify) {
                BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
            } else {
                BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
            }
        }

        // Setting descriptor
        // if descriptor null, result false
        if (descriptor == null) {
            return false
        }
        return bluetoothGatt?.writeDescriptor(descriptor)
    }

    /**
     * Confirm connection and write descriptor value
     */
    private fun confirmBondWriteDescriptor(descriptor: BluetoothGattDescriptor): Boolean? {
        val device = bluetoothGatt?.device
        val listener = object : BleBondManager.PairingBroadcastReceiver.Listener {
            override fun onBondSuccess() {
                bleLogger?.i("[BLE][Device] Bond Success")
                bluetoothGatt?.writeDescriptor(descriptor)
            }

            override fun onTimeout() {
                // Execute whether pairing fails or succeeds, but it may actually have failed.
                bluetoothGatt?.writeDescriptor(descriptor)
            }
        }

        // When BOND_NONE, the descriptor write goes out right away and the listener may send it
        // again once bonding finishes or times out, so it can be written twice. When BOND_BONDING,
        // only the listener writes it. Any other state returns false and nothing is written.
        when (device?.bondState) {
            BluetoothDevice.BOND_NONE -> {
                bleBondManager.create(context, listener)
                bleLogger?.i("[BLE][Device] Wait for BOND to complete")
                bluetoothGatt?.writeDescriptor(descriptor)
                return true
            }
            BluetoothDevice.BOND_BONDING -> {
                bleBondManager.create(context, listener)
                return true
            }
            BluetoothDevice.BOND_BONDED -> {
                return bluetoothGatt?.writeDescriptor(descriptor)
            }
            else -> return false
        }
    }

    /**
     * Send Empty Message. for Each Message Type
     * @param type MessageType
     * @param delayMillis Deliver the message after a specified time
     */
    private fun sendMessage(type: Int, delayMillis: Long = 0) {
        // Every message uses 100 as its first argument to BleMessage.getMessage; type carries the
        // event code.
        handler.sendMessageDelayed(BleMessage.getMessage(BleMessage.BLUETOOTH_MANAGER, type), delayMillis)
    }

    /**
     * Send Message to MessageCallback. for Characteristic changed event
     * @param type MessageType
     * @param uuid notification occurrence Characteristic UUID
     * @param rawData notification occurrence Characteristic VALUE
     */
    private fun sendMessage(type: Int, uuid: UUID?, rawData: ByteArray?) {
        handler.sendMessage(BleMessage.getMessage(BleMessage.BLUETOOTH_MANAGER, type, Bundle().apply {
            if (rawData != null) {
                putAll(BleMessage.getRawDataBundle(rawData))
            }
            if (uuid != null) {
                putAll(BleMessage.getUuidBundle(uuid))
            }
        }))
    }

    /**
     * Send Message to MessageCallback. for BluetoothDevice
     * @param type MessageType
     * @param bluetoothDevice target BluetoothDevice
     */
    private fun sendMessage(type: Int, bluetoothDevice: BluetoothDevice?) {
        handler.sendMessage(BleMessage.getMessage(BleMessage.BLUETOOTH_MANAGER, type, Bundle().apply {
            if (bluetoothDevice != null) {
                putAll(BleMessage.getBluetoothDeviceBundle(bluetoothDevice))
            }
        }))
    }

    /**
     * The enable/disable outcome is inferred from the value the descriptor holds when the callback
     * runs, so a descriptor that is neither ENABLE_NOTIFICATION_VALUE nor null counts as a
     * disable. The last else branch cannot be reached.
     */
    private fun getDescriptorType(isGattSuccess: Boolean, descriptorValue: ByteArray?): Int {
        if (descriptorValue == null) {
            return UNKNOWN_ERROR
        }

        val isNotifyEnable = descriptorValue.equal(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)

        return when {
            // Descriptor Notify / Indicate Enable success
            isGattSuccess && isNotifyEnable -> DESCRIPTOR_ENABLE_SUCCESS

            // Descriptor Notify / Indicate Enable error
            !isGattSuccess && isNotifyEnable -> DESCRIPTOR_ENABLE_ERROR

            // Descriptor Notify / Indicate Disable success
            isGattSuccess && !isNotifyEnable -> DESCRIPTOR_DISABLE_SUCCESS

            // Descriptor Notify / Indicate Disable error
            !isGattSuccess && !isNotifyEnable -> DESCRIPTOR_DISABLE_ERROR

            else -> UNKNOWN_ERROR
        }
    }

    /**
     * Handler on the internal BLE thread for GATT callbacks.
     */
    private val osHandler = Handler(handlerThread.looper)
    private var bluetoothGattCallback = object : BluetoothGattCallback() {

        /**
         * Ble Disconnected / Connected callback
         */
        override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int) {
            super.onConnectionStateChange(gatt, status, newState)
            bleLogger?.i("[BLE][Gatt] Change Gatt Connection State $status -> $newState")
            when (newState) {
                BluetoothGatt.STATE_CONNECTED -> {
                    connected = true
                    connectedAt = SystemClock.uptimeMillis()
                    // The connected message is delayed 50 ms, while connected is set at once, so
                    // enableNotification and requestDisconnect already pass their checks before
                    // the listener hears of it.
                    sendMessage(CONNECT_SUCCESS, 50L)
                }

                BluetoothGatt.STATE_DISCONNECTED -> {
                    // Maps the GATT status to a reason code: 8 or 19 give 2, 133 gives 133, 22
                    // (ISSUE_BOND) gives 3, and anything else gives 1.
                    val reason = when {
                        status == 8 ||
                                status == 19 -> {
                            DISCONNECT_FROM_DEVICES
                        }
                        status == GATT_STATE_133 -> {
                            DISCONNECT_FROM_GATT_STATE_133
                        }
                        status == ISSUE_BOND -> {
                            DISCONNECT_FROM_BOND_ERROR
                        }
                        else -> DISCONNECT_FROM_APP
                    }

                    // reason, delayTime: a drop within those 50 ms waits for the connected message,
                    // so the listener hears the two in order.
                    if (connected) {
                        sendMessage(reason, maxOf(0L, connectedAt + 50L - SystemClock.uptimeMillis()))
                        connected = false
                    } else {
                        // A drop before STATE_CONNECTED was ever reported sends 102 instead of a
                        // reason code; after status 133 it is held back 5000 ms, otherwise it is
                        // posted at once.
                        sendMessage(BLUETOOTH_CONNECT_FAIL, if (status == GATT_STATE_133) {
                            GATT_STATE_133_DELAY
                        } else {
                            0L
                        })
                    }

                    // Every disconnect closes and drops the BluetoothGatt, so bleStatus reads
                    // STATE_DISCONNECTED again and a later connect() is allowed to run.
                    internalClose()
                }
            }
        }

        /**
         * Discover services callback
         */
        override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {
            bleLogger?.i("[BLE][Gatt] Services Discovered status:$status")
            // serviceUuid is whatever discoverServices stored last; a missing service triggers
            // disconnect and still sends -5.
            val service = gatt?.getService(serviceUuid)
            if (service == null) {
                disconnect()
            }
            // The status argument is not checked, so a failed discovery that still returns the
            // service counts as success (5).
            sendMessage(if (service != null) {
                DISCOVER_SERVICE_FOUND_SUCCESS
            } else {
                DISCOVER_SERVICE_NOT_FOUND_ERROR
            })
        }

        /**
         * Characteristic notification to BleManager callback
         */
        override fun onCharacteristicChanged(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?) {
            bleLogger?.i("[BLE][Gatt] Characteristic Changed ${characteristic?.value.contentToString()}")
            // A null gatt or value reports -12 with whatever UUID is known, possibly none.
            if (gatt == null || characteristic?.value == null) {
                sendMessage(CHANGE_CHARACTERISTIC_ERROR, characteristic?.uuid, null)
                return
            }
            sendMessage(CHANGE_CHARACTERISTIC_SUCCESS, characteristic.uuid, characteristic.value)
        }

        /**
         * Characteristic write to BleManager callback
         */
        override fun onCharacteristicWrite(
            gatt: BluetoothGatt?,
            characteristic: BluetoothGattCharacteristic?,
            status: Int
        ) {
            bleLogger?.i("[BLE][Gatt] Characteristic Write status:$status ${characteristic?.value.contentToString()}")
            writeTimeoutHandler.removeCallbacks(writeTimeoutRunnable)
            // A write succeeds only with GATT_SUCCESS and a non-null value; the timeout is
            // cancelled in both cases.
            if (status != BluetoothGatt.GATT_SUCCESS || characteristic?.value == null) {
                sendMessage(WRITE_CHARACTERISTIC_ERROR, characteristic?.uuid, null)
                return
            }

            sendMessage(WRITE_CHARACTERISTIC_SUCCESS, characteristic.uuid, characteristic.value)
        }

        /**
         * Descriptor wrote to BleManager callback
         */
        override fun onDescriptorWrite(gatt: BluetoothGatt?, descriptor: BluetoothGattDescriptor?, status: Int) {
            bleLogger?.i("[BLE][Gatt] Descriptor Write status:$status ${descriptor?.value.contentToString()}")
            // Descriptor Notify / Indicate Enable check
            val enableNotifyResult = status == BluetoothGatt.GATT_SUCCESS
            sendMessage(getDescriptorType(enableNotifyResult, descriptor?.value), descriptor?.characteristic?.uuid, null)
        }

        override fun onMtuChanged(gatt: BluetoothGatt?, mtu: Int, status: Int) {
            bleLogger?.i("[BLE][Gatt] Mtu Changed status:$status $mtu")
            needExchangeMtu = false
            sendMessage(
                if (gatt != null) {
                    REQUEST_MTU_SIZE_SUCCESS
                } else {
                    REQUEST_MTU_SIZE_ERROR
                }
            )
        }
    }

    /**
     * Reports a write timeout when onCharacteristicWrite is not called
     * within WRITE_TIMEOUT_MS after a characteristic write.
     */
    private val writeTimeoutHandlerThread = HandlerThread("WriteTimeoutHandlerThread").also {
        it.start()
    }
    private val writeTimeoutHandler = Handler(writeTimeoutHandlerThread.looper)
    private val writeTimeoutRunnable = Runnable {
        sendMessage(WRITE_CHARACTERISTIC_TIMEOUT)
    }

    fun getConnectionServiceCharacteristic(): BluetoothGattCharacteristic? {
        return getCharacteristic(ConnectionServiceConst.ServiceUUID, ConnectionServiceConst.CharacteristicUUID)
    }

    /*
    Send Set Bondable Mode Command
     */
    fun sendSetBondableMode(characteristic: BluetoothGattCharacteristic, clientId: ByteArray) {
        bleLogger?.i("[BLE][Gatt] Send Set Bondable Mode Command")

        // Command layout: 1, the first two clientId bytes, 1, then the 16 bytes of the connection
        // service UUID, 20 bytes in all. clientId must hold at least 2 bytes or indexing throws.
        val commandByteArray: ByteArray = byteArrayOf() +
                ConnectionServiceConst.CommandID.SET_BONDABLE_MODE.toByte() +
                byteArrayOf(clientId[0], clientId[1]) +
                ConnectionServiceConst.Status.ENABLE.toByte() +
                hexStringToByteArray(ConnectionServiceConst.ServiceUUID.toString().replace("-", ""))

        characteristic.value = commandByteArray

        // Unlike writeCharacteristic, this write neither arms the timeout nor reports a rejected
        // write.
        bluetoothGatt?.writeCharacteristic(characteristic)
    }

    private fun hexStringToByteArray(hexString: String): ByteArray {
        // Each two-character pair is parsed as one byte, e.g. "1a" becomes 0x1A; an odd length
        // leaves a one-character last chunk.
        return hexString.chunked(2)
            .map { it.uppercase(Locale.US).toInt(16).toByte() }
            .toByteArray()
    }

    companion object {
        private const val WRITE_TIMEOUT_MS = 300L
    }
}
