/*
 * Draws group headers for a list sorted by tag. getItemOffsets reserves a title-high gap above
 * every entry whose tag differs from the one before, and onDraw paints the tag into that gap.
 * onDrawOver paints the first visible entry's tag over the top of the list. All three find groups
 * through startsGroup on the shared datas list, which must be set and must line up with the
 * adapter positions.
 */
package com.oblenor.lib.ui.widget.indexbar.suspension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import page.BasePage;

/**
 * Draws the index letter as a title bar above the first entry of each letter, and keeps the
 * current letter's title pinned at the top of the list.
 */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {

    /**
     * Static, so the colours apply to every instance at once.
     */
    public static int titleFontColor = Color.DKGRAY;
    public static int titleBackgroundColor = Color.LTGRAY;

    public int titleHeight;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public List<? extends BasePage> datas;
    private final int titlePaddingLeft;
    private final Rect bounds = new Rect();

    public SuspensionDecoration(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // 30 dp high with 16 dp of left padding, converted with the screen density, e.g. 90 px and
        // 48 px at density 3.
        titleHeight = (int) (30 * density);
        titlePaddingLeft = (int) (16 * density);
        paint.setTextSize(16 * density);
    }

    private String tagAt(int position) {
        // Out-of-range positions yield null and so never start a group; this includes the -1
        // RecyclerView gives a view without an adapter position.
        if (datas == null || position < 0 || position >= datas.size()) {
            return null;
        }
        return datas.get(position).getSuspensionTag();
    }

    private boolean startsGroup(int position) {
        String tag = tagAt(position);
        // An entry with a null tag never starts a group, but the entry after it does, since its
        // tag differs from null.
        return tag != null && (position == 0 || !tag.equals(tagAt(position - 1)));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, startsGroup(position) ? titleHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (startsGroup(position)) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The gap reserved by getItemOffsets ends at the child's top, less its top margin.
                int bottom = child.getTop() - params.topMargin;
                drawTitle(c, left, right, bottom - titleHeight, tagAt(position));
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        int position = parent.getChildAdapterPosition(first);
        String tag = tagAt(position);
        if (tag == null) {
            return;
        }
        int top = parent.getPaddingTop();
        // The next group's title pushes the pinned one up as it arrives.
        if (startsGroup(position + 1) && first.getBottom() < top + titleHeight) {
            // e.g. titleHeight 90 and a first child whose bottom is at 60 put the pinned title at
            // -30, so only its lower 30 px show.
            top = first.getBottom() - titleHeight;
        }
        drawTitle(c, parent.getPaddingLeft(), parent.getWidth() - parent.getPaddingRight(), top, tag);
    }

    private void drawTitle(Canvas c, int left, int right, int top, String tag) {
        paint.setColor(titleBackgroundColor);
        c.drawRect(left, top, right, top + titleHeight, paint);
        paint.setColor(titleFontColor);
        paint.getTextBounds(tag, 0, tag.length(), bounds);
        // Placing the baseline half the text's bounding height below the middle centres the text
        // roughly in the bar.
        float baseline = top + titleHeight / 2f + bounds.height() / 2f;
        c.drawText(tag, left + titlePaddingLeft, baseline, paint);
    }
}
