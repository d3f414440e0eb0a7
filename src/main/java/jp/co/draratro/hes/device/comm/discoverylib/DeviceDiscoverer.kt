/*
 * Runs a Bluetooth LE scan and reports only those devices whose advertised unique ID matches a
 * hash of one of the caller's addresses. startDiscover stores the address set, clears the
 * seen-device map and starts the scan. scanCallback then parses, filters and de-duplicates each
 * result before calling the listener. A delayed runnable on a private HandlerThread stops the scan
 * and reports a timeout, and stopDiscover cancels that runnable and quits the thread.
 */
package jp.co.draratro.hes.device.comm.discoverylib

import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Context
import android.os.Handler
import android.os.HandlerThread

import java.util.concurrent.ConcurrentHashMap

import jp.co.draratro.hes.device.comm.discoverylib.bluetooth.DiscoverManager
import jp.co.draratro.hes.device.comm.discoverylib.bluetooth.config.DiscoverConfig
import jp.co.draratro.hes.device.comm.discoverylib.data.DeviceExtraData
import jp.co.draratro.hes.device.comm.discoverylib.dataModel.ExtraDataModel
import jp.co.draratro.hes.device.comm.discoverylib.enums.DiscoverErrorType
import jp.co.draratro.hes.device.comm.discoverylib.util.HashCode

/**
 * デバイスの探索を行うクラス
 * 本クラスを使用することでデバイスの発見が可能
 *
 * @see DiscoverManager DiscoverManager 詳細な情報が必要な場合はこのクラスを使用します
 */
class DeviceDiscoverer(private val context: Context, private val listener: Listener) {

    /**
     * Replaced on every startDiscover and read by scanCallback; while it is empty, no result can
     * match, so nothing is reported.
     */
    private var bluetoothA2DPAddressArray: Set<String> = emptySet()

    private val discoverManager = DiscoverManager(context)

    private var handlerThread = HandlerThread("DeviceDiscovererThread")

    /**
     * Starts the thread before handler is built, because initializers run in declaration order and
     * a thread that has not started gives no looper.
     */
    init {
        handlerThread.start()
    }

    private var handler = Handler(handlerThread.looper)

    /**
     * Maps each address to its last reported extra data; it is a concurrent map because scan
     * callbacks and startDiscover may touch it from different threads.
     */
    private val discoveredDeviceMap = ConcurrentHashMap<String, DeviceExtraData>()

    private var scanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult?) {
            super.onScanResult(callbackType, result)
            result ?: return

            val model = ExtraDataModel(result)
            // A result is dropped silently if it fails analysis or yields no extra data or no
            // address.
            if (!model.analyze()) {
                return
            }

            val extraData = model.getExtraData() ?: return
            val address = result.device?.address ?: return

            // 設定されているアドレスのＳＨＡ−１と 受信側のユニークＩＤが一致するか調べる
            var matched = false
            bluetoothA2DPAddressArray.forEach { configuredAddress ->
                if (HashCode.getSha1TwoByte(configuredAddress) == extraData.uniqueId) {
                    matched = true
                }
            }
            if (!matched) {
                return
            }

            //　既に検出しているデバイスを更新
            discoveredDeviceMap[address]?.let { device ->
                if (device == extraData) {
                    return
                }
            }
            discoveredDeviceMap[address] = extraData

            // デバイスが見つかったことを通知
            listener.onDiscover(address, extraData)
        }

        // Every scan failure code maps to DISCOVER_ERROR, and the code itself is not passed on.
        override fun onScanFailed(errorCode: Int) {
            super.onScanFailed(errorCode)
            // エラーを通知
            listener.onError(DiscoverErrorType.DISCOVER_ERROR)
        }
    }

    /**
     * Runs on handlerThread when the timeout expires; if Bluetooth has since been turned off, the
     * listener gets BLUETOOTH_DISABLED instead of DISCOVER_TIMEOUT and the scan is not stopped
     * here.
     */
    private val runnable: Runnable = Runnable {
        if (!isLeEnabled()) {
            return@Runnable
        }

        // スキャンを停止させる
        discoverManager.getLeScanner()?.stopScan(scanCallback)

        // エラーを通知
        listener.onError(DiscoverErrorType.DISCOVER_TIMEOUT)
    }

    companion object {
        /**
         * インスタンスを生成します
         * @param context Context
         * @param listener 探索のEventを受け取るListener
         */
        @JvmStatic
        fun create(context: Context, listener: Listener): DeviceDiscoverer {
            return DeviceDiscoverer(context, listener)
        }

        /**
         * 本ライブラリのバージョンを文字列にて返却します
         * 例: 1.0
         */
        val version: String
            get() {
                return "1.1.0"
            }
    }

    /**
     * 探索のEventを受け取るListener
     */
    interface Listener {
        fun onDiscover(bluetoothAddress: String, deviceExtraData: DeviceExtraData)

        fun onError(discoverErrorType: DiscoverErrorType)
    }

    /**
     * デバイスの探索を開始します
     * @param bluetoothA2DPAddress 接続したいデバイスのBluetooth A2DPのMACアドレス Android側のBluetooth A2DPのアドレスを使用します
     * @param durationMs タイムアウトを設定します(0に設定するとタイムアウトが無効になります),
     * タイムアウトが発生すると探索を終了して, リスナーにタイムアウトを通知します
     */
    @JvmOverloads
    fun startDiscover(bluetoothA2DPAddress: String, durationMs: Long = 0) {
        // Wraps the single address in a one-element set, so both overloads share one path.
        startDiscover(setOf(bluetoothA2DPAddress), durationMs)
    }

    /**
     * デバイスの探索を開始します 見つかるべきデバイスが複数ある場合に使用します
     * @param bluetoothA2DPAddressArray 接続したいデバイスのBluetooth A2DPのMACアドレス Android側のBluetooth A2DPのアドレスを使用します
     * @param durationMs タイムアウトを設定します(0に設定するとタイムアウトが無効になります),
     * タイムアウトが発生すると探索を終了して, リスナーにタイムアウトを通知します
     */
    @JvmOverloads
    fun startDiscover(bluetoothA2DPAddressArray: Set<String>, durationMs: Long = 0) {
        // The map and the address set are reset before the Bluetooth check, so even a start that
        // fails forgets earlier devices.
        discoveredDeviceMap.clear()

        this.bluetoothA2DPAddressArray = bluetoothA2DPAddressArray

        if (!isLeEnabled()) {
            return
        }

        // スキャンを開始する
        discoverManager.getLeScanner()
            ?.startScan(DiscoverConfig.getScanFilters(), DiscoverConfig.scanSettings, scanCallback)
        // タイムアウト処理が指定されていれば
        if (0 < durationMs) {
            // Zero or a negative duration posts nothing, so the scan runs until stopDiscover.
            // Once stopDiscover has quit the thread the post fails, and a new thread takes it.
            if (!handler.postDelayed(runnable, durationMs)) {
                handlerThread = HandlerThread("DeviceDiscovererThread").apply { start() }
                handler = Handler(handlerThread.looper)
                handler.postDelayed(runnable, durationMs)
            }
        }
    }

    /**
     * デバイスの探索を停止させる
     */
    fun stopDiscover() {
        // タイムアウトを停止する
        handler.removeCallbacks(runnable)
        // The timeout is removed before the thread quits, so no pending timeout fires after a
        // stop.
        handlerThread.quitSafely()

        if (!isLeEnabled()) {
            return
        }

        // スキャンを停止させる
        discoverManager.getLeScanner()?.stopScan(scanCallback)
    }

    /**
     * Bluetoothが有効かどうかを検査
     * 無効の場合はエラー通知
     * @return true 有効 false 無効
     */
    private fun isLeEnabled(): Boolean {
        // A null result returns false without notifying; only an explicit false reports
        // BLUETOOTH_DISABLED. Because start, stop and the timeout all call this, each of them can
        // raise that error.
        val isEnabled = discoverManager.isEnable()
        when (isEnabled) {
            null -> {
                return false
            }
            false -> {
                listener.onError(DiscoverErrorType.BLUETOOTH_DISABLED)
                return false
            }
            true -> {}
        }

        return true
    }
}
