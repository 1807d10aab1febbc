package com.pelmenex.awlog;

import android.util.Log;

import com.pelmenex.awlog.impl.LogConfigImpl;

/** Log lines that are written only while logging is switched on. */
public class AwLog {
    public static void i(String tag, String message) {
        if (LogConfigImpl.getInstance().isLogSwitch()) {
            Log.i(tag, message);
        }
    }

    public static void e(String tag, String message) {
        if (LogConfigImpl.getInstance().isLogSwitch()) {
            Log.e(tag, message);
        }
    }
}
