/*
 * Recomputes alpha on every drawable-state change. A disabled button gets 0.5, an enabled one gets
 * 0.5 while pressed and 1 otherwise. Any alpha set from outside is overwritten at the next state
 * change.
 */
package com.oblenor.lib.ui.widget.alpha;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * Image button that turns half transparent while pressed and when disabled.
 */
public class AlphaImageButton extends AppCompatImageButton {

    private static final float PRESSED_ALPHA = 0.5f;
    private static final float DISABLED_ALPHA = 0.5f;

    public AlphaImageButton(Context context) {
        super(context);
    }

    public AlphaImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (!isEnabled()) {
            setAlpha(DISABLED_ALPHA);
        } else {
            setAlpha(isPressed() ? PRESSED_ALPHA : 1f);
        }
    }
}
