/*
 * Selection callback that passes the chosen position to the detail fragment's shared notice
 * handler. It pairs the stored notice with the confirm-button notice from the dialog config, then
 * clears the fragment's config dialog reference.
 */
package app.device.callback;

import app.dialog.SelectionListener;
import app.device.model.Notice;
import com.oblenor.common.entity.DialogConfig;
import com.oblenor.feature.device.view.fragment.DeviceDetailFragment;

public final class DeviceDetailEntityCallback implements SelectionListener {
    public final DeviceDetailFragment fragment;
    public final Notice firstData;
    public final DialogConfig entity;

    public DeviceDetailEntityCallback(DeviceDetailFragment fragment, Notice firstData, DialogConfig entity) {
        this.fragment = fragment;
        this.firstData = firstData;
        this.entity = entity;
    }

    @Override
    public final void onSelected(int position) {
        // Read when the user picks, not when the callback is built.
        Notice notice = this.entity.getConfirmButtonEntity();
        DeviceDetailFragment fragment = this.fragment;
        DeviceDetailFragment.onNoticeSelected(fragment, position, this.firstData, notice);
        fragment.configDialog = null;
    }
}
