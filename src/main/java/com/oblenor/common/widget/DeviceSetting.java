/*
 * Focus listener that shows the clear icon of a CleanableEditText only while the field is focused
 * and has text.
 */
package com.oblenor.common.widget;

import android.view.View;

/**
 * Focus listener of a CleanableEditText: the clear icon shows only while the field has focus and
 * text.
 */
public class DeviceSetting implements View.OnFocusChangeListener {

    private final CleanableEditText editText;

    public DeviceSetting(CleanableEditText editText, int kind) {
        this.editText = editText;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        CharSequence text = editText.getText();
        // The text is read at each focus change, so losing focus always hides the icon whatever
        // the text.
        editText.setClearDrawableVisible(hasFocus && text != null && text.length() > 0);
    }
}
