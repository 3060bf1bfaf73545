/*
 * Text view that both constructors set up to centre its text and to be clickable and focusable, so
 * it takes touches and keyboard focus even before a click listener is attached.
 */
package com.oblenor.lib.ui.cardlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * An action row of a card-style option dialog: centred, clickable text.
 */
public class CardButton extends AppCompatTextView {

    public CardButton(Context context) {
        this(context, null);
    }

    public CardButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setFocusable(true);
    }
}
