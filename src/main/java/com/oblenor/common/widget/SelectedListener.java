/*
 * Callback interface reporting which result was chosen, by its position and text.
 */
package com.oblenor.common.widget;

/**
 * Told the index and text of a selected result.
 */
public interface SelectedListener {

    void onResultSelected(int index, String result);
}
