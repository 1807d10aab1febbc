package com.pelmenex.data_link.data;

import android.content.Context;

import com.pelmenex.data_link.enumtype.EnumMeasureUnit;

public class GlobalDataUpdater {
    public static void setLoginStatus(Context context, int status) {
        GlobalUserDataFetcher.prefs(context).edit().putInt("login_status", status).apply();
    }

    public static void setUnitSetStatus(Context context, int status) {
        GlobalUserDataFetcher.prefs(context).edit().putInt("unit_set_status", status).apply();
    }

    public static void setPrevUid(Context context, long uid) {
        GlobalUserDataFetcher.prefs(context).edit().putLong("prev_uid", uid).apply();
    }

    public static void setPreferredMeasureUnit(Context context, EnumMeasureUnit unit) {
        GlobalUserDataFetcher.prefs(context).edit().putString("measure_unit", unit.name()).apply();
    }
}
