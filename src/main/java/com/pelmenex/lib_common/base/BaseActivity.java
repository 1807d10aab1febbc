/*
 * Base activity that keeps per-screen toolbar and status-bar settings as plain fields with getters
 * and setters, offers a BehaviorSubject of ActivityEvent for lifecycle binding, and offers an
 * AutoDispose scope that ends at ON_DESTROY. The class only stores the toolbar settings and never
 * reads them itself, so setting them has no visible effect on their own. It creates and returns
 * the lifecycle subject but pushes no events into it. getDelegate() is overridden so that
 * AppCompat gets its delegate from SkinAppCompatDelegateImpl.
 */
package com.pelmenex.lib_common.base;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.SkinAppCompatDelegateImpl;
import androidx.lifecycle.Lifecycle;

import com.pelmenex.lib_common.R;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

public class BaseActivity extends AppCompatActivity implements ActivityLifecycle {

    /**
     * These are color resource ids, not resolved color values, and the status bar and toolbar
     * start with the same resource.
     */
    private int mStatusColor = R.color.color_0A1636;
    private int mToolBarColor = R.color.color_0A1636;
    private String mToolBarTitle = "";
    private String mRightTitle = "";// 右侧存在文字
    /**
     * A value of 0 stands for no icon, because resource ids are never 0.
     */
    private int mRightIcon = 0;  //右侧文字的图标
    private boolean needBack = false;
    private boolean needRightView = false;
    private boolean needInfoImg = false;
    /**
     * This flag is inverted: true means the toolbar is not wanted, and the default false keeps it.
     */
    private boolean isNotNeedToolBar = false;
    private View.OnClickListener rightListener;
    private View.OnClickListener leftListener; // 左边点击事件
    private View.OnClickListener infoImgListener; //  左边info图片点击事件


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * A BehaviorSubject replays its latest event to each new subscriber, so code that binds late
     * still sees the current lifecycle state.
     */
    private final BehaviorSubject<ActivityEvent> mLifecycleSubject = BehaviorSubject.create();

    @Override
    public Subject<ActivityEvent> provideLifecycleSubject() {
        return mLifecycleSubject;
    }

    /**
     * This field initializer runs during construction, before onCreate, and the scope ends when
     * the ON_DESTROY event arrives.
     */
    public AndroidLifecycleScopeProvider scopeProvider = AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY);

    public int getToolBarColor() {
        return mToolBarColor;
    }

    public void setToolBarColor(int color) {
        mToolBarColor = color;
    }

    public String getToolBarTitle() {
        return mToolBarTitle;
    }

    public void setToolBarTitle(String title) {
        mToolBarTitle = title;
    }

    public void setStatusColor(int color) {
        mStatusColor = color;
    }

    public int getStatusColor() {
        return mStatusColor;
    }

    public boolean isNeedBack() {
        return needBack;
    }

    public void setNeedBack(boolean needBack) {
        this.needBack = needBack;
    }

    public boolean isNeedRightView() {
        return needRightView;
    }

    public void setNeedRightView(boolean needRightView) {
        this.needRightView = needRightView;
    }

    public boolean isNeedInfoImg() {
        return needInfoImg;
    }

    public void setNeedInfoImg(boolean needInfoImg) {
        this.needInfoImg = needInfoImg;
    }

    public View.OnClickListener getRightClick() {
        return rightListener;
    }

    public void setRightClick(View.OnClickListener click) {
        this.rightListener = click;
    }

    public View.OnClickListener getLeftClick() {
        return leftListener;
    }

    public void setLeftClick(View.OnClickListener click) {
        this.leftListener = click;
    }

    public View.OnClickListener getInfoImgListener() {
        return infoImgListener;
    }

    public void setInfoImgListener(View.OnClickListener infoImgClick) {
        this.infoImgListener = infoImgClick;
    }

    public String getRightTitle() {
        return mRightTitle;
    }

    public void setRightTitle(String title) {
        mRightTitle = title;
    }

    public boolean isNotNeedToolBar() {
        return isNotNeedToolBar;
    }

    public void setNotNeedToolBar(boolean notNeedToolBar) {
        isNotNeedToolBar = notNeedToolBar;
    }

    public int getRightIcon() {
        return mRightIcon;
    }

    public void setRightIcon(int icon) {
        mRightIcon = icon;
    }

    /**
     * Every call is answered by SkinAppCompatDelegateImpl.get(this, this) instead of the default
     * delegate, so all of AppCompat's own delegate use goes through that implementation.
     */
    @Override
    public AppCompatDelegate getDelegate() {
        return SkinAppCompatDelegateImpl.get(this, this);
    }
}
