/*
 * Builds an edit field and a Save label under the title bar; Save hands the text back to the
 * caller and closes the screen.
 */
package com.pelmenex.my_module.settingactivity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.pelmenex.my_module.R
import com.pelmenex.my_module.common.BaseActivity

/**
 * Edits extra "nickname"; Save returns RESULT_OK with the new "nickname", back cancels.
 */
class EditNicknameActivityV2 : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val content = LinearLayout(this)
        content.orientation = LinearLayout.VERTICAL
        val nickname = EditText(this)
        // A missing extra leaves the field empty.
        nickname.setText(intent.getStringExtra("nickname"))
        val save = TextView(this)
        save.setText(R.string.my_module_save)
        save.setOnClickListener {
            // The text goes back as typed, untrimmed and possibly empty.
            setResult(Activity.RESULT_OK, Intent().putExtra("nickname", nickname.text.toString()))
            finish()
        }
        content.addView(nickname)
        content.addView(save)
        setContentView(content)
        setTitleText(R.string.my_module_nickname)
        // The back arrow finishes without setResult, so the caller gets RESULT_CANCELED.
        setLeftBackTo()
        setTitleBackground(R.color.windowBackGround)
    }
}
