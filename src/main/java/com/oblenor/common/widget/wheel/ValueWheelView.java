/*
 * A WheelView subclass that adds nothing of its own; both constructors pass straight through to
 * the library wheel.
 */
package com.oblenor.common.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;

import com.contrarywind.view.WheelView;

/**
 * The app's vertical value wheel, the picker library's wheel under the app's name.
 */
public class ValueWheelView extends WheelView {

    public ValueWheelView(Context context) {
        super(context);
    }

    public ValueWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
