/*
 * A text view whose measured width shrinks to its widest laid-out line plus horizontal padding,
 * while keeping the height from the normal measure.
 */
package com.oblenor.common.widget;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 功能描述: 动态调整宽度
 */
public class AdjustTextView extends AppCompatTextView {
    public AdjustTextView(Context context) {
        super(context);
    }

    public AdjustTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdjustTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The layout comes from super.onMeasure, so that call must run first; every line is
        // scanned because the widest need not be the first or the last.
        Layout layout = getLayout();
        int lineCount = layout.getLineCount();
        float maxWidth = 0;
        for (int i = 0; i < lineCount; i++) {
            maxWidth = Math.max(layout.getLineWidth(i), maxWidth);
        }
        // Width rounds up, e.g. line widths 120.3 and 98.0 give 121 plus the horizontal
        // compound padding, so the last glyph is not clipped.
        setMeasuredDimension((int) Math.ceil(maxWidth) + getCompoundPaddingLeft()
                + getCompoundPaddingRight(), getMeasuredHeight());
    }
}
