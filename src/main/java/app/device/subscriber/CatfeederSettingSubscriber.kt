/*
 * Reads the dispense mode out of a device detail result and hands it to the dispense settings
 * view. Unlike the feed plan subscriber, it shows no loading indicator. Errors are left entirely
 * to DefaultObserver.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.device.model2.DeviceStatus
import app.network.DefaultObserver
import viewutil.ViewHelper
import com.oblenor.common.entity.BaseEntity
import com.oblenor.feature.device.presenter.DeviceSettingCatfeederDispensePresenter
import com.oblenor.feature.device.repository.entity.DeviceDetailEntity

internal class CatfeederSettingSubscriber(presenter: DeviceSettingCatfeederDispensePresenter, operate: DeviceRepository) : DefaultObserver<DeviceDetailEntity>(operate) {

    private val presenter: DeviceSettingCatfeederDispensePresenter = presenter
    override fun onStart() {
        super.onStart()
    }

    override fun onNext(detailEntity: DeviceDetailEntity) {
        super.onNext(detailEntity)
        // Pulls the DeviceStatus component from the detail. The safe cast turns a missing or
        // differently typed component into null instead of throwing.
        val statusEntity: DeviceStatus? = ViewHelper.getComponentFromDetail(
            "getSetting is {}", arrayOf(DeviceStatus::class.java),
            detailEntity, DeviceStatus::class.java
        ) as BaseEntity? as? DeviceStatus

        val feedPlan = statusEntity?.dispenseMode
        // The view changes only when both the status component and its dispenseMode exist;
        // otherwise the result is dropped.
        if (feedPlan != null) {
            presenter.view.setGuideListener(feedPlan)
        }
    }
}
