package jp.co.draratro.hes.device.comm.bluetoothlib

import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.HandlerThread
import java.util.concurrent.atomic.AtomicBoolean

internal class BleBondManager {
  private var pairingBroadcastReceiver: PairingBroadcastReceiver? = null

  private val pairingRequestIntentFilter by lazy {
    IntentFilter()
        .apply {
          addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
          // This is one below SYSTEM_HIGH_PRIORITY (1000), so the receiver runs ahead of ordinary
          // receivers without taking the reserved system level.
          priority = IntentFilter.SYSTEM_HIGH_PRIORITY - 1 // 999
        }
  }

  fun create(context: Context, listener: PairingBroadcastReceiver.Listener) {
    // Only one receiver is ever registered. A repeated create keeps the first receiver and its
    // listener, and only restarts the timeout.
    pairingBroadcastReceiver?.let {
    } ?: run {
      PairingBroadcastReceiver(listener).also {
        pairingBroadcastReceiver = it
        context.registerReceiver(it, pairingRequestIntentFilter)
      }
    }

    // Each call arms a fresh timeout, so the bond must complete within 5 seconds of the latest
    // create.
    pairingBroadcastReceiver?.start()
  }

  fun destroy(context: Context) {
    // Sets the field to null afterwards, so a second destroy does not unregister again. Quitting
    // the receiver's thread also drops its pending timeout.
    pairingBroadcastReceiver?.let {
      context.unregisterReceiver(it)
      it.handlerThread.quit()
    }
    pairingBroadcastReceiver = null
  }

  internal class PairingBroadcastReceiver(private var listener: Listener) : BroadcastReceiver() {

    interface Listener {
      fun onBondSuccess()
      fun onTimeout() = Unit
    }

    companion object {
      /**
       * Time allowed for bonding before onTimeout fires.
       */
      private const val TIMEOUT_AFTER: Long = 5000 // 5 seconds
    }

    /**
     * Each receiver starts its own thread, which the manager's destroy quits.
     */
    val handlerThread =
        HandlerThread("BleBondManagerThread").apply {
          start()
        }

    private val handler = Handler(handlerThread.looper)

    private var bondTimeoutFailsafe: Runnable? = null

    private var failsafeTimeout = AtomicBoolean(false)

    fun start() {
      // A timeout armed by an earlier start is replaced, not left to fire as well.
      bondTimeoutFailsafe?.let { handler.removeCallbacks(it) }
      // The flag is set before the listener is called, so a bond that completes late is not also
      // reported as a success.
      bondTimeoutFailsafe = Runnable {
        failsafeTimeout.set(true)
        listener.onTimeout()
      }

      // The flag is reset so an earlier timeout does not block success reporting after a restart.
      failsafeTimeout.set(false)
      bondTimeoutFailsafe?.let { handler.postDelayed(it, TIMEOUT_AFTER) }
    }

    @SuppressLint("MissingPermission")
    override fun onReceive(context: Context?, intent: Intent?) {

      if (intent == null) return

      when (intent.action) {
        BluetoothDevice.ACTION_BOND_STATE_CHANGED -> {
          val device =
              intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
          val bondState = device?.bondState
          // Other states than BOND_BONDED, or a missing device extra, leave the
          // timeout pending.
          if (bondState == BluetoothDevice.BOND_BONDED) {
            bondTimeoutFailsafe?.let { handler.removeCallbacks(it) }
            // Success is reported only if the timeout has not fired yet.
            if (!failsafeTimeout.get()) {
              listener.onBondSuccess()
            }
          }
          // setResultCode is valid only for ordered broadcasts; on a normal broadcast it would
          // throw.
          if (isOrderedBroadcast) {
            setResultCode(Activity.RESULT_OK)
          }
        }
      }
    }
  }
}
