package com.pelmenex.device_module.device_setting.configure

import java.util.concurrent.ConcurrentHashMap

/** The support values that the watch reports, by key. */
object DeviceSettingsBiz {
    private val supportValues = ConcurrentHashMap<Int, Int>()

    @JvmStatic
    fun getInstance() = this

    fun setSupportValue(key: Int, value: Int) {
        supportValues[key] = value
    }

    fun getSupportValueInt(key: Int) = supportValues[key] ?: 0
}
