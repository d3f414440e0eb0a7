package jp.co.draratro.hes.device.comm.bluetoothlib

// Optional logging hooks; every method is a no-op unless overridden.
interface BleLogger {

    /**
     * Each level takes an already-built message, so callers pay for string building even when the
     * level does nothing.
     */
    fun d(msg: String) {}

    fun e(msg: String) {}

    fun i(msg: String) {}

    fun w(msg: String) {}
}
