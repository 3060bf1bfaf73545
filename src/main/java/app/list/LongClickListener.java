/*
 * Passes long presses on item views to the adapter's OnItemClickListener. The callback field is
 * read fresh on every press, so a callback set after construction is still used.
 */
package app.list;

import android.view.View;

import com.oblenor.common.widget.recyclerview.RefreshRecyclerViewAdapter;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.melvilia.R;

/**
 * 长按事件监听器
 * <p>
 * 该监听器用于监听 RecyclerView 中条目视图的长按事件，
 * 并将事件回调给适配器的 {@link OnItemClickListener#onItemLongClick(int, View)} 方法处理。
 * <p>
 * 该类配合 {@link RefreshRecyclerViewAdapter} 使用，
 * 在用户长按列表项时触发，返回值决定是否消费该事件。
 */
public final class LongClickListener implements View.OnLongClickListener {
  /**
   * 持有的适配器实例，用于获取监听器
   */
  public final RefreshRecyclerViewAdapter adapter;

  /**
   * 构造函数
   *
   * @param adapter 关联的 RecyclerView 适配器实例
   */
  public LongClickListener(RefreshRecyclerViewAdapter adapter) {
    this.adapter = adapter;
  }

  /**
   * 长按事件回调
   * <p>
   * 当用户长按列表项时触发，通过 tag 中存储的位置信息
   * 调用适配器的 {@link OnItemClickListener#onItemLongClick(int, View)} 方法。
   * </p>
   *
   * @param v 被长按的视图
   * @return true 表示事件已消费，false 表示事件继续传递
   */
  @Override
  public final boolean onLongClick(View v) {
    LogUtil.d("onLongClick:{}", v);
    // Stays false when the adapter has no callback, so the long press is left unconsumed and the
    // view system can go on handling it.
    boolean isConsumed = false;

    if (adapter.callback != null) {
      Object position = v.getTag(R.id.id_position);
      LogUtil.d("onLongClick:{} position:{}", v, position);
      isConsumed = adapter.callback.onItemLongClick((Integer) position, v);
    }
    return isConsumed;
  }
}
