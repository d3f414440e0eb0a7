/*
 * Finds a sensor device behind a Bluetooth audio (A2DP) connection, connects to it and forwards
 * its compass yaw, pitch, roll and accuracy to a callback interface. DiscoverSoundARDevice checks
 * permissions and the adapter, posts a bridge timeout, asks for an A2DP profile proxy and
 * registers a broadcast receiver. Whichever of the proxy or the receiver first yields an A2DP
 * device address hands it to DeviceDiscoverer. onDiscover then builds a SensorDevice, and the
 * caller goes on with ConnectToSoundARDevice and StartSoundARSensorSession. The listeners, the
 * receiver, the timeout runnable and the public methods all coordinate through the flags in one
 * DeviceState.
 */
package com.calrarix.ingress.soundarbridge

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import androidx.core.app.ActivityCompat
import jp.co.draratro.hes.device.comm.discoverylib.DeviceDiscoverer
import jp.co.draratro.hes.device.comm.discoverylib.data.DeviceExtraData
import jp.co.draratro.hes.device.comm.discoverylib.enums.ConnectableType
import jp.co.draratro.hes.device.comm.discoverylib.enums.DiscoverErrorType
import jp.co.draratro.hes.device.comm.sensorlib.SensorDevice
import jp.co.draratro.hes.device.comm.sensorlib.SensorDeviceFactory
import jp.co.draratro.hes.device.comm.sensorlib.callback.SetAxisSensorConfigCallback
import jp.co.draratro.hes.device.comm.sensorlib.data.AxisSensorsConfig
import jp.co.draratro.hes.device.comm.sensorlib.data.CompassData
import jp.co.draratro.hes.device.comm.sensorlib.data.SensorData
import jp.co.draratro.hes.device.comm.sensorlib.enums.AxisSensorConfigChangedReason
import jp.co.draratro.hes.device.comm.sensorlib.enums.AxisSensorType
import jp.co.draratro.hes.device.comm.sensorlib.enums.CommunicationErrorType
import jp.co.draratro.hes.device.comm.sensorlib.enums.ConnectionErrorType
import jp.co.draratro.hes.device.comm.sensorlib.enums.DisconnectReason
import kotlin.LazyThreadSafetyMode

class SoundARBridge(ctx: Context, callbacks: SoundARCallbackInterface) {
    companion object {
        private const val LOG_TAG = "IngressSoundARBridge"
    }

    /**
     * Used both for the bridge's own timeout runnable and as the time limit passed to
     * DeviceDiscoverer.startDiscover, so either path gives up after 30 s.
     */
    private val DISCOVERY_TIMEOUT_MS: Long = 30000
    /**
     * SharedPreferences file and key holding the Bluetooth address of the last device reported by
     * onDiscover; it decides whether onDiscover connects at once or only reports a detection.
     */
    private val SHARED_PREF_NAME = "IngressWalkaboutDeviceUUID"
    private val SHARED_PREF_KEY = "DeviceUUID"
    private val BLUETOOTH_SCAN_PERMISSION = Manifest.permission.BLUETOOTH_SCAN
    private val BLUETOOTH_CONNECT_PERMISSION = Manifest.permission.BLUETOOTH_CONNECT
    private val PERMISSION_CODE = 1331

    /**
     * Progress flags shared by every callback path. scanning means the bridge has started a
     * search, and discovering means DeviceDiscoverer has been started with an address. The other
     * flags track the connection, receiver registration and whether the sensor config was
     * acknowledged.
     */
    class DeviceState {
        var scanning = false
        var isConnected = false
        var isConnecting = false
        var discovering = false
        var broadcastReceiverEnabled = false
        var sensorEnabled = false
    }

    /**
     * Last A2DP proxy handed to onServiceConnected, kept so the timeout runnable or the receiver
     * can close it.
     */
    private var bluetoothProxy : BluetoothProfile? = null

    /**
     * Backed by a dedicated HandlerThread created in init, so discoveryTimeout runs on that thread
     * rather than the caller's.
     */
    private val handler: Handler
    private val handlerThread: HandlerThread
    private var context: Context
    private var deviceState: DeviceState
    private var soundARCallbackFunctions: SoundARCallbackInterface
    /**
     * Null until onDiscover gets a CONNECTABLE result; the connect and sensor methods do nothing
     * while it is null.
     */
    private var sensorDevice: SensorDevice? = null
    private var debugLogsEnabled = false

    /**
     * PUBLICATION lets concurrent first reads each compute the value while only the first stored
     * result is kept. BluetoothManager.getAdapter is null on hardware without Bluetooth, and
     * startDiscover treats that like a disabled adapter.
     */
    private val bluetoothAdapter: BluetoothAdapter? by lazy(LazyThreadSafetyMode.PUBLICATION) {
        val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        bluetoothManager.adapter
    }

    /**
     * Keeps DeviceState in step with the sensor link and turns each event into the matching
     * interface callback.
     */
    private val sensorDeviceListener: SensorDevice.Listener =
            object : SensorDevice.Listener {
                override fun onConnected() {
                    addLog("[SensorDevice]", "onConnected")
                    deviceState.isConnected = true
                    deviceState.isConnecting = false
                    soundARCallbackFunctions.OnSoundARConnectionCallback()
                }

                // sensorEnabled is cleared too, because a sensor config does not outlive the link,
                // so a new session is needed after reconnecting.
                override fun onDisconnected(disconnectReason: DisconnectReason) {
                    addLog("[SensorDevice]", "onDisconnected, reason=${disconnectReason}")
                    deviceState.isConnected = false
                    deviceState.sensorEnabled = false
                    soundARCallbackFunctions.OnSoundARDisconnectionCallback(disconnectReason.toString())
                }
                // Clears only isConnecting, which lets ConnectToSoundARDevice try again.
                override fun onConnectionError(connectionError: ConnectionErrorType) {
                    deviceState.isConnecting = false
                    addLog("[SensorDevice]", "onConnectionError, type=${connectionError}")
                    soundARCallbackFunctions.OnSoundARConnectionCallbackError(connectionError.toString())
                }

                override fun onCommunicationError(communicationError: CommunicationErrorType) {
                    addLog("[SensorDevice]", "onCommunicationError, type=${communicationError}")
                }

                // Only the COMPASS entry is forwarded; the ACC, GYRO and MAG data enabled by
                // enableSensors reach this method but are dropped.
                override fun onAxisSensorData(sensorData: HashMap<AxisSensorType, SensorData>) {
                    if (sensorData.containsKey(AxisSensorType.COMPASS)) {
                        val data = sensorData[AxisSensorType.COMPASS] as CompassData
                        soundARCallbackFunctions.OnSoundARSensorCompassDataCallback(data.yaw,data.pitch,data.roll,data.accuracy)
                        addLog("[SensorDevice]", "onAxisSensorData: $data")
                    }
                }

                override fun onAxisSensorDataError(communicationError: CommunicationErrorType) {
                    addLog("[SensorDevice]", "onAxisSensorDataError, error=${communicationError}")
                }

                override fun onAxisSensorConfigChanged(reason: AxisSensorConfigChangedReason, axisSensorsConfig: HashMap<AxisSensorType, AxisSensorsConfig>) {
                    addLog("[SensorDevice]", "onAxisSensorConfigChanged, reason=${reason}, config=${axisSensorsConfig}")
                }
            }

    private val discoveryListener: DeviceDiscoverer.Listener =
            object : DeviceDiscoverer.Listener {
                // Reacts to each discovery result by its sensorServiceConnectable type. Only
                // CONNECTABLE creates a SensorDevice, and the two not-ready types stop discovery
                // and report the sensor as disabled. Unsupported types are only logged, and
                // discovery is not stopped for them.
                override fun onDiscover(bluetoothAddress: String, deviceExtraData: DeviceExtraData) {
                    addLog("[onDiscover]", "($bluetoothAddress) ($deviceExtraData)")
                    when (val sensorServiceConnectable = deviceExtraData.sensorServiceConnectable) {
                        ConnectableType.CONNECTABLE -> {
                            //Connect to new device using sensorDevice.
                            addLog("[onDiscover]", "Device found. Connecting")
                            // Discovery is stopped before the device is built, so that a second
                            // CONNECTABLE result cannot replace sensorDevice mid-setup.
                            stopDiscover()
                            val clientId = byteArrayOf(0x00.toByte(),0x19.toByte())
                            sensorDevice = SensorDeviceFactory.createSensorDevice(context, bluetoothAddress,clientId)
                            if(sensorDevice == null){
                                addLog("[Sensor]", "Failed to generate SensorDevice ")
                                return
                            }
                            sensorDevice?.addListener(sensorDeviceListener)
                            sensorDevice?.setLogOutput(true)
                            // A device object that already reports a live link gets onConnected
                            // raised by hand, so the flags and the caller's callback match the
                            // link state.
                            if (sensorDevice?.isConnected == true) {
                                sensorDeviceListener.onConnected()
                            }

                            var sharedPrefs = context.getSharedPreferences(SHARED_PREF_NAME, Activity.MODE_PRIVATE)
                            // A stored address equal to the new one means this device was reported
                            // before, so it connects at once. Otherwise the caller gets
                            // OnSoundARDeviceDetectedCallback with connectedDeviceName1 and the
                            // address is saved. The next discovery of that address then connects
                            // automatically, and until then ConnectToSoundARDevice can do it.
                            if(sharedPrefs.getString(SHARED_PREF_KEY, "") == bluetoothAddress)
                            {
                                deviceState.isConnecting = true;
                                sensorDevice?.connect()
                            }
                            else{
                                soundARCallbackFunctions.OnSoundARDeviceDetectedCallback(deviceExtraData.connectedDeviceName1)
                                val editor = sharedPrefs.edit()
                                editor.putString(SHARED_PREF_KEY, bluetoothAddress)
                                // commit writes synchronously, so the stored address is in place
                                // before onDiscover returns.
                                editor.commit()
                            }
                        }
                        ConnectableType.CONNECTABLE_CALIBRATION_NOT_COMPLETED, ConnectableType.NOT_CONNECTABLE_SOUND_AR_OFF -> {
                            addLog("[Error]", "Sensor is not enabled or Calibrated. Open Headphones Connect and enable it")
                            stopDiscover()
                            soundARCallbackFunctions.OnSoundARSensorDisabled()
                        }
                        ConnectableType.NOT_CONNECTABLE_UNSUPPORTED, ConnectableType.NOT_CONNECTABLE_UNSUPPORTED_SIDE -> {
                            addLog("[Error]", "Unsupported device found")
                        }
                        else -> {
                        }
                    }
                }

                // The discoverer's own DISCOVER_TIMEOUT is reported through the same callback as
                // the bridge's timeout runnable. Every other error type reaches
                // OnBluetoothDetectionError as its enum name. Both flags are cleared, so the
                // receiver again accepts A2DP events.
                override fun onError(discoverErrorType: DiscoverErrorType) {
                    addLog("[Discover]", discoverErrorType.toString())
                    deviceState.scanning = false;
                    deviceState.discovering = false;
                    if (discoverErrorType == DiscoverErrorType.DISCOVER_TIMEOUT) {
                        soundARCallbackFunctions.OnSoundARDeviceDetectionTimeOut()
                    } else
                        soundARCallbackFunctions.OnBluetoothDetectionError(discoverErrorType.toString())
                }
            }

        private var discoverer: DeviceDiscoverer? = null

            /**
             * Receives the A2DP proxy asked for in startDiscover. Any device already connecting or
             * connected supplies the address for DeviceDiscoverer.
             */
            private var onServiceListener = object : BluetoothProfile.ServiceListener {
                override fun onServiceConnected(profile: Int, proxy: BluetoothProfile?) {
                    val states = intArrayOf(
                            BluetoothProfile.STATE_CONNECTING,
                            BluetoothProfile.STATE_CONNECTED
                    )
                    addLog("[Discover]", "onServiceConnected")
                    addLog("[Discover]", "states ${states}")
                    var address: String? = null
                    if (profile == BluetoothProfile.A2DP) {
                        // Kept so the timeout runnable or the broadcast receiver can close this
                        // proxy later.
                        this@SoundARBridge.bluetoothProxy = proxy
                        // Example: with one paired headset connected, the list holds one device
                        // and address becomes that device's address; only the first entry is used
                        // when several match.
                        val devices = proxy?.getDevicesMatchingConnectionStates(states)
                        if (devices?.size != 0) {
                            if (devices != null) {
                                address = devices[0]?.address
                            }
                            // The proxy is closed here only when a matching device was found.
                            // Otherwise it stays open until the timeout runnable or the broadcast
                            // receiver closes it through bluetoothProxy.
                            bluetoothAdapter?.closeProfileProxy(BluetoothProfile.A2DP, proxy)
                            addLog("[Discover]", " Devices found")
                        }
                    }
                    addLog("[Discover]", "address ${address}")
                    // From here the discoverer's timeout governs, so the bridge timeout is removed
                    // to avoid reporting two timeouts.
                    if (address != null) {
                        handler.removeCallbacks(discoveryTimeout)
                        deviceState.discovering = true;
                        // Stopping first restarts a discovery that is already running, instead of
                        // starting a second one.
                        discoverer?.stopDiscover()
                        discoverer?.startDiscover(address, DISCOVERY_TIMEOUT_MS)
                    }
                }

                override fun onServiceDisconnected(profile: Int) {
                    // Nothing to do
                }
            }

            /**
             * Fires DISCOVERY_TIMEOUT_MS after startDiscover unless the proxy or the receiver
             * found an address first. It clears scanning but leaves discovering unchanged.
             */
            private val discoveryTimeout = object : Runnable {
                override fun run() {
                    bluetoothAdapter?.closeProfileProxy(BluetoothProfile.A2DP, this@SoundARBridge.bluetoothProxy)
                    deviceState.scanning = false;
                    soundARCallbackFunctions.OnSoundARDeviceDetectionTimeOut()
                }
            }

            /**
             * Every log line of the class goes through here; SetDebugLogEnabled turns all of them
             * on or off together.
             */
            private fun addLog(tag: String, log: String) {
                if (debugLogsEnabled) {
                    Log.d(LOG_TAG, "$tag: $log");
                }
            }

            /**
             * Starts the two ways of finding an A2DP address, the proxy query and the
             * connection-state receiver, under one timeout. Any failure clears scanning and
             * reports OnBluetoothDetectionError, with no timeout posted.
             */
            private fun startDiscover() {
                addLog("[Discover]", "Start Discover")
                deviceState.scanning = true
                // When permissions are missing, the request is only issued and this attempt fails
                // at once, so the caller must call DiscoverSoundARDevice again after the user
                // grants them.
                if(CheckAndRequestPermissions()) {
                    val bluetoothAdapter = this.bluetoothAdapter
                    if(bluetoothAdapter != null && bluetoothAdapter.isEnabled) {
                        // The timeout is posted before the proxy is requested. If no A2DP device
                        // turns up, from either the proxy or the broadcast receiver, within
                        // DISCOVERY_TIMEOUT_MS (30 s), the caller gets a detection timeout.
                        // A repeated discovery restarts the bridge timeout instead of adding a
                        // second one, so one timeout is reported.
                        handler.removeCallbacks(discoveryTimeout)
                        handler.postDelayed(discoveryTimeout, DISCOVERY_TIMEOUT_MS)
                        this.bluetoothAdapter?.getProfileProxy(context, onServiceListener, BluetoothProfile.A2DP)
                        addLog("[Discover]", "Register receiver")

                        StartBroadcastReceiver()

                        return
                    }
                }
                addLog("[Discover]", "Missing Permissions or bluetooth adapter disabled")
                deviceState.scanning = false;
                soundARCallbackFunctions.OnBluetoothDetectionError("Missing Permissions or bluetooth adapter disabled")
            }

            /**
             * Clears both flags, so btReceiver stops ignoring broadcasts; the receiver itself
             * stays registered.
             */
            private fun stopDiscover() {
                addLog("[Discover]", "STOP Discover")
                deviceState.scanning = false;
                deviceState.discovering = false;
                discoverer?.stopDiscover()
            }

            /**
             * Asks for ACC, GYRO, MAG and COMPASS with the same AxisSensorsConfig values.
             * sensorEnabled is set only when the device answers with success, so
             * IsSoundARSensorActive stays false until then. An error is only logged.
             */
            private fun enableSensors() {
                addLog("[Sensor]", "Enable Sensors")

                sensorDevice?.setAxisSensorConfig(hashMapOf(
                        AxisSensorType.ACC to AxisSensorsConfig(25, 40),
                        AxisSensorType.GYRO to AxisSensorsConfig(25, 40),
                        AxisSensorType.MAG to AxisSensorsConfig(25, 40),
                        AxisSensorType.COMPASS to AxisSensorsConfig(25, 40)

                ), object :
                    SetAxisSensorConfigCallback {
                    override fun onResponse(success: Boolean) {
                        addLog("[EnableSensor]", "onResponse $success")
                        if(success){
                            deviceState.sensorEnabled = true
                        }
                    }
                    override fun onError(communicationError: CommunicationErrorType) {
                        addLog("[EnableSensor]", "onError $communicationError")
                    }
                })
            }

            private fun disableSensors() {
                addLog("[Sensor]", "Disable Sensors")
                // Sends an empty config map, naming no sensors.
                sensorDevice?.setAxisSensorConfig(hashMapOf(
                ), object :
                    SetAxisSensorConfigCallback {
                    override fun onResponse(success: Boolean) {
                        addLog("[DisableSensor]", "onResponse $success")
                        if(success){
                            deviceState.sensorEnabled = false
                        }
                    }
                    override fun onError(communicationError: CommunicationErrorType) {
                        addLog("[DisableSensor]", "onError $communicationError")
                    }
                })
                // Cleared at once, whatever the response, so IsSoundARSensorActive reports false
                // right after the call even if the request later fails.
                deviceState.sensorEnabled = false
            }

            /**
             * Second source of an A2DP address, for headsets that connect after discovery started,
             * when the proxy found none.
             */
            private val btReceiver: BroadcastReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    addLog("[Discover]", "Broadcast onReceive")
                    // Events are ignored while a connection is pending or live, or while the
                    // discoverer already runs. That stops a later headset event from restarting
                    // discovery mid-connection.
                    if (deviceState.isConnecting || deviceState.isConnected || deviceState.discovering) {
                        return;
                    }
                    val action: String? = intent?.action

                    // The -1 default marks a missing extra, which the condition below rejects.
                    val state: Int? = intent?.getIntExtra(BluetoothProfile.EXTRA_STATE, -1)
                    val btDevice: BluetoothDevice? =
                            intent?.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
                    addLog("[Discover]", "Action: $action , State: $state , Device: $btDevice")
                    if (action != null && action == BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED
                            && state != -1
                            && (state == BluetoothProfile.STATE_CONNECTING
                                    || state == BluetoothProfile.STATE_CONNECTED)
                            && btDevice != null
                            ) {
                        addLog("[Discover]", "detected new device")
                        var address = btDevice?.address ?: null
                        addLog("[Discover]", "address ${address}")
                        if(address != null) {
                            // Discovery has its own timeout, reported through onError. The
                            // bridge's own timeout runnable is removed so that only one timeout is
                            // ever reported, and the A2DP proxy it would have closed is closed here.
                            handler.removeCallbacks(discoveryTimeout)
                            bluetoothAdapter?.closeProfileProxy(BluetoothProfile.A2DP, bluetoothProxy)
                            deviceState.discovering = true;
                            discoverer?.stopDiscover()
                            discoverer?.startDiscover(address, DISCOVERY_TIMEOUT_MS)
                        }
                    }
                }

            }

        /**
         * Runs after all property initializers above, which go in declaration order, so
         * discoveryListener already exists when the DeviceDiscoverer is built.
         */
        init {
            handlerThread = HandlerThread("SoundARBridgeThread")
            handlerThread.start()
            handler = Handler(handlerThread.looper)
            context = ctx
            deviceState = DeviceState()
            soundARCallbackFunctions = callbacks
            discoverer = DeviceDiscoverer(context, discoveryListener)
        }

        fun DiscoverSoundARDevice() {
            startDiscover()
        }

        fun ConnectToSoundARDevice() {
            // Guards against issuing connect twice while one attempt is still pending, and against
            // a connect before any sensor was found, which would never end its connecting state.
            if (sensorDevice != null && !deviceState.isConnected && !deviceState.isConnecting) {
                deviceState.isConnecting = true;
                sensorDevice?.connect()
            }
        }

        /**
         * The receiver is unregistered first. Once onDisconnected clears isConnected, a later A2DP
         * event could otherwise start discovery again.
         */
        fun DisconnectFromSoundARDevice() {
            if (deviceState.isConnected) {
                StopBroadcastReceiver()
                sensorDevice?.disconnect()
            }
        }

        /**
         * True only when the bridge's flag and the device object's own state both report a
         * connection.
         */
        fun IsConnected(): Boolean {
            return deviceState.isConnected && sensorDevice?.isConnected == true
        }

        /**
         * Needs a connected sensorDevice to take effect; with none, nothing is sent and the active
         * flag stays unchanged.
         */
        fun StartSoundARSensorSession() {
            enableSensors()
        }

        fun StopSoundARSensorSession() {
            disableSensors()
        }

        fun IsSoundARSensorActive(): Boolean {
            return deviceState.sensorEnabled
        }

        fun SetDebugLogEnabled(enable: Boolean) {
            debugLogsEnabled = enable;
        }

        /**
         * The flag keeps registration paired. Repeated calls are no-ops, and StopBroadcastReceiver
         * never unregisters a receiver that is not registered, which Android rejects with
         * IllegalArgumentException.
         */
        fun StartBroadcastReceiver(){
            if(!deviceState.broadcastReceiverEnabled) {
                var filterAudio =
                        IntentFilter(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
                context.registerReceiver(btReceiver, filterAudio)
                deviceState.broadcastReceiverEnabled = true;
            }
        }

        fun StopBroadcastReceiver(){
            if(deviceState.broadcastReceiverEnabled) {
                context.unregisterReceiver(btReceiver)
                deviceState.broadcastReceiverEnabled = false
            }
        }

        /**
         * Returns true only when every required permission is already granted. Otherwise it
         * requests the missing ones and returns false at once, and the result arrives in the
         * Activity's onRequestPermissionsResult under PERMISSION_CODE. It casts context to
         * Activity, so the bridge must be built with an Activity whenever permissions may be
         * missing.
         */
        fun CheckAndRequestPermissions(): Boolean{
            // Above Android 11 (R), that is API 31 and later, Bluetooth scanning and connecting
            // need BLUETOOTH_SCAN and BLUETOOTH_CONNECT; older versions need ACCESS_FINE_LOCATION
            // instead.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.R){
                if (context.checkSelfPermission(this.BLUETOOTH_SCAN_PERMISSION) !=  PackageManager.PERMISSION_GRANTED
                        || context.checkSelfPermission(this.BLUETOOTH_CONNECT_PERMISSION) !=  PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(context as Activity, arrayOf(this.BLUETOOTH_SCAN_PERMISSION,this.BLUETOOTH_CONNECT_PERMISSION), this.PERMISSION_CODE)
                    return false;
                }
            }
            else{
                if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) !=  PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(context as Activity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), this.PERMISSION_CODE)
                    return false;
                }
            }
            return true;
        }
}
