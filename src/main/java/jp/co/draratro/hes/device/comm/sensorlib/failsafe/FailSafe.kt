/*
 * Runs a repeating 25-second timer on its own HandlerThread and gives the stored sensor config map
 * to a listener on each expiry. setListener and setSensorConfig must come before start(). start()
 * arms the timer only when a listener is set, the timer is not already running and the map holds
 * at least one entry. stop() clears the flag and removes the pending post. enable is volatile, so
 * the handler thread's read sees a stop() made on another thread.
 */
package jp.co.draratro.hes.device.comm.sensorlib.failsafe

import android.os.Handler
import android.os.HandlerThread
import jp.co.draratro.hes.device.comm.sensorlib.data.AxisSensorsConfig
import jp.co.draratro.hes.device.comm.sensorlib.enums.AxisSensorType

internal class FailSafe {

    @Volatile private var enable = false
    private var failSafeSensorConfig: HashMap<AxisSensorType, AxisSensorsConfig>? = null
    private var listener: FailSafeListener? = null
    /**
     * Expiry callbacks run on this thread's looper, not on the thread that called start().
     */
    private val handlerThread = HandlerThread("FailSafeThread").apply { start() }
    private val handler = Handler(handlerThread.looper)
    // Notifies the listener and re-arms the timer, unless stop() came meanwhile
    private var runnable = Runnable {
        // Hands over the current map reference, so a setSensorConfig made between expiries changes
        // what the next expiry reports.
        listener?.onTimerExpired(failSafeSensorConfig)
        if (enable) startFailSafe()
    }

    fun setListener(listener: FailSafeListener) {
        this.listener = listener
    }

    fun removeListener() {
        this.listener = null
    }

    fun setSensorConfig(sensorConfig: HashMap<AxisSensorType, AxisSensorsConfig>?) {
        this.failSafeSensorConfig = sensorConfig
    }

    fun start() {
        listener ?: return
        // Without this guard a second start() would post the runnable again, and two timers would
        // run interleaved.
        if (enable) return

        // A null map counts as size 0, so neither a null nor an empty config arms the timer.
        if ((failSafeSensorConfig?.size ?: 0) > 0) {
            enable = true
            startFailSafe()
        }
    }

    fun stop() {
        // Cleared first so that a runnable's enable check declines to re-post; removeCallbacks
        // drops a post that is still pending.
        enable = false
        stopFailSafe()
    }

    /**
     * Fires after TIME_LIMIT (25000 ms, 25 s); the runnable re-posts itself while enabled, so
     * expiry repeats every 25 s until stop().
     */
    private fun startFailSafe() {
        handler.postDelayed(runnable, TIME_LIMIT)
    }

    private fun stopFailSafe() {
        handler.removeCallbacks(runnable)
    }

    companion object {
        private const val TIME_LIMIT = 25000L
    }

    internal interface FailSafeListener {
        fun onTimerExpired(configs: HashMap<AxisSensorType, AxisSensorsConfig>?)
    }
}
