/*
 * Callback that is handed each android.os.Message sent to it.
 */
package jp.co.draratro.hes.device.comm.bluetoothlib

import android.os.Message

interface MessageCallBack {

	fun onMessage(message: Message)

}
