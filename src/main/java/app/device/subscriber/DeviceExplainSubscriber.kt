/*
 * Loads the device explanation list from the cache first and then from the network. onStart
 * renders any string cached under explainTypePrefix plus deviceId, so the screen fills before the
 * request finishes. onNext stores the fresh string under the same key, rebuilds the list through
 * DeviceExplainPresenter.buildExplainList and renders it again. showProgress only decides whether
 * the loading dialog is shown and dismissed; the cache read, the cache write and both renders
 * happen either way.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.device.model.Device
import app.device.model.UpdateInfo
import app.network.DefaultObserver
import app.support.CacheHolder
import com.oblenor.common.entity.BaseEntity
import com.oblenor.feature.device.presenter.DeviceExplainPresenter
import com.oblenor.feature.device.view.activity.DeviceExplainActivity
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.StringUtils

class DeviceExplainSubscriber(private val showProgress: Boolean, private val presenter: DeviceExplainPresenter, private val deviceId: String, private val device: Device, private val updateInfo: UpdateInfo, private val entity: BaseEntity, deviceRepository: DeviceRepository) : DefaultObserver<String>(deviceRepository) {
    override fun onNext(deviceList: String) {
        super.onNext(deviceList)
        LogUtil.d("requestList showError:{} deviceList:{}", showProgress, deviceList)
        // onStart reads this same key, so the next subscription renders this response before its
        // own request completes.
        CacheHolder.getDefaultCache().put(presenter.explainTypePrefix + deviceId, deviceList, false)
        val data = DeviceExplainPresenter.buildExplainList(presenter, device, deviceId, updateInfo, entity, deviceList)
        (presenter.view as DeviceExplainActivity).renderData(data)
        if (showProgress) {
            (presenter.view as DeviceExplainActivity).dismissLoading()
        }
    }

    override fun onStart() {
        super.onStart()
        if (showProgress) {
            (presenter.view as DeviceExplainActivity).showLoadingDialog()
        }
        // A missing entry returns the default, which the isEmpty check below skips, so nothing
        // renders from the cache on a first load.
        val data = CacheHolder.getDefaultCache().getString(presenter.explainTypePrefix + deviceId, "")

        LogUtil.d("renderData showError:{} data:{}", showProgress, data)
        if (!StringUtils.isEmpty(data)) {
            (presenter.view as DeviceExplainActivity).renderData(DeviceExplainPresenter.buildExplainList(presenter, device, deviceId, updateInfo, entity, data))
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        if (showProgress) {
            (presenter.view as DeviceExplainActivity).dismissLoading()
        }
    }
}
