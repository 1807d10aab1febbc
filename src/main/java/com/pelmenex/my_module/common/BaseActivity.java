/*
 * Wraps each content view in a vertical LinearLayout under a title bar made of a back label and a
 * title label. The bar's values live in the parent class; each setter here stores one value
 * through the parent and then redraws the whole bar with showTitleBar. Until setContentView runs
 * there is no bar, so the setters only store their values, and setContentView draws whatever was
 * stored.
 */
package com.pelmenex.my_module.common;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.pelmenex.my_module.R;

/**
 * Puts a title bar above the screen's content and draws it from the fields that lib_common's
 * BaseActivity keeps: title, back arrow and background colour.
 */
public class BaseActivity extends com.pelmenex.lib_common.base.BaseActivity {
    private LinearLayout mRootView;
    private LinearLayout mTitleBar;
    private TextView mTitleView;
    private TextView mBackView;

    @Override
    public void setContentView(View view) {
        mRootView = new LinearLayout(this);
        mRootView.setOrientation(LinearLayout.VERTICAL);
        mTitleBar = new LinearLayout(this);
        mBackView = new TextView(this);
        mBackView.setText(R.string.my_module_back);
        mTitleView = new TextView(this);
        for (TextView text : new TextView[]{mBackView, mTitleView}) {
            text.setTextColor(Color.WHITE);
            text.setTextSize(18);
            text.setPadding(24, 24, 24, 24);
        }
        mTitleBar.addView(mBackView);
        mTitleBar.addView(mTitleView);
        mRootView.addView(mTitleBar);
        // Height 0 with weight 1 gives the content all the height the bar leaves.
        mRootView.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(mRootView);
        showTitleBar();
    }

    private void showTitleBar() {
        // Reached from setters called before setContentView; the stored values are drawn later.
        if (mRootView == null) {
            return;
        }
        mTitleBar.setVisibility(isNotNeedToolBar() ? View.GONE : View.VISIBLE);
        // getToolBarColor must hold a colour resource id, as setTitleBackground passes, not a
        // colour value.
        mTitleBar.setBackgroundColor(ContextCompat.getColor(this, getToolBarColor()));
        mTitleView.setText(getToolBarTitle());
        mBackView.setVisibility(isNeedBack() ? View.VISIBLE : View.GONE);
        mBackView.setOnClickListener(getLeftClick());
    }

    public void setTitleText(@StringRes int title) {
        setToolBarTitle(getString(title));
        showTitleBar();
    }

    /** A back arrow that finishes the screen. */
    public void setLeftBackTo() {
        setNeedBack(true);
        setLeftClick(v -> finish());
        showTitleBar();
    }

    public void setTitleBackground(@ColorRes int color) {
        setToolBarColor(color);
        showTitleBar();
    }

    /**
     * Null until setContentView has run.
     */
    public View getRootView() {
        return mRootView;
    }
}
