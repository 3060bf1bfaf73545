/*
 * Grid span sizing for a list wrapped with header and footer views: header and footer rows fill
 * the whole row, and other positions are sized by the wrapped lookup.
 */
package ui.recycler;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.oblenor.feature.device.widget.recyclerView.HeaderAndFooterWrapper;
import com.oblenor.lib.log.LogUtil;

public final class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
  @NonNull
  public final GridLayoutManager manager;
  public final HeaderAndFooterWrapper wrapper;
  public final GridLayoutManager.SpanSizeLookup lookup;

  public HeaderSpanSizeLookup(HeaderAndFooterWrapper wrapper, @NonNull GridLayoutManager manager,
                              GridLayoutManager.SpanSizeLookup lookup) {
    this.wrapper = wrapper;
    this.manager = manager;
    this.lookup = lookup;
  }

  @Override
  public final int getSpanSize(int position) {
    // The view type is the key into the header and footer maps. Example with span count 3: a
    // position whose type is a header returns 3, and an ordinary item at position 5 returns
    // lookup.getSpanSize(4).
    int viewType = wrapper.getItemViewType(position);
    if (wrapper.headerViews.get(viewType) != null) {
      return manager.getSpanCount();
    } else if (wrapper.footerViews.get(viewType) != null) {
      return manager.getSpanCount();
    }

    if (lookup != null) {
      // 普通的 item
      return lookup.getSpanSize(position - 1);
    } else {
      LogUtil.d("spanSizeLookup is null");
    }

    // Without a lookup, each ordinary item takes one span.
    return 1;
  }
}
