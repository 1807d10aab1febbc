/*
 * Builds one radio button for each EnumMeasureUnit inside a RadioGroup, checks the one matching
 * the stored preference, and saves a new preference when the user checks another.
 */
package com.pelmenex.my_module.settingactivity

import android.os.Bundle
import android.widget.RadioButton
import android.widget.RadioGroup
import com.pelmenex.data_link.data.GlobalDataUpdater
import com.pelmenex.data_link.data.GlobalUserDataFetcher
import com.pelmenex.data_link.enumtype.EnumMeasureUnit
import com.pelmenex.my_module.R
import com.pelmenex.my_module.common.BaseActivity

/**
 * Lets the user choose metric or imperial units.
 */
class UnitSettingActivityV2 : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val group = RadioGroup(this)
        for (unit in EnumMeasureUnit.values()) {
            val button = RadioButton(this)
            // Any unit other than Metric gets the imperial label.
            button.setText(if (unit == EnumMeasureUnit.Metric) R.string.my_module_metric else R.string.my_module_imperial)
            group.addView(button)
            // The button joins the group before it is checked, so the group keeps only one button
            // checked.
            button.isChecked = unit == GlobalUserDataFetcher.getPreferredMeasureUnit(this)
            // Attached after the initial check, so opening the screen saves nothing; on a switch,
            // only the newly checked button writes.
            button.setOnCheckedChangeListener { _, checked ->
                if (checked) {
                    GlobalDataUpdater.setPreferredMeasureUnit(this, unit)
                    GlobalDataUpdater.setUnitSetStatus(this, 1)
                }
            }
        }
        setContentView(group)
        setTitleText(R.string.my_module_unit_setting)
        setLeftBackTo()
        setTitleBackground(R.color.windowBackGround)
    }
}
