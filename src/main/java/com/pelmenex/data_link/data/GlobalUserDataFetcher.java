package com.pelmenex.data_link.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelmenex.data_link.enumtype.EnumMeasureUnit;
import com.pelmenex.data_link.user_pre.UserConfig;

public class GlobalUserDataFetcher {
    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(UserConfig.PREFS, Context.MODE_PRIVATE);
    }

    public static String getEmail(Context context) {
        return prefs(context).getString("email", "");
    }

    public static long getCurrentUid(Context context) {
        return UserConfig.getInstance().getNewUID();
    }

    public static EnumMeasureUnit getPreferredMeasureUnit(Context context) {
        return EnumMeasureUnit.valueOf(prefs(context).getString("measure_unit", EnumMeasureUnit.Metric.name()));
    }
}
