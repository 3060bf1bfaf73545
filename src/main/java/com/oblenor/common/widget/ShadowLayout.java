/*
 * Thin subclass of com.lihang.ShadowLayout in the app's own package. Each constructor passes its
 * arguments straight to the matching superclass constructor, so all drawing and attribute handling
 * come from that class.
 */
package com.oblenor.common.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's card container: a rounded card with a shadow behind its child.
 */
public class ShadowLayout extends com.lihang.ShadowLayout {

    public ShadowLayout(Context context) {
        super(context);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
