package com.pelmenex.lib_common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmenex.lib_common.R;

import static com.pelmenex.lib_common.utils.CustomBlurBgDialog.text;

/**
 * A reminder dialog: a message with OK and Cancel, or OK alone.
 */
public class DialogRemindStyle extends Dialog {
    private final TextView mCancel;
    private ClickCallBack mClickCallBack;

    public interface ClickCallBack {
        void onOk();

        void onCancel();
    }

    public DialogRemindStyle(Context context, String message) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundResource(R.color.lib_common_dialog);
        root.addView(text(context, message));
        LinearLayout buttons = new LinearLayout(context);
        mCancel = text(context, context.getString(R.string.sport_module_cancel));
        mCancel.setOnClickListener(v -> {
            if (mClickCallBack != null) {
                mClickCallBack.onCancel();
            }
        });
        TextView ok = text(context, context.getString(R.string.common_cormfir));
        ok.setOnClickListener(v -> {
            if (mClickCallBack != null) {
                mClickCallBack.onOk();
            }
        });
        buttons.addView(mCancel);
        buttons.addView(ok);
        root.addView(buttons);
        setContentView(root);
    }

    /** true leaves OK alone. */
    public void setOnlyOneBT(boolean onlyOne) {
        mCancel.setVisibility(onlyOne ? View.GONE : View.VISIBLE);
    }

    public void setClickCallBack(ClickCallBack clickCallBack) {
        mClickCallBack = clickCallBack;
    }
}
