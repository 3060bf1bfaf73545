/*
 * Watches adapter data changes and ends the refreshing state of its RefreshRecyclerView by calling
 * setRefreshing(false). Every range event (change with or without payload, insert, move, remove)
 * ends it unconditionally. A whole-set change ends it only when the adapter holds data. The
 * observer receives nothing until it is registered on the adapter.
 */
package app.list;

import androidx.recyclerview.widget.RecyclerView;

import com.oblenor.common.widget.recyclerview.RefreshRecyclerView;
import com.oblenor.common.widget.recyclerview.RefreshRecyclerViewAdapter;
import com.oblenor.lib.log.LogUtil;

public final class RefreshDataObserver extends RecyclerView.AdapterDataObserver {
  public final RefreshRecyclerView recyclerView;

  public RefreshDataObserver(RefreshRecyclerView v) {
    recyclerView = v;
  }

  public final void doRefreshEvent() {
    LogUtil.d("update");
    recyclerView.setRefreshing(false);
  }

  @Override
  public final void onChanged() {
    super.onChanged();

    LogUtil.d("onChanged");

    RefreshRecyclerViewAdapter adapter = recyclerView.getAdapter();
    // A full change with no data, such as getDataCount() of 0 after the list is cleared, leaves
    // the refreshing state as it is, and a null adapter is skipped the same way.
    if (adapter != null && adapter.getDataCount() > 0) {
      doRefreshEvent();
    }
  }

  @Override
  public final void onItemRangeChanged(int positionStart, int itemCount) {
    super.onItemRangeChanged(positionStart, itemCount);

    LogUtil.d("onItemRangeChanged positionStart = {} itemCount = {}", positionStart, itemCount);

    doRefreshEvent();
  }

  @Override
  public final void onItemRangeInserted(int positionStart, int itemCount) {
    super.onItemRangeInserted(positionStart, itemCount);

    LogUtil.d("onItemRangeInserted, positionStart = {} itemCount = {}", positionStart, itemCount);

    doRefreshEvent();
  }

  @Override
  public final void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
    super.onItemRangeMoved(fromPosition, toPosition, itemCount);

    LogUtil.d("onItemRangeMoved");

    doRefreshEvent();
  }

  @Override
  public final void onItemRangeRemoved(int positionStart, int itemCount) {
    super.onItemRangeRemoved(positionStart, itemCount);

    LogUtil.d("positionStart, itemCount = {} itemCount = {}", positionStart, itemCount);

    doRefreshEvent();
  }

  @Override
  public final void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
    super.onItemRangeChanged(positionStart, itemCount, payload);

    LogUtil.d("onItemRangeChanged positionStart = {} itemCount = {} payload = {}", positionStart, itemCount, payload);

    doRefreshEvent();
  }
}
