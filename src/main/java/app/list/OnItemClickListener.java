/*
 * Callback contract for item taps and long presses, each given the item position and view.
 */
package app.list;

import android.view.View;

public interface OnItemClickListener {
  /**
   * 点击事件回调
   */
  void onItemClick(int position, View v);

  /**
   * 长按事件回调，返回是否消费该事件
   */
  boolean onItemLongClick(int position, View v);
}
