package com.pelmenex.ble_module.proto.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.pelmenex.ble_module.task.ThreadExecutorManager;

import java.util.UUID;

/**
 * The GATT link to the watch: one service with a characteristic that the app writes and one that
 * the watch notifies.
 */
public class ProtoBle {
    public static final UUID SERVICE = UUID.fromString("0000fee7-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("0000fec7-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000fec8-0000-1000-8000-00805f9b34fb");
    private static final ProtoBle sInstance = new ProtoBle();
    private BluetoothGatt mGatt;
    private BluetoothGattCharacteristic mWrite;
    private boolean mConnecting;
    private int mMtu = 23;

    public static ProtoBle getInstance() {
        return sInstance;
    }

    private final BluetoothGattCallback mCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                mMtu = 23;
                gatt.discoverServices();
            } else {
                mConnecting = false;
                mWrite = null;
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService service = gatt.getService(SERVICE);
            mConnecting = false;
            if (service != null) {
                gatt.setCharacteristicNotification(service.getCharacteristic(NOTIFY), true);
                mWrite = service.getCharacteristic(WRITE);
                ThreadExecutorManager.getInstance().writeNext();
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                mMtu = mtu;
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            ThreadExecutorManager.getInstance().onWritten();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            ThreadExecutorManager.getInstance().onReceived(characteristic.getValue());
        }
    };

    public void connect(Context context, BluetoothDevice device) {
        mConnecting = true;
        mGatt = device.connectGatt(context, false, mCallback);
    }

    public void disconnect() {
        if (mGatt != null) {
            mGatt.disconnect();
            mGatt.close();
            mGatt = null;
        }
        mConnecting = false;
        mWrite = null;
    }

    public boolean isConnected() {
        return mWrite != null;
    }

    public boolean isConnecting() {
        return mConnecting;
    }

    public String getDeviceAddress() {
        return mGatt == null ? "" : mGatt.getDevice().getAddress();
    }

    public int getMtu() {
        return mMtu;
    }

    public void requestMtu() {
        if (mGatt != null) {
            mGatt.requestMtu(247);
        }
    }

    /** 1 asks for the fast link, any other speed for the balanced one. */
    public void changeWriteSpeed(int speed) {
        if (mGatt != null) {
            mGatt.requestConnectionPriority(speed == 1 ? BluetoothGatt.CONNECTION_PRIORITY_HIGH : BluetoothGatt.CONNECTION_PRIORITY_BALANCED);
        }
    }

    public boolean write(byte[] chunk) {
        mWrite.setValue(chunk);
        return mGatt.writeCharacteristic(mWrite);
    }
}
