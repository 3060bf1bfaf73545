/*
 * Runnable that raises the update fragment's progress counter by one and passes the new value,
 * already stored in the field, to its setProgress; it does not repost itself.
 */
package app.device.callback;

import com.oblenor.feature.device.view.fragment.DeviceUpdateFragment;

public final class DeviceUpdateProgressTask implements Runnable {
    public final DeviceUpdateFragment fragment;

    public DeviceUpdateProgressTask(DeviceUpdateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        DeviceUpdateFragment fragment = this.fragment;
        fragment.setProgress(++fragment.progress);
    }
}
