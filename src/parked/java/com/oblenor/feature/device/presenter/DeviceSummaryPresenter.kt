package com.oblenor.feature.device.presenter

import app.network.DefaultObserver as SubscriberCallback
import com.oblenor.common.framwork.BasePresenter
import com.oblenor.lib.log.LogUtil
import com.oblenor.feature.device.repository.entity.CattaInfoEntity
import com.oblenor.feature.device.repository.entity.CatspringInfoEntity
import contract.DeviceSummaryView
import manager.DeviceManager
import model.DeviceInfo
import model.DefaultDeviceInfo
import app.device.model.Device
import summary.GuideInfoSubscriber
import summary.StatusSubscriber
import summary.DeviceInfoLoader
import app.device.controller.DeviceRepository2

/**
 * Presenter for the device summary card: it renders the cached device at once, then re-renders
 * from the fetched list.
 */
class DeviceSummaryPresenter(
    @JvmField val view: DeviceSummaryView,
    @JvmField val repository: DeviceRepository
) : BasePresenter<DeviceSummaryView, DeviceRepository>(view, repository) {
    fun requestData(
        deviceId: Long,
        groupId: Long,
        showError: Boolean
    ) {
        LogUtil.d(
            "requestData deviceId:{} groupId:{} showError:{}",
            deviceId,
            groupId,
            showError
        )
        // DeviceInfoLoader is given showError, both ids and this presenter, so the device list is
        // turned into the DeviceInfo for that device and group.
        repository
            .getDeviceList()
            .map(
                DeviceInfoLoader(
                    showError,
                    deviceId,
                    groupId,
                    this
                )
            )
            .subscribe(
                object :
                    SubscriberCallback<DeviceInfo>(
                        repository
                    ) {
                    // The cached current device is rendered before the network result arrives, but
                    // only when it matches both deviceId and groupId; otherwise nothing is drawn
                    // here.
                    override fun onStart() {
                        super.onStart()
                        if (showError) {
                            view.showLoading()
                        }
                        if (DeviceManager.getInstance().hasCurrentDevice()) {
                            val currentDevice: Device = DeviceManager.getInstance().getCurrentDevice()
                            if (currentDevice.id == deviceId && currentDevice.group.id == groupId) {
                                var deviceInfo: DeviceInfo? = null
                                // Only "catta" and "catspring" have a typed info entity; any other
                                // product falls through with deviceInfo left null.
                                if (currentDevice.product == "catta") {
                                    deviceInfo =
                                        DeviceManager.getInstance().getDeviceDetail(
                                            deviceId,
                                            groupId,
                                            CattaInfoEntity::class.java
                                        )
                                } else if (currentDevice.product == "catspring") {
                                    deviceInfo =
                                        DeviceManager.getInstance().getDeviceDetail(
                                            deviceId,
                                            groupId,
                                            CatspringInfoEntity::class.java
                                        )
                                }
                                // A missing cached entity still renders, using DefaultDeviceInfo,
                                // so the card never waits on the network to appear.
                                if (deviceInfo != null) {
                                    view.renderInfo(currentDevice, deviceInfo)
                                } else {
                                    view.renderInfo(currentDevice, DefaultDeviceInfo())
                                }
                            }
                        }
                    }

                    override fun onNext(deviceInfo: DeviceInfo) {
                        super.onNext(deviceInfo)
                        // getCurrentDevice is called before the hasCurrentDevice check below, so
                        // this line runs even when no current device is set.
                        val currentDevice: Device = DeviceManager.getInstance().getCurrentDevice()
                        LogUtil.d(
                            "requestData showError:{} device:{} info:{}",
                            showError,
                            currentDevice,
                            deviceInfo
                        )
                        if (DeviceManager.getInstance().hasCurrentDevice()) {
                            // Status, guide and notice are only refreshed for the group owner with
                            // a guide; every other case clears all three to null.
                            if (currentDevice.group.isOwner) {
                                if (currentDevice.hasGuide()) {
                                    // An offline device clears status and guide but leaves the
                                    // notice as it was.
                                    if (currentDevice.isOffline) {
                                        view.renderStatus(
                                            currentDevice,
                                            null
                                        )
                                        view.renderGuide(
                                            currentDevice,
                                            null
                                        )
                                    } else {
                                        // The catspring and catta branches are the same: clear the
                                        // status, then fetch it again. Other products get neither
                                        // step.
                                        if (currentDevice.product == "catspring") {
                                            view.renderStatus(
                                                currentDevice,
                                                null
                                            )
                                            loadStatus(
                                                this@DeviceSummaryPresenter,
                                                currentDevice
                                            )
                                        } else if (currentDevice.product == "catta") {
                                            view.renderStatus(
                                                currentDevice,
                                                null
                                            )
                                            loadStatus(
                                                this@DeviceSummaryPresenter,
                                                currentDevice
                                            )
                                        }
                                        // The notice is cleared for every online device with a
                                        // guide, whatever its product.
                                        view.renderNotice(currentDevice, null)
                                    }
                                } else {
                                    view.renderGuide(currentDevice, null)
                                    view.renderNotice(currentDevice, null)
                                    view.renderStatus(
                                        currentDevice,
                                        null
                                    )
                                }
                            } else {
                                view.renderGuide(currentDevice, null)
                                view.renderNotice(currentDevice, null)
                                view.renderStatus(
                                    currentDevice,
                                    null
                                )
                            }
                            // The fetched info replaces the cached render from onStart only when a
                            // current device exists.
                            view.renderInfo(currentDevice, deviceInfo)
                        }
                        view.hideLoading()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view.hideLoading()
                    }

                    // Loading is hidden on complete as well as on next and error, so a stream with
                    // no items still clears it.
                    override fun onComplete() {
                        super.onComplete()
                        view.hideLoading()
                    }
                }
            )
    }

    companion object {
        @JvmStatic
        fun loadStatus(
            presenter: DeviceSummaryPresenter,
            device: Device
        ) {
            LogUtil.d("getDeviceGuideInfo:{}", device)
            // The status request is skipped for devices without a guide, so callers need not check
            // hasGuide.
            if (device.hasGuide()) {
                presenter.repository
                    .getDeviceStatus(
                        device.id,
                        device.group.id,
                        false
                    )
                    .subscribe(
                        StatusSubscriber(
                            device,
                            presenter,
                            presenter.repository
                        )
                    )
            }
        }

        @JvmStatic
        fun loadGuideInfo(
            presenter: DeviceSummaryPresenter,
            device: Device
        ) {
            LogUtil.d("device:{}", device)
            LogUtil.d("getDeviceGuideInfo:{}", device)
            // Guide info is only fetched for catspring devices with a guide.
            if (device.hasGuide() && device.product == "catspring") {
                presenter.repository
                    .getDeviceGuideInfo(
                        device.id,
                        device.group.id
                    )
                    .subscribe(
                        GuideInfoSubscriber(
                            device,
                            presenter,
                            presenter.repository
                        )
                    )
            }
        }
    }
}
