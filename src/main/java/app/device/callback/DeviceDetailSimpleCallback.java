/*
 * Selection callback that only forwards the picked position and its two notices to the detail
 * fragment's shared notice handler. Unlike the sibling callbacks, it clears no dialog reference on
 * the fragment.
 */
package app.device.callback;

import app.dialog.SelectionListener;
import app.device.model.Notice;
import com.oblenor.feature.device.view.fragment.DeviceDetailFragment;

public final class DeviceDetailSimpleCallback
implements SelectionListener {
    public final Notice firstData;
    public final Notice secondData;
    public final DeviceDetailFragment fragment;

    public DeviceDetailSimpleCallback(DeviceDetailFragment fragment, Notice firstData, Notice secondData) {
        this.fragment = fragment;
        this.firstData = firstData;
        this.secondData = secondData;
    }

    @Override
    public final void onSelected(int position) {
        // The static handler takes the fragment explicitly as its first argument.
        DeviceDetailFragment.onNoticeSelected(this.fragment, position, this.firstData, this.secondData);
    }
}
