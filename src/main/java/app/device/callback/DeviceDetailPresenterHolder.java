/*
 * Medal dialog callback that keeps a reward and a detail fragment together; it declares nothing
 * beyond the constructor that stores both.
 */
package app.device.callback;

import app.device.model.Reward;
import com.oblenor.feature.device.view.fragment.DeviceDetailFragment;
import device.dialog.MedalDialogCallback;

public final class DeviceDetailPresenterHolder
implements MedalDialogCallback {
    public final Reward reward;
    public final DeviceDetailFragment fragment;

    public DeviceDetailPresenterHolder(Reward reward, DeviceDetailFragment deviceDetailFragment) {
        this.reward = reward;
        this.fragment = deviceDetailFragment;
    }
}
