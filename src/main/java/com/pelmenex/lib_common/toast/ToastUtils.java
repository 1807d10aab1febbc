/*
 * Shows short toasts from anywhere through the application context.
 */
package com.pelmenex.lib_common.toast;

import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

public class ToastUtils {
    public static void showShortToast(String text) {
        Toast.makeText(Utils.getApp(), text, Toast.LENGTH_SHORT).show();
    }
}
