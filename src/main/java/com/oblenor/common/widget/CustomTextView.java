/*
 * Text view that always renders in bold and without the font's extra top and bottom padding. Both
 * settings are made in the constructor, after any XML attributes.
 */
package com.oblenor.common.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view for the large numeric values of the device cards: bold, without the font's extra
 * top and bottom padding, so the digits line up with the unit beside them.
 */
public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context) {
        this(context, null);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        // Passes the platform text-view style attribute so that an XML-inflated instance still
        // gets the default text appearance.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIncludeFontPadding(false);
        // Derives a bold variant of the current typeface, keeping its family.
        setTypeface(Typeface.create(getTypeface(), Typeface.BOLD));
    }
}
