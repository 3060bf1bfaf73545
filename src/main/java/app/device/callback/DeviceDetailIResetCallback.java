/*
 * Selection callback that forwards the picked position and both notices to the detail fragment's
 * shared notice handler, then clears the fragment's alert dialog reference.
 */
package app.device.callback;

import app.dialog.SelectionListener;
import app.device.model.Notice;
import com.oblenor.feature.device.view.fragment.DeviceDetailFragment;

public final class DeviceDetailIResetCallback implements SelectionListener {
    public final DeviceDetailFragment fragment;
    public final Notice firstData;
    public final Notice secondData;

    public DeviceDetailIResetCallback(DeviceDetailFragment fragment, Notice firstData, Notice secondData) {
        this.fragment = fragment;
        this.firstData = firstData;
        this.secondData = secondData;
    }

    @Override
    public final void onSelected(int position) {
        DeviceDetailFragment.onNoticeSelected(this.fragment, position, this.firstData, this.secondData);
        // The sibling reset callbacks differ only in which fragment dialog field they clear; this
        // one owns alertDialog.
        this.fragment.alertDialog = null;
    }
}
