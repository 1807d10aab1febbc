package com.pelmenex.device_module.common.utils;

import android.app.Application;

/**
 * The application context for code that runs outside an activity, set by the Application.
 */
public class ContextUtil {
    public static Application app;
    /** True while a firmware upgrade runs. */
    public static boolean isFirmwareUp;

    /** The saved watch's name. */
    public static String getCacheDevice() {
        return PrefUtil.getString(app, "com.pelmenex.Bluetooth_Device_Name_Current_Device");
    }
}
