/*
 * Adapts the list's item-click interface to a plain click listener. The clicked view is passed on
 * and the position is dropped, so the receiver must take the item from the view itself.
 */
package callback;

import android.view.View;

import app.list.OnItemClickListener;

/**
 * Row clicks of the device list, handed to the list page's own click handling (rows carry their
 * item under R.id.id_view_data). Long clicks are left unconsumed.
 */
public final class DeviceListItemCallback implements OnItemClickListener {
    private final View.OnClickListener page;

    public DeviceListItemCallback(View.OnClickListener page) {
        this.page = page;
    }

    @Override
    public void onItemClick(int position, View v) {
        page.onClick(v);
    }

    @Override
    public boolean onItemLongClick(int position, View v) {
        return false;
    }
}
