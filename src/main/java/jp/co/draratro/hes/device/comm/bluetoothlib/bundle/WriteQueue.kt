/*
 * Sends byte payloads one at a time, and the head of the deque stays queued while it is in flight.
 * add sends a payload at once only if the queue was empty. next removes the finished payload and
 * sends the new head, and retry resends the head.
 */
package jp.co.draratro.hes.device.comm.bluetoothlib.bundle

import java.util.concurrent.ConcurrentLinkedDeque

class WriteQueue {

	private val queue: ConcurrentLinkedDeque<ByteArray> = ConcurrentLinkedDeque()
	private var listener: Listener? =
		null

	fun registerListener(listener: Listener) {
		this.listener = listener
	}

	fun unregisterListener() {
		synchronized(queue) {
			queue.clear()
		}
		listener = null

	}

	fun add(payload: ByteArray): Boolean {
		synchronized(queue) {
			if (queue.isEmpty()) {
				// If the queue is empty and no listener is set, the payload is not queued and
				// false is returned.
				listener?.onMessage(payload) ?: return false
			}
			queue.add(payload)
		}
		return true
	}


	fun next(payload: ByteArray): Boolean {
		synchronized(queue) {
			// ByteArray equality is identity, so the array instance that was sent must be passed.
			queue.remove(payload)
			if(!queue.isEmpty()){
				queue.peekFirst()?.let {
					listener?.onMessage(it) ?: return false
				}
			}

		}
		return true
	}

	fun retry(): Boolean {
		synchronized(queue) {
			val first: ByteArray? = queue.peekFirst()
			first?.let { listener?.onMessage(it) ?: return false }
		}
		return true
	}

	fun forceNext() {
		if (queue.size > 0) {
			val first = searchFirst()
			first?.let { next(it) }
		}
	}

	private fun searchFirst(): ByteArray? {
		synchronized(queue) {
			return queue.peekFirst()
		}
	}

	interface Listener {
		fun onMessage(payload: ByteArray)
	}
}
