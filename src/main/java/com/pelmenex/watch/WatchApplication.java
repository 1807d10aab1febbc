/*
 * Runs at process start. It puts the Application where other modules read it, initialises the
 * utility, database and router libraries, and registers one broadcast receiver for Bluetooth and
 * screen events. It also registers itself for activity lifecycle callbacks and forwards each
 * callback except save-state to the activity's lifecycle subject. Activities implementing
 * ActivityLifecycle therefore get their events without emitting them.
 */
package com.pelmenex.watch;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.pelmenex.device_module.common.Bluetooth.receiver.BluetoothDeviceReceiver;
import com.pelmenex.device_module.common.utils.ContextUtil;
import com.pelmenex.lib_common.base.ActivityLifecycle;
import com.pelmenex.my_module.MyInitUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import org.litepal.LitePal;

/**
 * The app's start: sets up what the modules read and feeds each activity's lifecycle subject.
 */
public class WatchApplication extends Application implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onCreate() {
        super.onCreate();
        // Filled before any library init, so the holders are set by the time anything below runs.
        ContextUtil.app = this;
        MyInitUtils.getInstance().setMyApplication(this);
        Utils.init(this);
        LitePal.initialize(this);
        ARouter.init(this);
        // Registered before any activity exists, so every activity gets its CREATE event.
        registerActivityLifecycleCallbacks(this);
        IntentFilter filter = new IntentFilter();
        // Screen on, screen off and user-present share this filter, so the one receiver gets those
        // as well as the Bluetooth actions.
        for (String action : new String[]{BluetoothAdapter.ACTION_STATE_CHANGED, BluetoothDevice.ACTION_BOND_STATE_CHANGED,
                BluetoothDevice.ACTION_ACL_CONNECTED, BluetoothDevice.ACTION_ACL_DISCONNECTED, BluetoothDevice.ACTION_FOUND,
                BluetoothAdapter.ACTION_DISCOVERY_FINISHED, Intent.ACTION_SCREEN_ON, Intent.ACTION_SCREEN_OFF, Intent.ACTION_USER_PRESENT}) {
            filter.addAction(action);
        }
        registerReceiver(new BluetoothDeviceReceiver(), filter);
    }

    private static void emit(Activity activity, ActivityEvent event) {
        // Activities that do not implement ActivityLifecycle are skipped.
        if (activity instanceof ActivityLifecycle) {
            ((ActivityLifecycle) activity).provideLifecycleSubject().onNext(event);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        emit(activity, ActivityEvent.CREATE);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        emit(activity, ActivityEvent.START);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        emit(activity, ActivityEvent.RESUME);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        emit(activity, ActivityEvent.PAUSE);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        emit(activity, ActivityEvent.STOP);
    }

    /**
     * Left empty: no event is sent for saving state.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        emit(activity, ActivityEvent.DESTROY);
    }
}
