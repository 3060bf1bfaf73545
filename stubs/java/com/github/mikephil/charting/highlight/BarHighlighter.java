// Stand-in for MPAndroidChart 3.1 (com.github.PhilJay, not served): finds the bar under a touch point: the nearest by x.
package com.github.mikephil.charting.highlight;

import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;

/**
 * Without MPAndroidChart's getHighlight override, stacked bars get no stack index.
 */
public class BarHighlighter extends ChartHighlighter<BarDataProvider> {
    public BarHighlighter(BarDataProvider chart) {
        super(chart);
    }

    @Override
    protected float getDistance(float x1, float y1, float x2, float y2) {
        return Math.abs(x1 - x2);
    }
}
