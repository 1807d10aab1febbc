package com.pelmenex.watch;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.pelmenex.device_module.common.utils.ContextUtil;
import com.pelmenex.lib_common.base.ActivityLifecycle;
import com.pelmenex.my_module.MyInitUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

/**
 * The app's start: sets up what the modules read and feeds each activity's lifecycle subject.
 */
public class WatchApplication extends Application implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onCreate() {
        super.onCreate();
        ContextUtil.app = this;
        MyInitUtils.getInstance().setMyApplication(this);
        Utils.init(this);
        ARouter.init(this);
        registerActivityLifecycleCallbacks(this);
    }

    private static void emit(Activity activity, ActivityEvent event) {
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

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        emit(activity, ActivityEvent.DESTROY);
    }
}
