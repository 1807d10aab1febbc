/*
 * A title-only screen showing the change-skin title with a back arrow.
 */
package com.pelmenex.my_module.settingactivity

import com.pelmenex.my_module.R
import com.pelmenex.my_module.common.TitleOnlyActivity

class SkinChangedActivity : TitleOnlyActivity(R.string.my_module_change_skin)
