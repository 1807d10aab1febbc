/*
 * Wraps ProtoBle and ThreadExecutorManager for the device module: it answers state queries,
 * reconnects to the saved watch and tears the link down. To reconnect, it looks up the bonded
 * device whose name matches the saved one. It counts each attempt until clearBleConnectTimes
 * resets the count.
 */
package com.pelmenex.device_module.common.Bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.pelmenex.ble_module.proto.ble.ProtoBle;
import com.pelmenex.ble_module.task.ThreadExecutorManager;
import com.pelmenex.device_module.common.utils.ContextUtil;
import com.pelmenex.lib_common.log.L;

/**
 * The link to the saved watch: the bonded device whose name is saved as the current device.
 */
public class BluetoothOperation {
    /**
     * Counts the connection attempts since the last call to clearBleConnectTimes.
     */
    private static int sConnectTimes;

    public static boolean isConnected() {
        return ProtoBle.getInstance().isConnected();
    }

    public static boolean isConnecting() {
        return ProtoBle.getInstance().isConnecting();
    }

    public static boolean isEnabledBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public static String getDeviceAddress() {
        return ProtoBle.getInstance().getDeviceAddress();
    }

    public static void reConnect(Context context, String from) {
        // Allows only one attempt at a time, and none while Bluetooth is off.
        if (!isEnabledBluetooth() || isConnected() || isConnecting()) {
            return;
        }
        String name = ContextUtil.getCacheDevice();
        for (BluetoothDevice device : BluetoothAdapter.getDefaultAdapter().getBondedDevices()) {
            // The match ignores case, and a device without a name never matches because
            // equalsIgnoreCase(null) is false. Only the first match is tried, and nothing happens
            // if no device matches.
            if (name.equalsIgnoreCase(device.getName())) {
                sConnectTimes++;
                L.file("connect " + sConnectTimes + " from " + from, 9);
                ProtoBle.getInstance().connect(context, device);
                return;
            }
        }
    }

    public static void disconnect() {
        ProtoBle.getInstance().disconnect();
        // Drops the queued chunks so they aren't written on the next link.
        clearQueue();
    }

    public static void clearQueue() {
        ThreadExecutorManager.getInstance().clearQueue();
    }

    /** Starts the count of connection attempts anew; written to the log when logged is true. */
    public static void clearBleConnectTimes(boolean logged) {
        if (logged) {
            L.file("connect times " + sConnectTimes, 9);
        }
        sConnectTimes = 0;
    }
}
