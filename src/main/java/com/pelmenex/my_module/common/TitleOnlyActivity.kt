package com.pelmenex.my_module.common

import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import com.pelmenex.my_module.R

/**
 * A screen of which only the title bar is here: the title and a back arrow.
 */
open class TitleOnlyActivity(@StringRes private val title: Int) : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(View(this))
        setTitleText(title)
        setLeftBackTo()
        setTitleBackground(R.color.windowBackGround)
    }
}
