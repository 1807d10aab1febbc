package com.pelmenex.data_link.user_pre;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/**
 * The signed-in user's settings, in the user preferences that GlobalUserDataFetcher reads too.
 */
public class UserConfig {
    public static final String PREFS = "user_pre";
    public static final UserConfig instance = new UserConfig();

    public static UserConfig getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public long getNewUID() {
        return prefs().getLong("uid", 0);
    }

    public String getLatitude() {
        return prefs().getString("latitude", "");
    }

    public String getLongitude() {
        return prefs().getString("longitude", "");
    }

    /** Writes the user preferences to disk now. */
    public void save() {
        prefs().edit().commit();
    }
}
