/*
 * ItemDecoration that reserves room for a divider below each item (vertical) or to its right
 * (horizontal), then draws it in onDraw. The drawable starts as the theme's android:listDivider
 * and can be replaced; a null drawable turns off both the offsets and the drawing. isLast decides
 * which items get no divider. getItemOffsets and onDraw use the same test, so the reserved space
 * and the drawing agree.
 */
package com.oblenor.common.widget.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the divider drawable between items, leaving none after the last item.
 */
public class CustomDividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Compared with DividerItemDecoration.VERTICAL; any other value is treated as horizontal.
     */
    private final int orientation;
    private Drawable drawable;

    public CustomDividerItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
        android.content.res.TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        drawable = a.getDrawable(0);
        // Recycles the TypedArray once the drawable has been read from it.
        a.recycle();
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    private boolean isLast(View view, RecyclerView parent) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        int position = parent.getChildAdapterPosition(view);
        // Also true when no adapter is set or the view has no adapter position, so such views get
        // neither space nor a divider. Example: with 5 items, positions 0 to 3 get a divider and
        // position 4 does not.
        return adapter == null || position == RecyclerView.NO_POSITION || position >= adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (drawable == null || isLast(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == DividerItemDecoration.VERTICAL) {
            // The space under the item equals the divider's intrinsic height, which onDraw then
            // fills.
            outRect.set(0, 0, 0, drawable.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, drawable.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (drawable == null) {
            return;
        }
        Rect bounds = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            // The bounds include decorations and margins, so the divider lands in the space
            // reserved by getItemOffsets.
            parent.getDecoratedBoundsWithMargins(child, bounds);
            if (orientation == DividerItemDecoration.VERTICAL) {
                // Adds translationY so the divider moves with its item during animations.
                int bottom = bounds.bottom + Math.round(child.getTranslationY());
                // Spans the list width inside its padding and ends at the item's bottom edge.
                drawable.setBounds(parent.getPaddingLeft(), bottom - drawable.getIntrinsicHeight(),
                        parent.getWidth() - parent.getPaddingRight(), bottom);
            } else {
                // Same as the vertical case but along x: the divider fills the reserved strip at
                // the item's right edge, shifted by translationX.
                int right = bounds.right + Math.round(child.getTranslationX());
                drawable.setBounds(right - drawable.getIntrinsicWidth(), parent.getPaddingTop(),
                        right, parent.getHeight() - parent.getPaddingBottom());
            }
            drawable.draw(c);
        }
    }
}
