/*
 * Counts down rounds of classic Bluetooth discovery: each start uses up one round, and stopping
 * sets the count to zero.
 */
package com.pelmenex.ble_module.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

/**
 * Classic discovery of the watch's 3.0 side, in rounds: scanNumber rounds are left.
 */
public class Scanner {
    private static Scanner sInstance;
    public String blue3DeviceName = "";
    public String blue3DeviceKey = "";
    public int scanNumber;
    private BluetoothDevice mDevice3_0;

    /**
     * One shared instance, created on the first call.
     */
    public static synchronized Scanner getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Scanner();
        }
        return sInstance;
    }

    public void setDevice3_0(BluetoothDevice device) {
        mDevice3_0 = device;
    }

    public void startScan3BLue() {
        scanNumber--;
        // Discovery runs asynchronously, and found devices arrive by system broadcast.
        BluetoothAdapter.getDefaultAdapter().startDiscovery();
    }

    public void stopDiscoveryDevice() {
        scanNumber = 0;
        BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
    }
}
