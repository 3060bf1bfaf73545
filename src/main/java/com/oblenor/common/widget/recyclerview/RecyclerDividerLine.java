/*
 * An item decoration that works in two passes. getItemOffsets reserves thickness pixels after each
 * item, below it or to its right, and onDraw paints a rectangle into exactly that space before the
 * items are drawn. Both passes ask isLast, so an item without a divider gets neither the space nor
 * the line. Orientation is compared only with LinearLayoutManager.VERTICAL; any other value is
 * treated as horizontal.
 */
package com.oblenor.common.widget.recyclerview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider line of the given colour and thickness after every item but the last. For a vertical
 * list the line is inset by marginStart on the left and marginEnd on the right; for a horizontal
 * list by them at the top and bottom.
 */
public class RecyclerDividerLine extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final int thickness;
    private final int marginStart;
    private final int marginEnd;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RecyclerDividerLine(int orientation, int color, int thickness, int marginStart) {
        this(orientation, color, thickness, marginStart, 0);
    }

    public RecyclerDividerLine(int orientation, int color, int thickness, int marginStart, int marginEnd) {
        this.orientation = orientation;
        this.thickness = thickness;
        this.marginStart = marginStart;
        this.marginEnd = marginEnd;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * An item counts as last when there is no adapter, when the view has no adapter position (e.g.
     * while it is being removed), or when its position is at or past the final index. With 5
     * items, positions 0 to 3 get a divider and 4 doesn't.
     */
    private static boolean isLast(View view, RecyclerView parent) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        int position = parent.getChildAdapterPosition(view);
        return adapter == null || position == RecyclerView.NO_POSITION || position >= adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isLast(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, thickness);
        } else {
            outRect.set(0, 0, thickness, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The insets come from the list's padding plus the margins, so the line spans the
                // content width less marginStart and marginEnd.
                int left = parent.getPaddingLeft() + marginStart;
                int right = parent.getWidth() - parent.getPaddingRight() - marginEnd;
                // Translation is added so the line follows the item during animations. E.g. a
                // bottom of 200 with no margin or translation and thickness 2 fills 200 to 202,
                // which is the offset getItemOffsets reserved.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                c.drawRect(left, top, right, top + thickness, paint);
            } else {
                int top = parent.getPaddingTop() + marginStart;
                int bottom = parent.getHeight() - parent.getPaddingBottom() - marginEnd;
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                c.drawRect(left, top, left + thickness, bottom, paint);
            }
        }
    }
}
