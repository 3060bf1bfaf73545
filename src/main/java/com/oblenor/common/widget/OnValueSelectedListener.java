/*
 * Callback a picker uses to report a settled value: its index in the data and the value text.
 */
package com.oblenor.common.widget;

/**
 * Called when a picker settles on a value.
 */
public interface OnValueSelectedListener {

    void onValueSelected(int position, String value);
}
