// Stand-in for MPAndroidChart 3.1 (com.github.PhilJay, not served): a data renderer for charts with axes: which entries of a data set are in view.
package com.github.mikephil.charting.renderer;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class BarLineScatterCandleBubbleRenderer extends DataRenderer {
    protected XBounds mXBounds = new XBounds();

    public BarLineScatterCandleBubbleRenderer(ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
    }

    protected boolean shouldDrawValues(IDataSet set) {
        // MPAndroidChart also counts a visible set whose icons are enabled. This stub asks only
        // whether values are drawn, so a set that shows icons but no values is skipped.
        return set.isVisible() && set.isDrawValuesEnabled();
    }

    /** Whether the entry is within the part of the data set the x animation has revealed. */
    @SuppressWarnings("unchecked")
    protected boolean isInBoundsX(Entry e, IDataSet set) {
        if (e == null) {
            return false;
        }
        float entryIndex = set.getEntryIndex(e);
        return !(entryIndex >= set.getEntryCount() * mAnimator.getPhaseX());
    }

    /** The range of entry indices visible on screen. */
    protected class XBounds {
        public int min;
        public int max;
        public int range;

        @SuppressWarnings("unchecked")
        public void set(BarLineScatterCandleBubbleDataProvider chart, IDataSet dataSet) {
            float phaseX = Math.max(0.f, Math.min(1.f, mAnimator.getPhaseX()));
            float low = chart.getLowestVisibleX();
            float high = chart.getHighestVisibleX();
            Entry entryFrom = dataSet.getEntryForXValue(low, Float.NaN, DataSet.Rounding.DOWN);
            Entry entryTo = dataSet.getEntryForXValue(high, Float.NaN, DataSet.Rounding.UP);
            min = entryFrom == null ? 0 : dataSet.getEntryIndex(entryFrom);
            max = entryTo == null ? 0 : dataSet.getEntryIndex(entryTo);
            range = (int) ((max - min) * phaseX);
        }
    }
}
