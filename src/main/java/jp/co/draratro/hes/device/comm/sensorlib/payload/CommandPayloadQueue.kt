package jp.co.draratro.hes.device.comm.sensorlib.payload

import java.util.concurrent.ConcurrentLinkedDeque

/**
 * Sends one payload at a time: the head is the payload in flight and stays queued until pop() or
 * next() removes it.
 */
internal class CommandPayloadQueue {

    private val queue = ConcurrentLinkedDeque<ByteArray>()
    private var listener: Listener? = null

    internal interface Listener {
        fun onMessage(payload: ByteArray)
    }

    fun registerListener(listener: Listener) {
        this.listener = listener
    }

    fun unregisterListener() {
        clear()
        listener = null
    }

    fun clear() {
        synchronized(queue) {
            queue.clear()
        }
    }

    /**
     * The payload is sent before it is appended while still under the lock, so it becomes the head
     * and a reply cannot pop an older entry.
     */
    fun add(payload: ByteArray) {
        synchronized(queue) {
            // Send right away only when nothing is pending
            if (queue.isEmpty()) {
                listener?.onMessage(payload)
            }
            queue.add(payload)
        }
    }

    fun pop() {
        synchronized(queue) {
            if (queue.isEmpty()) return
            queue.pop()
        }
    }

    /**
     * Drops the acknowledged head, then sends the new head if any; with one entry left this just
     * empties the queue. Both happen under one lock, so an add in between cannot send as well.
     */
    fun next() {
        synchronized(queue) {
            pop()
            if (queue.isEmpty()) return
            queue.peekFirst()?.let { listener?.onMessage(it) }
        }
    }

    fun retry() {
        synchronized(queue) {
            queue.peekFirst()?.let { listener?.onMessage(it) }
        }
    }

    /**
     * Reads size without the lock, so another thread may change the queue before next() runs.
     */
    fun forceNext() {
        if (queue.size > 0) {
            next()
        }
    }
}
