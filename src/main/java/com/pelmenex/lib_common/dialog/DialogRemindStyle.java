/*
 * Shows a message with OK and Cancel buttons that call back into ClickCallBack.
 */
package com.pelmenex.lib_common.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.pelmenex.lib_common.R;

/**
 * A reminder dialog: a message with OK and Cancel, or OK alone.
 */
public class DialogRemindStyle extends AlertDialog {
    private ClickCallBack mClickCallBack;

    public interface ClickCallBack {
        void onOk();

        void onCancel();
    }

    public DialogRemindStyle(Context context, String message) {
        super(context);
        setMessage(message);
        // The callback is read at click time, so setClickCallBack must be called before the user
        // taps.
        setButton(BUTTON_POSITIVE, context.getString(R.string.common_cormfir), (dialog, which) -> mClickCallBack.onOk());
        setOnlyOneBT(false);
    }

    /** true leaves OK alone. */
    public void setOnlyOneBT(boolean onlyOne) {
        // A null label leaves Cancel out, and false puts it back.
        setButton(BUTTON_NEGATIVE, onlyOne ? null : getContext().getString(R.string.sport_module_cancel),
                (dialog, which) -> mClickCallBack.onCancel());
    }

    public void setClickCallBack(ClickCallBack clickCallBack) {
        mClickCallBack = clickCallBack;
    }
}
