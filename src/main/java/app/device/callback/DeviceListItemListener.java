/*
 * Item click listener for the device list. It logs each click and delegates it to the fragment's
 * top bar click listener with the clicked view; the position is only logged.
 */
package app.device.callback;

import android.view.View;

import app.list.OnItemClickListener;
import com.oblenor.feature.device.view.fragment.DeviceListFragment;
import com.oblenor.lib.log.LogUtil;

public final class DeviceListItemListener
implements OnItemClickListener {
    public final DeviceListFragment fragment;

    public DeviceListItemListener(DeviceListFragment deviceListFragment) {
        this.fragment = deviceListFragment;
    }

    @Override
    public final boolean onItemLongClick(int position, View view) {
        LogUtil.d("onItemLongClick view:{} position:{}", view, Integer.valueOf(position));
        // The long-click result comes straight from the delegate, which decides whether the event
        // is consumed.
        return this.fragment.topBarClickListener.onLongClick(view);
    }

    @Override
    public final void onItemClick(int position, View view) {
        LogUtil.d("onItemClick view:{} position:{}", view, Integer.valueOf(position));
        this.fragment.topBarClickListener.onClick(view);
    }
}
