/*
 * Callback receiving the text of the entry that a single wheel settled on.
 */
package com.oblenor.common.widget;

/**
 * Called with the new value of one wheel of a TimePickerView.
 */
public interface TimeChangeListener {

    void onValueChanged(String value);
}
