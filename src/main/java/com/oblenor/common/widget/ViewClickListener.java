/*
 * Callback receiving the view that was clicked.
 */
package com.oblenor.common.widget;

import android.view.View;

/**
 * Told which view of a dialog was clicked.
 */
public interface ViewClickListener {

    void onViewClick(View v);
}
