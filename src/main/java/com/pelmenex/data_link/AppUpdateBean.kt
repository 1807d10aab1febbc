package com.pelmenex.data_link

/** The server's answer to an app update check. */
class AppUpdateBean {
    class DataBean(val minorVersion: Int, val majorVersion: String?, val content: String?)
}
