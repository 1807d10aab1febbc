package com.pelmenex.my_module;

import android.app.Application;

/** Holds the Application for my_module; the Application sets it at start. */
public class MyInitUtils {
    private static final MyInitUtils sInstance = new MyInitUtils();
    private Application mMyApplication;

    public static MyInitUtils getInstance() {
        return sInstance;
    }

    public void setMyApplication(Application application) {
        mMyApplication = application;
    }

    public Application getMyApplication() {
        return mMyApplication;
    }
}
