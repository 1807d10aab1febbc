package com.pelmenex.lib_common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

/**
 * A dialog that sets its layout, builds its views, data and listeners, then applies the window
 * settings that the subclass returns.
 */
public abstract class AbsCustomDialogV2 extends Dialog {

    public AbsCustomDialogV2(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResID());
        initView();
        initData();
        initListener();
        Window window = getWindow();
        Integer animations = getWindowAnimationsResId();
        if (animations != null) {
            window.setWindowAnimations(animations);
        }
        setCancelable(getCancelable());
        setCanceledOnTouchOutside(getCanceledOnTouchOutside());
        window.setGravity(getGravity());
        window.setLayout(getWidth(), getHeight());
    }

    public abstract int getLayoutResID();

    public abstract void initView();

    public abstract void initData();

    public abstract void initListener();

    public abstract Integer getWindowAnimationsResId();

    public abstract boolean getCancelable();

    public abstract boolean getCanceledOnTouchOutside();

    public abstract int getGravity();

    public abstract int getWidth();

    public abstract int getHeight();
}
