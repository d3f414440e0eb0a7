/*
 * Watches the system Bluetooth adapter state broadcast and passes on/off transitions to one
 * listener. registerStatusListener registers a BleTurningBroadcastReceiver with a lazily built
 * filter and keeps it in the nullable field, and unregisterStatusListener unregisters that same
 * receiver and clears the field, so both calls are idempotent and must be paired.
 */
package jp.co.draratro.hes.device.comm.bluetoothlib

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

class BleStatusManager {

	private var bleTurningBroadcastReceiver: BleTurningBroadcastReceiver? = null

	private val bleTurnRequestIntentFilter: IntentFilter by lazy {
		val intentFilter = IntentFilter()
		// When the local Bluetooth adapter state is changed.
		intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)

		intentFilter.priority = 999
		intentFilter
	}

	fun registerStatusListener(context: Context, listener: BleTurningBroadcastReceiver.Listener) {
		// A second registration is ignored, even with a different listener, until
		// unregisterStatusListener clears the field.
		if (bleTurningBroadcastReceiver != null) return

		val receiver = BleTurningBroadcastReceiver(listener)
		context.registerReceiver(receiver, bleTurnRequestIntentFilter)
		bleTurningBroadcastReceiver = receiver
	}

	fun unregisterStatusListener(context: Context) {
		val receiver = bleTurningBroadcastReceiver ?: return

		context.unregisterReceiver(receiver)
		bleTurningBroadcastReceiver = null
	}

	class BleTurningBroadcastReceiver(private val listener: Listener) : BroadcastReceiver() {

		override fun onReceive(context: Context?, intent: Intent?) {
			if (null == intent) return

			when (intent.action) {
				BluetoothAdapter.ACTION_STATE_CHANGED -> {
					// ERROR is the fallback for a missing extra and matches neither branch; the
					// final STATE_ON and STATE_OFF values are not reported either.
					val bleTurnState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)

					// Listeners are notified as soon as the adapter starts turning on or off.
					when (bleTurnState) {
						BluetoothAdapter.STATE_TURNING_ON -> listener.onBluetoothEnable(true)
						BluetoothAdapter.STATE_TURNING_OFF -> listener.onBluetoothEnable(false)
					}
				}
			}

			// resultCode only applies to ordered delivery, hence the check.
			if (isOrderedBroadcast) {
				resultCode = Activity.RESULT_OK
			}
		}

		interface Listener {

			fun onBluetoothEnable(enable: Boolean)

		}
	}
}
