/*
 * Gives access to the device's Bluetooth adapter, its BLE scanner and its enabled state. The
 * adapter is looked up once and then kept, while the scanner and the enabled state are read again
 * on each call.
 */
package jp.co.draratro.hes.device.comm.discoverylib.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.content.Context

class DiscoverManager(private val context: Context) {
    /**
     * BluetoothAdapter
     */
    private val bluetoothAdapter: BluetoothAdapter? by lazy(LazyThreadSafetyMode.PUBLICATION) {
        val bluetoothManager: BluetoothManager =
            context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        return@lazy bluetoothManager.adapter
    }

    /**
     * BluetoothLeScanner
     * Fetched on each call: the scanner is null while Bluetooth is off.
     */
    fun getLeScanner(): BluetoothLeScanner? = bluetoothAdapter?.bluetoothLeScanner

    /**
     * Returns null when the device has no Bluetooth adapter, so callers must tell null apart from
     * false.
     */
    fun isEnable(): Boolean? {
        return bluetoothAdapter?.isEnabled
    }
}
