/*
 * Holds the single GATT connection to the watch and turns its callbacks into calls on
 * ThreadExecutorManager. connect starts the link, and once services are found the write
 * characteristic is kept and queued chunks begin to flow. Each write confirmation releases the
 * next chunk, and notified bytes go to onReceived for reassembly. isConnected means the write
 * characteristic is known, not only that the link is up, so no chunk is written before discovery
 * ends.
 */
package com.pelmenex.ble_module.proto.ble

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothProfile
import android.content.Context
import com.pelmenex.ble_module.task.ThreadExecutorManager
import java.util.UUID

/**
 * The GATT link to the watch: one service with a characteristic that the app writes and one that
 * the watch notifies.
 */
object ProtoBle {
    @JvmField val SERVICE: UUID = UUID.fromString("0000fee7-0000-1000-8000-00805f9b34fb")
    @JvmField val WRITE: UUID = UUID.fromString("0000fec7-0000-1000-8000-00805f9b34fb")
    @JvmField val NOTIFY: UUID = UUID.fromString("0000fec8-0000-1000-8000-00805f9b34fb")
    private var gatt: BluetoothGatt? = null
    /**
     * Set after service discovery and cleared on any other state change; isConnected reports
     * whether it is set.
     */
    private var write: BluetoothGattCharacteristic? = null
    private var connecting = false
    /**
     * ThreadExecutorManager cuts chunks of mtu - 3 bytes, so 23 gives 20-byte chunks and 247 gives
     * 244-byte chunks.
     */
    var mtu = 23
        private set

    @JvmStatic
    fun getInstance() = this

    private val callback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // Each new link starts again at the default 23, so chunk sizes from an earlier
                // link's larger MTU aren't reused.
                mtu = 23
                gatt.discoverServices()
            } else {
                connecting = false
                write = null
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            val service = gatt.getService(SERVICE)
            // Discovery ends the connecting phase even when the service is missing; write then
            // stays null and isConnected stays false.
            connecting = false
            if (service != null) {
                gatt.setCharacteristicNotification(service.getCharacteristic(NOTIFY), true)
                write = service.getCharacteristic(WRITE)
                // Sends the chunks that were queued while the link was down.
                ThreadExecutorManager.getInstance().writeNext()
            }
        }

        override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                this@ProtoBle.mtu = mtu
            }
        }

        // Releases ThreadExecutorManager's single write in flight so the next chunk goes out.
        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) =
            ThreadExecutorManager.getInstance().onWritten()

        @Deprecated("Deprecated in Java")
        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) =
            ThreadExecutorManager.getInstance().onReceived(characteristic.value)
    }

    fun connect(context: Context, device: BluetoothDevice) {
        connecting = true
        gatt = device.connectGatt(context, false, callback)
    }

    fun disconnect() {
        gatt?.disconnect()
        gatt?.close()
        gatt = null
        connecting = false
        write = null
    }

    fun isConnected() = write != null

    fun isConnecting() = connecting

    fun getDeviceAddress(): String = gatt?.device?.address ?: ""

    fun requestMtu() {
        // The answer arrives in onMtuChanged, and mtu changes only on success.
        gatt?.requestMtu(247)
    }

    /** 1 asks for the fast link, any other speed for the balanced one. */
    fun changeWriteSpeed(speed: Int) {
        gatt?.requestConnectionPriority(if (speed == 1) BluetoothGatt.CONNECTION_PRIORITY_HIGH else BluetoothGatt.CONNECTION_PRIORITY_BALANCED)
    }

    fun write(chunk: ByteArray): Boolean {
        // Callers check isConnected first, as writeNext does; a false result from
        // writeCharacteristic means the chunk was not sent.
        write!!.value = chunk
        return gatt!!.writeCharacteristic(write)
    }
}
