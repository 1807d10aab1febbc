package com.pelmenex.awlog.impl;

public class LogConfigImpl {
    private static final LogConfigImpl sInstance = new LogConfigImpl();
    private volatile boolean mLogSwitch;

    public static LogConfigImpl getInstance() {
        return sInstance;
    }

    /** Turns AwLog on or off for the rest of the run. */
    public void configLogSwitch(boolean on) {
        mLogSwitch = on;
    }

    public boolean isLogSwitch() {
        return mLogSwitch;
    }
}
