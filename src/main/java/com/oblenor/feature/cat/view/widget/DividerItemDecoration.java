/*
 * Draws the theme's list divider between RecyclerView items. The constructor loads the drawable
 * and fixes the orientation, getItemOffsets reserves room for the divider after each item, and the
 * three-argument onDraw paints it into exactly that room: below each child for orientation 1 and
 * to the right of each child for orientation 0, matching the LinearLayoutManager VERTICAL and
 * HORIZONTAL values.
 */
package com.oblenor.feature.cat.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration
  extends RecyclerView.ItemDecoration
{
  // android.R.attr.listDivider
  public static final int[] ATTRS = { 16843284 };
  /**
   * Resolved once from the context's theme; every offset and bound below comes from its intrinsic
   * size, so the theme must supply a drawable for the attribute.
   */
  public final Drawable divider;
  /**
   * Only 0 or 1 get past the constructor; since the field stays writable, any other value set
   * later falls into the horizontal branches below.
   */
  public int orientation;
  
  public DividerItemDecoration(Context context, int orientation)
  {
    TypedArray array = context.obtainStyledAttributes(ATTRS);
    divider = array.getDrawable(0);
    // The TypedArray is recycled right after the single read, once the drawable has been taken out
    // of it.
    array.recycle();
    // The drawable is loaded before this check, so an invalid orientation still resolves the
    // attribute before throwing.
    if ((orientation != 0) && (orientation != 1)) {
      throw new IllegalArgumentException("invalid orientation");
    }
    this.orientation = orientation;
  }
  
  @Override
  public final void getItemOffsets(@NonNull Rect rect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state)
  {
    if (orientation == 1) {
      // Only the divider's height is reserved below the item; for example, a drawable 2 px tall
      // gives each item a 2 px bottom offset and nothing on the other sides.
      rect.set(0, 0, 0, divider.getIntrinsicHeight());
    } else {
      rect.set(0, 0, divider.getIntrinsicWidth(), 0);
    }
  }
  
  /**
   * Left empty; all drawing is done by the three-argument overload below.
   */
  @Override
  public final void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent) {}
  
  @Override
  public final void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state)
  {
    // The counter is declared once and used by whichever branch runs.
    int i = 0;
    if (orientation == 1)
    {
      // vertical list: a divider below each child
      int left = parent.getPaddingLeft();
      // Dividers span the list's width minus its horizontal padding.
      int right = parent.getWidth() - parent.getPaddingRight();
      // getChildCount covers only the attached children, so only those get dividers, the last one
      // included.
      int childCount = parent.getChildCount();
      for (; i < childCount; i++)
      {
        View child = parent.getChildAt(i);
        ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        // The divider starts just past the child's bottom margin; for example, bottom 100 with
        // bottomMargin 8 and a 2 px drawable gives bounds from 108 to 110.
        int top = child.getBottom() + params.bottomMargin;
        divider.setBounds(left, top, right, divider.getIntrinsicHeight() + top);
        divider.draw(canvas);
      }
    }
    else
    {
      // horizontal list: a divider right of each child
      int top = parent.getPaddingTop();
      int bottom = parent.getHeight() - parent.getPaddingBottom();
      int childCount = parent.getChildCount();
      for (; i < childCount; i++)
      {
        View child = parent.getChildAt(i);
        ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        int left = child.getRight() + params.rightMargin;
        // This mirrors the vertical case: the divider starts after the right margin and is as wide
        // as the drawable, so right 200 with rightMargin 4 and a 3 px width yields 204 to 207.
        divider.setBounds(left, top, divider.getIntrinsicWidth() + left, bottom);
        divider.draw(canvas);
      }
    }
  }
}
