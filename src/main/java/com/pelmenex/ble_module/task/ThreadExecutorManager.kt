package com.pelmenex.ble_module.task

import android.content.Context
import com.pelmenex.ble_module.proto.ble.ProtoBle
import com.pelmenex.device_module.common.Bluetooth.sync.proto.ProtoBufSync
import java.io.ByteArrayOutputStream
import java.util.ArrayDeque

/**
 * Writes the protobuf messages to the watch in order, one chunk at a time. A message goes out as
 * its two-byte length and its bytes, cut to the link's payload; the watch's answers come the same way.
 */
object ThreadExecutorManager {
    private val queue = ArrayDeque<ByteArray>()
    private var writing = false
    private var answer = ByteArrayOutputStream()
    var protobufMtu = 20
        private set

    @JvmStatic
    fun getInstance() = this

    fun addProtobufWriteData(data: ByteArray) = add(data)

    fun addProtobufFileWriteData(data: ByteArray) = add(data)

    @Synchronized
    private fun add(message: ByteArray) {
        val frame = byteArrayOf((message.size shr 8).toByte(), message.size.toByte()) + message
        val size = ProtoBle.mtu - 3
        for (i in frame.indices step size) {
            queue.add(frame.copyOfRange(i, minOf(frame.size, i + size)))
        }
        writeNext()
    }

    @Synchronized
    fun writeNext() {
        if (!writing && queue.isNotEmpty() && ProtoBle.isConnected()) {
            writing = ProtoBle.write(queue.poll()!!)
        }
    }

    @Synchronized
    fun onWritten() {
        writing = false
        writeNext()
    }

    @Synchronized
    fun clearQueue() {
        queue.clear()
        writing = false
    }

    fun onReceived(chunk: ByteArray) {
        answer.write(chunk)
        val bytes = answer.toByteArray()
        val length = if (bytes.size < 2) Int.MAX_VALUE else ((bytes[0].toInt() and 0xff) shl 8 or (bytes[1].toInt() and 0xff)) + 2
        if (bytes.size >= length) {
            answer = ByteArrayOutputStream()
            ProtoBufSync.getInstance().onReceive(bytes.copyOfRange(2, length))
        }
    }

    /** Takes the link's payload size: 20 until a larger MTU is negotiated. */
    fun initProtobufCanMtu(context: Context) {
        protobufMtu = ProtoBle.mtu - 3
    }
}
