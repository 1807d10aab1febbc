/*
 * Click handlers for the profile rows of PersonCenterActivityV2. Each opens a picker seeded from
 * the activity's shared mUserInfoEntity, writes the confirmed choice into that entity in place,
 * and then calls saveAndShow to store the row and redraw it.
 */
package com.pelmenex.my_module.settingactivity

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.view.View
import android.widget.NumberPicker
import com.pelmenex.data_link.enumtype.EnumMeasureUnit
import com.pelmenex.lib_common.date.DateUtil
import com.pelmenex.my_module.R
import com.pelmenex.my_module.dialog.WeightDialogV2
import com.pelmenex.my_module.utility.MeasureTransform
import java.util.Calendar
import java.util.Locale

/** Saves the edited row and shows it again. */
private fun PersonCenterActivityV2.saveAndShow() {
    saveUserInfo2Db()
    initView()
}

class GenderClickListener(private val activity: PersonCenterActivityV2) : View.OnClickListener {
    override fun onClick(v: View) {
        // Item 0, male, stores gender 1; item 1, female, stores 0.
        AlertDialog.Builder(activity)
            .setItems(arrayOf(activity.getString(R.string.male), activity.getString(R.string.female))) { _, which ->
                activity.mUserInfoEntity.gender = if (which == 0) 1 else 0
                activity.saveAndShow()
            }
            .show()
    }
}

/** Height in cm, 100 to 250. */
class HeightClickListener(private val activity: PersonCenterActivityV2) : View.OnClickListener {
    override fun onClick(v: View) {
        val picker = NumberPicker(activity)
        picker.minValue = 100
        picker.maxValue = 250
        // Keeps the start inside the picker's range: a stored 0 opens at 100, and 172.6 opens at
        // 172 because toInt truncates.
        picker.value = activity.mUserInfoEntity.height.toInt().coerceIn(100, 250)
        AlertDialog.Builder(activity)
            .setView(picker)
            .setPositiveButton(R.string.common_cormfir) { _, _ ->
                activity.mUserInfoEntity.height = picker.value.toFloat()
                activity.saveAndShow()
            }
            .show()
    }
}

class WeightClickListener(private val activity: PersonCenterActivityV2) : View.OnClickListener {
    override fun onClick(v: View) {
        val dialog = WeightDialogV2(activity, activity.mUserInfoEntity.weight)
        dialog.weightSelectedListener = object : WeightDialogV2.OnWeightSelectedListener {
            override fun onWeightSelected(weight: Float, unitMode: EnumMeasureUnit) {
                // The entity keeps kilograms: 150 lbs chosen in imperial is stored as 150 /
                // 2.2046226, about 68.04 kg.
                activity.mUserInfoEntity.weight =
                    if (unitMode == EnumMeasureUnit.Imperial) MeasureTransform.lbs2Kg(weight) else weight
                activity.saveAndShow()
            }
        }
        dialog.show()
    }
}

class BirthdayClickListener(private val activity: PersonCenterActivityV2) : View.OnClickListener {
    override fun onClick(v: View) {
        // The fallback from DateUtil must also be yyyy-MM-dd, since the split and toInt below fail
        // on any other shape.
        val birthday = activity.mUserInfoEntity.birthday ?: DateUtil().y_M_D
        val (year, month, day) = birthday.split("-").map { it.toInt() }
        // DatePickerDialog months run from 0: 1990-07-15 opens at month 6, and picking that day
        // writes 6 + 1 back as 07. Locale.US keeps the digits ASCII.
        DatePickerDialog(activity, { _, y, m, d ->
            activity.mUserInfoEntity.birthday = String.format(Locale.US, "%04d-%02d-%02d", y, m + 1, d)
            activity.saveAndShow()
        }, year, month - 1, day).show()
    }
}
