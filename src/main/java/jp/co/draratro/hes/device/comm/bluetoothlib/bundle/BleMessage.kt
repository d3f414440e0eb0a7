/*
 * Builds android.os.Message objects and single-entry Bundle payloads. getMessage stores its first
 * argument in what and the event type in arg1, and can attach a Bundle as obj. Each bundle helper
 * stores one value under one of the key constants, and a receiver must use that same key to read
 * it back.
 */
package jp.co.draratro.hes.device.comm.bluetoothlib.bundle

import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.os.Message
import java.util.UUID

object BleMessage {

	const val BUNDLE_RAW_DATA_KEY = "bundle_raw_data_key"
	const val BUNDLE_BLUETOOTH_DEVICE_KEY = "bundle_bluetooth_device_key"
	const val BUNDLE_CHARACTERS_UUID_KEY = "bundle_characters_uuid_key"

	const val BLUETOOTH_MANAGER = 100
	const val BLUETOOTH_CONNECTOR = 101

	fun getMessage(what: Int, type: Int, bundle: Bundle) = Message().apply {
		this.what = what
		arg1 = type
		obj = bundle
	}


	fun getMessage(what: Int, type: Int) = Message().apply {
		this.what = what
		arg1 = type
	}

	fun getUuidBundle(uuid: UUID) = Bundle().apply {
		putSerializable(BUNDLE_CHARACTERS_UUID_KEY, uuid)
	}

	fun getRawDataBundle(rawData: ByteArray?) = Bundle().apply {
		putByteArray(BUNDLE_RAW_DATA_KEY, rawData)
	}

	fun getBluetoothDeviceBundle(bluetoothDevice: BluetoothDevice?) = Bundle().apply {
		putParcelable(BUNDLE_BLUETOOTH_DEVICE_KEY, bluetoothDevice)
	}
}
