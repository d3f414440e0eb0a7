/*
 * Implements BleLogger by sending each message to the Android Log under the tag SensorLib, but
 * only while logOutput is true; since it starts false, nothing is logged until a caller enables
 * it.
 */
package jp.co.draratro.hes.device.comm.sensorlib

import android.util.Log
import jp.co.draratro.hes.device.comm.bluetoothlib.BleLogger

object SensorLogger: BleLogger {
    var logOutput = false

    override fun d(msg: String) {
        if (logOutput) {
            Log.d("SensorLib", msg)
        }
    }

    override fun i(msg: String) {
        if (logOutput) {
            Log.i("SensorLib", msg)
        }
    }

    override fun w(msg: String) {
        if (logOutput) {
            Log.w("SensorLib", msg)
        }
    }

    override fun e(msg: String) {
        if (logOutput) {
            Log.e("SensorLib", msg)
        }
    }
}
