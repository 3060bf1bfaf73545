// Stand-in for MPAndroidChart 3.1 (com.github.PhilJay, not served): finds the entry closest to a touch point.
package com.github.mikephil.charting.highlight;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.MPPointD;

import java.util.ArrayList;
import java.util.List;

public class ChartHighlighter<T extends BarLineScatterCandleBubbleDataProvider> {
    protected T mChart;

    public ChartHighlighter(T chart) {
        mChart = chart;
    }

    public Highlight getHighlight(float x, float y) {
        MPPointD pos = mChart.getTransformer(YAxis.AxisDependency.LEFT).getValuesByTouchPoint(x, y);
        return getHighlightForX((float) pos.x, x, y);
    }

    protected Highlight getHighlightForX(float xVal, float x, float y) {
        List<Highlight> closestValues = getHighlightsAtXValue(xVal);
        if (closestValues.isEmpty()) {
            return null;
        }
        // Every candidate is compared here, whatever its axis. MPAndroidChart first picks the axis
        // side whose highlights lie nearer in y, then compares only highlights on that side.
        Highlight closest = null;
        float distance = mChart.getMaxHighlightDistance();
        for (Highlight high : closestValues) {
            float cDistance = getDistance(x, y, high.getXPx(), high.getYPx());
            if (cDistance < distance) {
                closest = high;
                distance = cDistance;
            }
        }
        return closest;
    }

    protected float getDistance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x1 - x2, y1 - y2);
    }

    @SuppressWarnings("unchecked")
    protected List<Highlight> getHighlightsAtXValue(float xVal) {
        List<Highlight> highlights = new ArrayList<>();
        BarLineScatterCandleBubbleData data = mChart.getData();
        if (data == null) {
            return highlights;
        }
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IDataSet dataSet = data.getDataSetByIndex(i);
            if (!dataSet.isHighlightEnabled() || !dataSet.isVisible()) {
                continue;
            }
            List<Entry> entries = dataSet.getEntriesForXValue(xVal);
            if (entries.isEmpty()) {
                Entry closest = dataSet.getEntryForXValue(xVal, Float.NaN, DataSet.Rounding.CLOSEST);
                if (closest != null) {
                    entries = dataSet.getEntriesForXValue(closest.getX());
                }
            }
            for (Entry e : entries) {
                MPPointD pixels = mChart.getTransformer(dataSet.getAxisDependency()).getPixelForValues(e.getX(), e.getY());
                highlights.add(new Highlight(e.getX(), e.getY(), (float) pixels.x, (float) pixels.y, i, dataSet.getAxisDependency()));
            }
        }
        return highlights;
    }
}
