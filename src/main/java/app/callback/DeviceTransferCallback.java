/*
 * View callbacks for device binding and upgrade transfer: bind and unbind results, progress and
 * errors keyed by a long device id, and received file and progress data.
 */
package app.callback;

import com.oblenor.common.entity.AppVersion;
import com.oblenor.common.entity.DeviceList;
import com.oblenor.common.entity.UpgradeProgress;
import com.oblenor.common.entity.UpgradeResponse;

import app.base.BaseView;

/**
 * 设备传输回调接口
 */
public interface DeviceTransferCallback extends BaseView {

    void onBindResult(DeviceList deviceList);

    void onUnbindResult(AppVersion appVersion);

    void onProgressUpdate(int progress, long deviceId);

    void onTransferError(Throwable error, long deviceId, int progress);

    /**
     * This is the only method here that returns a value; it lets the implementer report
     * cancellation back to the caller.
     */
    boolean isCancelled();

    void onFileReceived(UpgradeResponse upgradeResponse);

    void onDataReceived(long deviceId, UpgradeProgress upgradeProgress);
}
