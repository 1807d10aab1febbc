/*
 * A plain View with no drawing of its own; it offers only the constructor that XML inflation
 * calls.
 */
package com.pelmenex.lib_common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The indicator under the guide's ViewPager.
 */
public class SlideVpIndicator extends View {
    public SlideVpIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
