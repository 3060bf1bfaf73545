/*
 * Adapts ViewPager page-change callbacks to ViewPagerIndicator.setPosition; the scroll state is
 * not used.
 */
package com.oblenor.common.widget;

import androidx.viewpager.widget.ViewPager;

/**
 * Moves a ViewPagerIndicator with a ViewPager.
 */
public class IndicatorPageListener implements ViewPager.OnPageChangeListener {

    private final ViewPagerIndicator indicator;

    public IndicatorPageListener(ViewPagerIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The scroll fraction is passed on so the indicator moves during the drag, not only at the
        // end.
        indicator.setPosition(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        // A selected page is a settled position, so its offset is 0.
        indicator.setPosition(position, 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
