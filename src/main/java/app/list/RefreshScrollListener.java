/*
 * Scroll listener bound to a RefreshRecyclerView whose two callbacks only call the superclass, so
 * attaching it adds no scrolling behaviour.
 */
package app.list;

import androidx.recyclerview.widget.RecyclerView;

import com.oblenor.common.widget.recyclerview.RefreshRecyclerView;

public final class RefreshScrollListener extends RecyclerView.OnScrollListener {
  public final RefreshRecyclerView recyclerView;

  public RefreshScrollListener(RefreshRecyclerView v) {
    recyclerView = v;
  }

  @Override
  public final void onScrollStateChanged(RecyclerView recyclerView, int mode) {
    super.onScrollStateChanged(recyclerView, mode);
  }

  @Override
  public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    super.onScrolled(recyclerView, dx, dy);
  }
}
