/*
 * Separates single and double clicks on a view by time and view id. Long clicks are passed
 * straight through. Subclasses override the onCustom hooks, whose defaults do nothing and do not
 * consume the long click.
 */
package com.oblenor.common.widget;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that tells single, double and long clicks apart: a second click on the same view
 * within the interval is a double click and not another single click.
 */
public class DeviceClickListener implements View.OnClickListener, View.OnLongClickListener {

    public static final int DEFAULT_INTERVAL = 500;

    private final int interval;
    private long lastClickTime;
    private int lastViewId = View.NO_ID;

    public DeviceClickListener() {
        this(DEFAULT_INTERVAL);
    }

    public DeviceClickListener(int interval) {
        this.interval = interval;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // A double click needs the same view id and less than interval ms since the last single
        // click; elapsedRealtime is not affected by changes to the wall clock.
        if (v.getId() == lastViewId && now - lastClickTime < interval) {
            // Resetting the time makes a third quick click count as single again. Example: clicks
            // at 0, 300 and 600 ms with a 500 ms interval give single, double, single.
            lastClickTime = 0;
            onCustomDoubleClick(v);
        } else {
            lastClickTime = now;
            lastViewId = v.getId();
            // The first click always fires onCustomClick at once, so a double click is single plus
            // double and never double alone.
            onCustomClick(v);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        return onCustomLongClick(v);
    }

    public void onCustomClick(View v) {
    }

    public void onCustomDoubleClick(View v) {
    }

    public boolean onCustomLongClick(View v) {
        return false;
    }
}
