package com.pelmenex.device_module.device_setting.configure;

import java.util.concurrent.ConcurrentHashMap;

/** The support values that the watch reports, by key. */
public class DeviceSettingsBiz {
    private static final DeviceSettingsBiz sInstance = new DeviceSettingsBiz();
    private final ConcurrentHashMap<Integer, Integer> mSupportValues = new ConcurrentHashMap<>();

    public static DeviceSettingsBiz getInstance() {
        return sInstance;
    }

    public void setSupportValue(int key, int value) {
        mSupportValues.put(key, value);
    }

    public int getSupportValueInt(int key) {
        return mSupportValues.getOrDefault(key, 0);
    }
}
