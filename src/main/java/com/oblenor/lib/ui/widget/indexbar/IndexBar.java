/*
 * Draws a column of index letters and turns touches on it into a letter selection. updateIndexes
 * rebuilds the letter list whenever the data or the needRealIndex flag changes. onDraw splits the
 * height evenly between those letters, and onTouchEvent maps a touch position back to one of them.
 * A newly pressed letter goes to onIndexPressed, which shows it in the optional centre view and
 * scrolls the optional layout manager to the first entry whose suspension tag equals it.
 */
package com.oblenor.lib.ui.widget.indexbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import page.BasePage;

/**
 * Vertical letter index beside a list. Touching a letter shows it in the centre text view and
 * scrolls the list to the first entry filed under it. With needRealIndex only the letters the
 * data uses are shown, else A to Z and "#".
 */
public class IndexBar extends View {

    private static final String[] ALL_INDEXES = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts with the full list, so a bar that never gets data still shows A to Z and "#".
     */
    private final List<String> indexes = new ArrayList<>(Arrays.asList(ALL_INDEXES));
    /**
     * Kept by reference: onIndexPressed reads it live, but the shown letters only change on the
     * next setter call.
     */
    private List<? extends BasePage> sourceDatas;
    private boolean needRealIndex;
    private TextView centerTextView;
    private LinearLayoutManager layoutManager;
    /**
     * Position in indexes of the letter under the finger, drawn bold; -1 when nothing is pressed.
     */
    private int pressedIndex = -1;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCenterTextView(TextView centerTextView) {
        this.centerTextView = centerTextView;
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void setNeedRealIndex(boolean needRealIndex) {
        this.needRealIndex = needRealIndex;
        updateIndexes();
    }

    public void setSourceDatas(List<? extends BasePage> sourceDatas) {
        this.sourceDatas = sourceDatas;
        updateIndexes();
    }

    private void updateIndexes() {
        indexes.clear();
        if (!needRealIndex || sourceDatas == null) {
            indexes.addAll(Arrays.asList(ALL_INDEXES));
        } else {
            // ALL_INDEXES is the outer loop, so the kept letters stay in A-to-Z-then-"#" order
            // whatever the data order. Tags outside that set never appear, and empty data leaves
            // the bar empty.
            for (String index : ALL_INDEXES) {
                for (BasePage page : sourceDatas) {
                    if (index.equals(page.getSuspensionTag())) {
                        indexes.add(index);
                        break;
                    }
                }
            }
        }
        requestLayout();
        invalidate();
    }

    private float itemHeight() {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Each letter gets an equal slice of the padded height, e.g. 540 px for 27 letters gives
        // 20 px each.
        return indexes.isEmpty() ? 0 : (float) height / indexes.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = itemHeight();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float x = getWidth() / 2f;
        for (int i = 0; i < indexes.size(); i++) {
            float centerY = getPaddingTop() + itemHeight * i + itemHeight / 2f;
            // Ascent is negative, so subtracting the mean of ascent and descent moves the baseline
            // down until the glyphs sit centred on centerY.
            float baseline = centerY - (metrics.ascent + metrics.descent) / 2f;
            paint.setFakeBoldText(i == pressedIndex);
            canvas.drawText(indexes.get(i), x, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (indexes.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float itemHeight = itemHeight();
                // e.g. 20 px slices and a touch at y = 65 with no padding give 3, the letter D;
                // the clamp below keeps touches past either end on the first or last letter.
                int index = itemHeight <= 0 ? 0 : (int) ((event.getY() - getPaddingTop()) / itemHeight);
                index = Math.max(0, Math.min(index, indexes.size() - 1));
                // Only a change of letter scrolls and redraws, so moving within one slice does
                // nothing.
                if (index != pressedIndex) {
                    pressedIndex = index;
                    onIndexPressed(indexes.get(index));
                    invalidate();
                }
                return true;
            default:
                // Up, cancel and any other action end the selection and hide the centre letter.
                pressedIndex = -1;
                if (centerTextView != null) {
                    centerTextView.setVisibility(GONE);
                }
                invalidate();
                return true;
        }
    }

    private void onIndexPressed(String text) {
        if (centerTextView != null) {
            centerTextView.setText(text);
            centerTextView.setVisibility(VISIBLE);
        }
        if (layoutManager == null || sourceDatas == null) {
            return;
        }
        // Scrolls to the first entry with the tag, at offset 0 so it sits at the top. A letter
        // that no entry carries, possible when all letters are shown, leaves the list where it is.
        for (int i = 0; i < sourceDatas.size(); i++) {
            if (text.equals(sourceDatas.get(i).getSuspensionTag())) {
                layoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }
}
