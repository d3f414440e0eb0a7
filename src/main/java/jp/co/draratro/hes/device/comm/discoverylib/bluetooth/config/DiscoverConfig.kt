package jp.co.draratro.hes.device.comm.discoverylib.bluetooth.config

import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanSettings
import android.os.ParcelUuid

object DiscoverConfig {
    /**
     * Default ScanFilters UUID
     */
    private const val UUID: String = "0000FD2A-0000-1000-8000-00805F9B34FB"

    /**
     * Scan settings.
     * Scan mode: SCAN_MODE_BALANCED
     */
    val scanSettings: ScanSettings =
        ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_BALANCED).build()

    /**
     * Scan Filters
     */
    private val scanFilters: ArrayList<ScanFilter> = ArrayList()

    /**
     * Every scan filters on the default service UUID before any added one.
     */
    init {
        scanFilters.add(getScanFilter(UUID))
    }

    /**
     * Add ScanFilter
     * @param [uuid] String
     */
    fun addServiceUuid(uuid: String) {
        // Filters accumulate with no duplicate check, so adding a UUID twice yields two identical
        // filters.
        scanFilters.add(getScanFilter(uuid))
    }

    /**
     * Return ScanFilter Settings.
     */
    fun getScanFilters(): ArrayList<ScanFilter> {
        // Returns the live list, so changes by a caller alter the filters later scans use.
        return scanFilters
    }

    /**
     * Return a ScanFilter
     */
    private fun getScanFilter(uuid: String): ScanFilter {
        // Filter on the advertised service UUID
        return ScanFilter.Builder()
            .setServiceUuid(ParcelUuid.fromString(uuid))
            .build()
    }
}
