/*
 * Turns a click on a list item view into the adapter callback's onItemClick, passing the position
 * from the view's id_position tag and the view itself.
 */
package app.list;

import android.view.View;

import com.oblenor.common.widget.DeviceClickListener;
import com.oblenor.common.widget.recyclerview.RefreshRecyclerViewAdapter;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.melvilia.R;

public final class CustomClickListener extends DeviceClickListener {
  public final RefreshRecyclerViewAdapter adapter;

  public CustomClickListener(RefreshRecyclerViewAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public final void onCustomClick(View v) {
    LogUtil.d("onCustomClick:{}", v);

    if (adapter.callback != null) {
      Object tag = v.getTag(R.id.id_position);
      LogUtil.d("onCustomClick:{} position:{}", v, tag);
      // A missing tag or a non-Integer tag is ignored, so no callback fires.
      if (tag instanceof Integer) {
        int position = (Integer) tag;

        adapter.callback.onItemClick(position, v);
      }
    }
  }
}
