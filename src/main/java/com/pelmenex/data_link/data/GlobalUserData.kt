/*
 * Reads and writes the user's settings in the same preferences file that UserConfig uses, with one
 * key per value.
 */
package com.pelmenex.data_link.data

import android.content.Context
import com.pelmenex.data_link.enumtype.EnumMeasureUnit
import com.pelmenex.data_link.user_pre.UserConfig

private fun prefs(context: Context) = context.getSharedPreferences(UserConfig.PREFS, Context.MODE_PRIVATE)

/** The user's preferences, one key each; the current uid is UserConfig's. */
object GlobalUserDataFetcher {
    // Empty when no email is stored.
    fun getEmail(context: Context): String = prefs(context).getString("email", "")!!

    // Reads the stored uid through UserConfig; it is 0 when none is set.
    fun getCurrentUid(context: Context): Long = UserConfig.getInstance().newUID

    // Defaults to Metric. The stored text is an enum name written by setPreferredMeasureUnit, and
    // any other text makes valueOf throw.
    fun getPreferredMeasureUnit(context: Context) =
        EnumMeasureUnit.valueOf(prefs(context).getString("measure_unit", EnumMeasureUnit.Metric.name)!!)
}

/**
 * Each setter uses apply, so the write reaches disk in the background.
 */
object GlobalDataUpdater {
    fun setLoginStatus(context: Context, status: Int) = prefs(context).edit().putInt("login_status", status).apply()

    fun setUnitSetStatus(context: Context, status: Int) = prefs(context).edit().putInt("unit_set_status", status).apply()

    fun setPrevUid(context: Context, uid: Long) = prefs(context).edit().putLong("prev_uid", uid).apply()

    fun setPreferredMeasureUnit(context: Context, unit: EnumMeasureUnit) =
        prefs(context).edit().putString("measure_unit", unit.name).apply()
}
