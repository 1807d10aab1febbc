/*
 * Turns system Bluetooth and screen broadcasts into connection work for the device whose name is
 * saved in preferences. When the adapter turns off, it disconnects after a delay; when it turns
 * on, it schedules a reconnect on the main-looper handler, which is then checked again when it
 * runs. During classic discovery it bonds the first device whose name ends with the scanner's key,
 * and it restarts discovery while the scanner's scanNumber is positive. On unlock while
 * disconnected, it posts BleAppEvent if no task of this app is found among the running tasks.
 */
package com.pelmenex.device_module.common.Bluetooth.receiver;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.pelmenex.awlog.AwLog;
import com.pelmenex.ble_module.scan.Scanner;
import com.pelmenex.data_link.blestat.CloseBleEvent;
import com.pelmenex.device_module.common.Bluetooth.BluetoothOperation;
import com.pelmenex.device_module.common.utils.ContextUtil;
import com.pelmenex.device_module.common.utils.PrefUtil;
import com.pelmenex.lib_common.BleAppEvent;
import com.pelmenex.lib_common.log.L;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class BluetoothDeviceReceiver extends BroadcastReceiver {
    private static final String TAG = "GuanFengJun";
    /**
     * Starts true so beginConnect can schedule before any state broadcast arrives; only STATE_OFF
     * and STATE_ON change it.
     */
    private boolean bleOpen = true;
    /**
     * Bound to the main looper, so the delayed disconnect and connectRunnable run on the main
     * thread and removeCallbacks acts on the same queue they were posted to.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();


        // Actions with no case are ignored, and the bond-state and screen-on cases are matched but
        // do nothing.
        switch (action) {
            case BluetoothAdapter.ACTION_STATE_CHANGED: {
                int stateExtra = intent
                        .getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                if (stateExtra == BluetoothAdapter.STATE_OFF) {
                    bleOpen = false;
                    // The disconnect runs 1500 ms later and is not cancelled by a later STATE_ON,
                    // so it still fires if the adapter comes back within that time.
                    disConnectDevice();
                    numConnect = 1;
                    L.file(" ble close", 9);
                } else if (stateExtra == BluetoothAdapter.STATE_ON) {
                    bleOpen = true;
                    // A reconnect is only scheduled when a device name is saved; the connect
                    // counter is cleared first and the attempt waits 3000 ms.
                    if (!TextUtils.isEmpty(getMyDevice())) {
                        BluetoothOperation.clearBleConnectTimes(false);
                        beginConnect(3000);
                    }
                    L.file(" ble open", 9);
                }
                break;
            }

            case BluetoothDevice.ACTION_BOND_STATE_CHANGED: {
                break;
            }
            case BluetoothDevice.ACTION_ACL_CONNECTED: {
                AwLog.i(TAG, "蓝牙连接成功--> " + BluetoothOperation.getDeviceAddress());

                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                String mDev = getMyDevice();
                // Only the saved device resets the counter, compared by name with case ignored;
                // devices reporting no name are skipped.
                if (device.getName() != null && device.getName()
                        .equalsIgnoreCase(mDev)) {
                    L.file(" rec con-ok", 9);
                    numConnect = 1;//重置连接计时时间
                }
                break;
            }
            case BluetoothDevice.ACTION_ACL_DISCONNECTED: {
                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null) {
                    AwLog.i(TAG, "蓝牙已断开11 -->地址 " + (device.getAddress()) + " == " + device.getName());
                    String mDev = PrefUtil.getString(ContextUtil.app, "com.pelmenex.Bluetooth_Device_Name_Current_Device");
                    if (device.getName() != null && device.getName()
                            .equalsIgnoreCase(mDev)) {
                        L.file(" rec dis", 9);
                        numConnect = 1;
                    }
                }
                break;
            }
            case BluetoothDevice.ACTION_FOUND: {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null) {
                    // Unnamed devices are dropped, and so is a device named exactly
                    // blue3DeviceName (case ignored); otherwise the name must end with
                    // blue3DeviceKey, with case counted. For example, the key "X" matches "ABC X"
                    // but not "ABC x".
                    if (device.getName() == null) return;
                    if (Scanner.getInstance(context).blue3DeviceName.equalsIgnoreCase(device.getName()))
                        return;

                    if (device.getName().endsWith(Scanner.getInstance(context).blue3DeviceKey)) {
                        AwLog.i(TAG, "设备匹配成功: " + device.getName());
                        // Pairing starts, the device is handed to the scanner, and discovery is
                        // stopped, so no later ACTION_FOUND from this run is handled.
                        device.createBond();
                        Scanner.getInstance(context).setDevice3_0(device);
                        Scanner.getInstance(context).stopDiscoveryDevice();
                    }
                }
                break;
            }
            case BluetoothAdapter.ACTION_DISCOVERY_FINISHED: {
                AwLog.i(TAG, "收到了停止搜索3.0的广播");
                // Discovery is restarted each time it finishes while scanNumber is above zero; at
                // zero the scan simply ends.
                if (Scanner.getInstance(context).scanNumber > 0)
                    Scanner.getInstance(context).startScan3BLue();
                break;
            }

            case Intent.ACTION_SCREEN_ON: {
                break;
            }
            case Intent.ACTION_SCREEN_OFF: {
                //进入休眠
                L.file("screen close", 9);
                break;
            }
            case Intent.ACTION_USER_PRESENT: {
                boolean bleConnected = BluetoothOperation.isConnected();

                L.file("screen open: " + bleConnected, 9);
                if (!bleConnected) {
                    ActivityManager am = (ActivityManager) context.getSystemService(
                            Context.ACTIVITY_SERVICE);
                    // At most 100 tasks are checked; the app counts as foreground only if a task
                    // has both its top and its base activity in this package.
                    List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(100);
                    boolean isForeground = false;
                    for (ActivityManager.RunningTaskInfo task : runningTasks) {
                        if (task.topActivity.getPackageName().equals(context.getPackageName())
                                && task.baseActivity.getPackageName().equals(
                                context.getPackageName())) {
                            isForeground = true;
                            break;
                        }
                    }
                    if (!isForeground) {
                        EventBus.getDefault().post(new BleAppEvent());
                    }
                }

                break;
            }
        }
    }

    /**
     * Reset to 1 on adapter-off and on ACL events for the saved device; elsewhere it is only read
     * in a log line.
     */
    private int numConnect = 1;

    /**
     * Uses the same preference key as the disconnect case and connectRunnable, so all three
     * compare against one saved name.
     */
    private String getMyDevice() {
        return PrefUtil.getString(ContextUtil.app, "com.pelmenex.Bluetooth_Device_Name_Current_Device");
    }

    /**
     * Removing the pending reconnect before checking bleOpen means repeated STATE_ON broadcasts
     * leave one reconnect queued, and a call while Bluetooth is off still cancels it.
     */
    private void beginConnect(int delayMillis) {
        mHandler.removeCallbacks(connectRunnable);
        if (!bleOpen) return;
        mHandler.postDelayed(connectRunnable, delayMillis);
    }

    private Runnable connectRunnable = new Runnable() {
        @Override
        public void run() {
            // Bluetooth can be switched off during the delay, so this is checked again when the
            // runnable fires, and a CloseBleEvent is posted instead of reconnecting.
            if (!BluetoothOperation.isEnabledBluetooth()) {
                AwLog.i(TAG, "---显示蓝牙异常弹框---");
                EventBus.getDefault().post(new CloseBleEvent(4));
                return;
            }
            // Reconnects only if no connection exists or is in progress, no firmware update is
            // running and a device name is still saved, because any of these may have changed
            // during the delay.
            if (!BluetoothOperation.isConnected() && !BluetoothOperation.isConnecting() &&
                    !ContextUtil.isFirmwareUp &&
                    (!TextUtils.isEmpty(PrefUtil.getString(ContextUtil.app, "com.pelmenex.Bluetooth_Device_Name_Current_Device")))) {
                AwLog.i(TAG, "---触发蓝牙连接操作---");
                L.file("rec con-ag", 9);
                BluetoothOperation.reConnect(ContextUtil.app,"deviceReceiver");
                // numConnect / 10 is integer division, so with numConnect at 1 this logs "01---1".
                AwLog.i(TAG, "---出发了操作计时操作---" + (numConnect / 10) + "1---" + numConnect);
            }
        }
    };

    /**
     * An anonymous runnable is posted here, so unlike connectRunnable it cannot be removed once
     * queued.
     */
    private void disConnectDevice() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BluetoothOperation.disconnect();
            }
        }, 1500);
    }
}
