/*
 * Steps the new-init fragment's progress by one per run while the fragment is added, and stops
 * advancing at 99. It writes the count into the fragment's reusable buffer and view. It then posts
 * the fragment's own animation runnable, not this task, with a delay chosen from the new count.
 */
package app.device.callback;

import android.widget.TextView;

import app.support.AppInfo;
import com.oblenor.feature.device.view.fragment.DeviceGuideCattaNewInitFragment;

public final class DeviceGuideCattaProgressTask
implements Runnable {
    public final DeviceGuideCattaNewInitFragment fragment;

    public DeviceGuideCattaProgressTask(DeviceGuideCattaNewInitFragment deviceGuideCattaNewInitFragment) {
        this.fragment = deviceGuideCattaNewInitFragment;
    }

    @Override
    public final void run() {
        DeviceGuideCattaNewInitFragment fragment = this.fragment;
        if (fragment.isAdded()) {
            int progress = fragment.progress;
            if (progress < 99) {
                progress++;
                fragment.progress = progress;
                fragment.progressText.setLength(0);
                fragment.progressText.append(fragment.progress + "%");
                TextView progressText = fragment.progressView;
                if (progressText != null) {
                    progressText.setText(fragment.progressText);
                }
                int current = fragment.progress;
                // the progress slows down as it gets close to the end
                long delay = current < 80 ? 750L : current < 90 ? 6000L : 6666L;
                AppInfo.getMainHandler().postDelayed(fragment.animationRunnable, delay);
            }
        }
    }
}
