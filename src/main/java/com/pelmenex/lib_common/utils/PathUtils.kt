package com.pelmenex.lib_common.utils

import android.os.Environment

class PathUtils {
    companion object {
        /** The external storage root that the app's folders sit under. */
        fun getExternalRootPath(): String = Environment.getExternalStorageDirectory().absolutePath
    }
}
