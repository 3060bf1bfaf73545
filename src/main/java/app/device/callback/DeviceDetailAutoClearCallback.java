/*
 * Selection callback for the detail fragment's auto-clear dialog. It hands the choice and both
 * notices to the fragment's shared notice handler and shows a warning toast when position 1 is
 * picked. It then drops the fragment's reference to the dialog.
 */
package app.device.callback;

import app.dialog.SelectionListener;
import app.device.model.Notice;
import app.support.ToastHelper;
import com.oblenor.feature.device.view.fragment.DeviceDetailFragment;
import com.oblenor.lib.utils.StringUtils;
import com.oblenor.melvilia.R;

public final class DeviceDetailAutoClearCallback implements SelectionListener {
    public final DeviceDetailFragment fragment;
    public final Notice firstData;
    public final Notice secondData;

    public DeviceDetailAutoClearCallback(DeviceDetailFragment fragment, Notice firstData, Notice secondData) {
        this.fragment = fragment;
        this.firstData = firstData;
        this.secondData = secondData;
    }

    @Override
    public final void onSelected(int position) {
        DeviceDetailFragment fragment = this.fragment;
        DeviceDetailFragment.onNoticeSelected(fragment, position, this.firstData, this.secondData);
        if (position == 1) {
            ToastHelper.show(StringUtils.getString(R.string.device_auto_clear_close_warm, null));
        }
        // Cleared after handling, so the fragment no longer holds the finished dialog.
        fragment.autoClearDialog = null;
    }
}
