/*
 * Function used while polling OTA status. Each UpgradeProgress is logged, and one with status 1 is
 * pushed to the upgrade view before a RetryException is thrown.
 */
package app.device.subscriber

import app.network.RetryException
import com.oblenor.common.entity.UpgradeProgress
import com.oblenor.feature.device.presenter.DeviceUpgradePresenter
import com.oblenor.lib.log.LogUtil

class OtaStatusInvoker(
    private val deviceId: Long,
    private val otaVersionId: Int,
    private val presenter: DeviceUpgradePresenter
) : (UpgradeProgress) -> UpgradeProgress? {
    override fun invoke(it: UpgradeProgress): UpgradeProgress {
        LogUtil.d("ota状态轮训 deviceId:{} otaVersionId:{},data:{}", deviceId, otaVersionId, it)
        // 状态为1且界面未结束时，更新界面并抛出重试异常以继续轮询
        if (it.status == 1) {
            if (!presenter.upgradeView.isCancelled()) {
                presenter.upgradeView.onDataReceived(deviceId, it)
                throw RetryException(true)
            }
        }
        // Any other status, or status 1 after the view is cancelled, is returned unchanged without
        // retrying.
        return it
    }
}
