/*
 * A ViewPager that only carries two public settings, loopEnabled (off by default) and
 * loopMultiplier (100 by default). Nothing in this class reads them, so any looping comes from
 * code that does.
 */
package com.oblenor.common.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that can loop: with loopEnabled its adapter shows the real pages loopMultiplier times
 * over, so paging past the last page comes back to the first.
 */
public class UIViewPager extends ViewPager {

    public boolean loopEnabled;
    public int loopMultiplier = 100;

    public UIViewPager(Context context) {
        super(context);
    }

    public UIViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
