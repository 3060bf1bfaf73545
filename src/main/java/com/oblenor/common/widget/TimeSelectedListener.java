/*
 * Callback receiving a wheel index and the full time text at that moment.
 */
package com.oblenor.common.widget;

/**
 * Called when a time picker settles on a time.
 */
public interface TimeSelectedListener {

    void onTimeSelected(int position, String time);
}
