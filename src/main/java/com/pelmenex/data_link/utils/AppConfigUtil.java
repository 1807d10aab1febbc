package com.pelmenex.data_link.utils;

import android.content.Context;

import com.pelmenex.lib_common.BuildConfig;

/** The build's flavour and its fixed settings. */
public class AppConfigUtil {
    public static final String Privacy_Link = "https://api2.vendor.example/setting/privacy.html";
    /** The email of the guest account, which has no password and no logout. */
    public static final String localUser = "local_user@localhost";

    private static boolean isFlavor(String flavor) {
        return BuildConfig.FLAVOR.equalsIgnoreCase(flavor);
    }

    public static boolean isHealthy(Context context) {
        return isFlavor("healthy");
    }

    public static boolean isNanfei_TRAX_GPS() {
        return isFlavor("nanfei_TRAX_GPS");
    }

    public static boolean isUpfit() {
        return isFlavor("upfit");
    }

    public static boolean isNewfit() {
        return isFlavor("newfit");
    }

    public static boolean isPelmenexFitPro() {
        return isFlavor("pelmenexFitPro");
    }

    public static boolean isDrviva() {
        return isFlavor("drviva");
    }
}
