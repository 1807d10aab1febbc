package com.pelmenex.lib_common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

public class CustomBlurBgDialogFactory {
    private static final CustomBlurBgDialogFactory sInstance = new CustomBlurBgDialogFactory();

    public static CustomBlurBgDialogFactory getInstance() {
        return sInstance;
    }

    public CustomBlurBgDialog createSingleButtonDialog(Context context, Bitmap blurBitmap, String title,
                                                       String message, String button, View.OnClickListener listener) {
        return new CustomBlurBgDialog(context, blurBitmap, title, message, null, button, null, listener);
    }

    public CustomBlurBgDialog createTwoButtonDialog(Context context, Bitmap blurBitmap, String title, String message,
                                                    String left, String right,
                                                    View.OnClickListener leftListener, View.OnClickListener rightListener) {
        return new CustomBlurBgDialog(context, blurBitmap, title, message, left, right, leftListener, rightListener);
    }
}
