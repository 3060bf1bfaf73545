/*
 * Runs on the main handler and advances the connect fragment's percentage by one on each tick,
 * reposting itself after the fragment's delay. Progress, the connected flag, the views and a
 * reusable text buffer all live on the fragment, which this task reads and writes directly. Until
 * the fragment is connected the count is held at 99. Once connected and past 99, it is pinned to
 * 100, the pending callbacks are removed, the completion text and icon are shown and the
 * fragment's completion hook runs.
 */
package app.device.callback;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import app.support.AppInfo;
import com.oblenor.feature.device.view.fragment.DeviceConnectFragment;
import com.oblenor.lib.utils.DensityUtil;
import com.oblenor.lib.utils.StringUtils;
import com.oblenor.melvilia.R;

public final class DeviceConnectProgressTask
implements Runnable {
    public final DeviceConnectFragment fragment;

    public DeviceConnectProgressTask(DeviceConnectFragment deviceConnectFragment) {
        this.fragment = deviceConnectFragment;
    }

    @Override
    public final void run() {
        DeviceConnectFragment fragment = this.fragment;
        // Once the fragment is inactive nothing is reposted, so the chain of ticks ends.
        if (fragment.isActive) {
            int progress = fragment.progress + 1;
            fragment.progress = progress;
            boolean connected = fragment.connected;
            long delay = fragment.progressDelay;
            if (connected) {
                // Example: connected with 99 stored, this tick yields 100 and finishes; connected
                // with 50 stored, it yields 51 and reposts.
                if (progress > 99) {
                    fragment.progress = 100;
                    // The timeout task is removed as well, so it cannot fire after completion.
                    AppInfo.getMainHandler().removeCallbacks(this);
                    AppInfo.getMainHandler().removeCallbacks(fragment.timeoutTask);
                    View loadingView = fragment.loadingView;
                    if (loadingView != null) {
                        // 8 is View.GONE.
                        loadingView.setVisibility(8);
                    }
                    TextView statusText = fragment.statusText;
                    if (statusText != null) {
                        statusText.setText(StringUtils.getString(R.string.device_connect_complete, null));
                    }
                    Context context = fragment.getContext();
                    // Without a context the drawable is null, and passing null as the left
                    // drawable clears any left icon.
                    Drawable drawable = context != null
                            ? AppCompatResources.getDrawable(context, R.drawable.device_connect_complete_icon) : null;
                    TextView paddingText = fragment.statusText;
                    if (paddingText != null) {
                        paddingText.setCompoundDrawablePadding(DensityUtil.dp2px(5.0F));
                    }
                    TextView iconText = fragment.statusText;
                    if (iconText != null) {
                        iconText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    }
                    fragment.onConnectComplete();
                } else {
                    AppInfo.getMainHandler().postDelayed(this, delay);
                }
            } else {
                // hold at 99% until the device reports the connection
                if (progress > 99) {
                    fragment.progress = 99;
                }
                // Reposts even when held at 99, so the connected flag keeps being checked on each
                // tick.
                AppInfo.getMainHandler().postDelayed(this, delay);
            }
            // Runs on every active tick, the final one included, so the label ends at 100%.
            StringBuffer buffer = fragment.progressBuffer;
            buffer.setLength(0);
            StringBuffer progressValue = buffer.append(fragment.progress + "%");
            TextView progressText = fragment.progressText;
            if (progressText != null) {
                progressText.setText(progressValue);
            }
        }
    }
}
