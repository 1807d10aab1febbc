/*
 * Builds a full-screen translucent dialog in code: a card with title, message and buttons, centred
 * over a bitmap background. The factory makes one-button dialogs by passing no left text, and
 * two-button dialogs by passing both texts. A button with a null listener falls back to dismissing
 * the dialog.
 */
package com.pelmenex.lib_common.utils

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.pelmenex.lib_common.R

/**
 * A dialog drawn over the blurred screen: title, message and one or two buttons. A button without
 * a listener closes the dialog.
 */
class CustomBlurBgDialog(
    context: Context, blurBitmap: Bitmap, title: String, message: String, leftText: String?, rightText: String,
    leftListener: View.OnClickListener?, rightListener: View.OnClickListener?
) : Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen) {

    init {
        val card = LinearLayout(context)
        card.orientation = LinearLayout.VERTICAL
        card.setBackgroundResource(R.color.lib_common_dialog)
        card.addView(text(title))
        card.addView(text(message))
        val buttons = LinearLayout(context)
        // With no left text, the right button alone fills the row.
        if (leftText != null) {
            // Width 0 with weight 1 splits the row equally between the two buttons.
            buttons.addView(button(leftText, leftListener), LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
        }
        buttons.addView(button(rightText, rightListener), LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
        card.addView(buttons)
        val background = FrameLayout(context)
        // The bitmap is stretched to fill the screen behind the card.
        background.background = BitmapDrawable(context.resources, blurBitmap)
        // The card spans the full width, takes the height of its content and is centred
        // vertically.
        background.addView(card, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT, Gravity.CENTER))
        setContentView(background)
    }

    private fun text(text: String) = TextView(context).apply {
        this.text = text
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER
        // The padding is in pixels, so its size on screen changes with screen density.
        setPadding(32, 24, 32, 24)
    }

    private fun button(text: String, listener: View.OnClickListener?) =
        text(text).apply { setOnClickListener(listener ?: View.OnClickListener { dismiss() }) }
}

class CustomBlurBgDialogFactory {
    companion object {
        private val instance = CustomBlurBgDialogFactory()

        @JvmStatic
        fun getInstance() = instance
    }

    fun createSingleButtonDialog(
        context: Context, blurBitmap: Bitmap, title: String, message: String, button: String, listener: View.OnClickListener?
    ) = CustomBlurBgDialog(context, blurBitmap, title, message, null, button, null, listener)

    fun createTwoButtonDialog(
        context: Context, blurBitmap: Bitmap, title: String, message: String, left: String, right: String,
        leftListener: View.OnClickListener?, rightListener: View.OnClickListener?
    ) = CustomBlurBgDialog(context, blurBitmap, title, message, left, right, leftListener, rightListener)
}
