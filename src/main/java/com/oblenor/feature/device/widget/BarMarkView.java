package com.oblenor.feature.device.widget;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.oblenor.melvilia.R;

import java.math.BigDecimal;

/**
 * Marker over a highlighted bar: its value with the unit, in the given colour, centred above the
 * bar.
 */
public class BarMarkView extends MarkerView {

    private final TextView contentView;
    private final String unit;

    public BarMarkView(Context context, int layoutResource, String unit, int color) {
        super(context, layoutResource);
        this.unit = unit == null ? "" : unit;
        contentView = findViewById(R.id.tv_content);
        contentView.setTextColor(color);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        String value = new BigDecimal(Float.toString(e.getY())).stripTrailingZeros().toPlainString();
        contentView.setText(value + unit);
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        return new MPPointF(-(getWidth() / 2f), -getHeight());
    }
}
