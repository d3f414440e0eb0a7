/*
 * Callback that returns a true or false verdict on possibly null raw bytes.
 */
package jp.co.draratro.hes.device.comm.bluetoothlib

interface CommandCallback {

	fun checkCommand(rawData: ByteArray?): Boolean

}
