package com.pelmenex.lib_common.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmenex.lib_common.R;

/**
 * A dialog drawn over the blurred screen: title, message and one or two buttons. A button without
 * a listener closes the dialog.
 */
public class CustomBlurBgDialog extends Dialog {

    public CustomBlurBgDialog(Context context, Bitmap blurBitmap, String title, String message,
                              String leftText, String rightText,
                              View.OnClickListener leftListener, View.OnClickListener rightListener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout background = new FrameLayout(context);
        background.setBackground(new BitmapDrawable(context.getResources(), blurBitmap));
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundResource(R.color.lib_common_dialog);
        card.addView(text(context, title));
        card.addView(text(context, message));
        LinearLayout buttons = new LinearLayout(context);
        if (leftText != null) {
            buttons.addView(button(context, leftText, leftListener), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        buttons.addView(button(context, rightText, rightListener), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        card.addView(buttons);
        background.addView(card, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(background);
    }

    /** A white, centred text on the dialog. */
    public static TextView text(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setPadding(32, 24, 32, 24);
        return view;
    }

    private TextView button(Context context, String text, View.OnClickListener listener) {
        TextView view = text(context, text);
        view.setOnClickListener(listener != null ? listener : v -> dismiss());
        return view;
    }
}
