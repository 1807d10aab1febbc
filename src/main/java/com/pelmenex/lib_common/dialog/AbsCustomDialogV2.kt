/*
 * Fixes the order in which a subclass's dialog is built: layout, then views, data and listeners,
 * then window settings.
 */
package com.pelmenex.lib_common.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle

/**
 * A dialog that sets its layout, builds its views, data and listeners, then applies the window
 * settings that the subclass returns.
 */
abstract class AbsCustomDialogV2(context: Context) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before initView so the views can be found.
        setContentView(getLayoutResID())
        initView()
        initData()
        initListener()
        // A null value keeps the theme's window animations.
        getWindowAnimationsResId()?.let { window!!.setWindowAnimations(it) }
        setCancelable(getCancelable())
        setCanceledOnTouchOutside(getCanceledOnTouchOutside())
        // Gravity and size are asked of the subclass each time the dialog is created.
        window!!.setGravity(getGravity())
        window!!.setLayout(getWidth(), getHeight())
    }

    abstract fun getLayoutResID(): Int

    abstract fun initView()

    abstract fun initData()

    abstract fun initListener()

    abstract fun getWindowAnimationsResId(): Int?

    abstract fun getCancelable(): Boolean

    abstract fun getCanceledOnTouchOutside(): Boolean

    abstract fun getGravity(): Int

    abstract fun getWidth(): Int

    abstract fun getHeight(): Int
}
