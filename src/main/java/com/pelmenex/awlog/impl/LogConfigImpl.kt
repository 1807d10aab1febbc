package com.pelmenex.awlog.impl

object LogConfigImpl {
    /** Whether AwLog writes, for the rest of the run. */
    @Volatile
    var isLogSwitch = false
        private set

    @JvmStatic
    fun getInstance() = this

    fun configLogSwitch(on: Boolean) {
        isLogSwitch = on
    }
}
