/*
 * Uses a bare WebView as the whole content and takes the title and the address from the intent.
 */
package com.pelmenex.my_module.settingactivity

import android.os.Bundle
import android.webkit.WebView
import com.pelmenex.my_module.R
import com.pelmenex.my_module.common.BaseActivity

/**
 * Shows the page of extra "url" under the title of extra "title".
 */
class CustomWebViewActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        setContentView(webView)
        // Written straight to the parent's property; the redraw in setLeftBackTo shows it. A
        // missing extra gives an empty title.
        toolBarTitle = intent.getStringExtra("title") ?: ""
        setLeftBackTo()
        setTitleBackground(R.color.windowBackGround)
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }
}
