package com.pelmenex.data_link.utils

import android.content.Context
import com.pelmenex.lib_common.BuildConfig

/** The build's flavour and its fixed settings. */
object AppConfigUtil {
    const val Privacy_Link = "https://api2.vendor.example/setting/privacy.html"

    /** The email of the guest account, which has no password and no logout. */
    const val localUser = "local_user@localhost"

    private fun isFlavor(flavor: String) = BuildConfig.FLAVOR.equals(flavor, ignoreCase = true)

    fun isHealthy(context: Context) = isFlavor("healthy")

    fun isNanfei_TRAX_GPS() = isFlavor("nanfei_TRAX_GPS")

    fun isUpfit() = isFlavor("upfit")

    fun isNewfit() = isFlavor("newfit")

    fun isPelmenexFitPro() = isFlavor("pelmenexFitPro")

    fun isDrviva() = isFlavor("drviva")
}
