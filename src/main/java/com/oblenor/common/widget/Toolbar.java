/*
 * Subclass of TopBarLayout that adds title helpers taking a string resource or text; the
 * constructors only pass through. Resource-based setters all end in setTitleRes, and setTitleText
 * passes its text on directly.
 */
package com.oblenor.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.StringRes;

import com.oblenor.lib.ui.widget.TopBarLayout;

/**
 * The app's top bar with title setters by text or string resource.
 */
public class Toolbar extends TopBarLayout {

    public Toolbar(Context context) {
        super(context);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTitleRes(@StringRes int resId) {
        // getText keeps any styling in the resource text. The overload called here is the
        // inherited setTitle(CharSequence), not setTitle(int) below.
        setTitle(getContext().getText(resId));
    }

    public void setTitle(@StringRes int resId) {
        setTitleRes(resId);
    }

    public void setTitleText(CharSequence title) {
        setTitle(title);
    }

    /**
     * Sets the title from a string resource.
     */
    public void c(@StringRes int resId) {
        setTitleRes(resId);
    }
}
