/*
 * Abstract base for device screens that need one device and its detail. When the view is created
 * it registers for events and, unless device and info are already set, asks the presenter for them
 * using the device and group ids from the subclass. Results arrive through onDeviceDataReceive,
 * and failures through onOrderRequestFailed, which picks a blocking dialog based on the kind of
 * failure. jumpNextPage leaves the flow for the open home screen, the device list or the main
 * page, depending on what exists.
 */
package com.oblenor.feature.device.view.fragment

import android.app.Activity
import android.os.Bundle
import android.view.View
import app.device.callback.BaseDismissListener
import app.device.callback.DeviceDataPresenterFactory
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.common.event.DeviceDataReceiveEvent
import com.oblenor.common.router.BaseStation
import com.oblenor.feature.device.presenter.DeviceDataPresenter
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.http.BizException
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.router.Station
import com.oblenor.lib.utils.ActivityUtil
import com.oblenor.melvilia.R
import app.callback.OrderRequestCallback
import app.dialog.ConfirmDialog2
import manager.DeviceManager
import app.device.model.Device
import app.device.model.DeviceDetail
import app.routes.DeviceRoutes
import app.support.AppInfo
import app.support.CrashReporter

abstract class DeviceBaseFragment: BaseCompatFragment(),
    DeviceDataReceiveEvent, OrderRequestCallback {

    /**
     * Created on first access by DeviceDataPresenterFactory and cast to DeviceDataPresenter.
     */
    val presenter: DeviceDataPresenter by lazy { DeviceDataPresenterFactory(this).invoke() as DeviceDataPresenter }

    /**
     * Both are filled by onDeviceDataReceive; if both are already set when the view is created,
     * the data request is skipped.
     */
    var device: Device? = null
    var info: DeviceDetail? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment implements DeviceDataReceiveEvent, and registering here, before
        // requestData, lets it receive that event.
        EventBus.register(this)

        if (device != null && info != null) {
            LogUtil.d("device:{} info:{}", device, info)
        } else {
            presenter.requestData(getDeviceId(), getGroupId())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the sticky DeviceDataReceiveEvent so it is not replayed to a later subscriber.
        EventBus.removeSticky(DeviceDataReceiveEvent::class.java)
    }

    public override fun onDeviceDataReceive(device: Device, info: DeviceDetail) {
        LogUtil.d("device:{} info:{}", device, info)
        this.device = device
        this.info = info
    }

    abstract fun getDeviceId(): Long

    abstract fun getGroupId(): Long

    fun jumpNextPage() {
        LogUtil.d("jumpNextPage has device:{}", DeviceManager.getInstance().hasDevice())
        // Checked in order, so an open HomeActivity wins. For example, when home is open and
        // devices also exist, only onBackNavigationClick runs.
        if (ActivityUtil.isActivityExists("com.oblenor.feature.home.view.activity.HomeActivity")) { // 出现主页界面
            LogUtil.d("存在主页")
            onBackNavigationClick()
        } else if (DeviceManager.getInstance().hasDevice()) { // 存在设备
            // Finishes the current activity, then starts DeviceListActivity through a station that
            // uses the first add alias path.
            activity?.finish()
            val station: Station = BaseStation()
            station.setRoute(
                "Device",
                DeviceRoutes.addAliasPaths[0],
                "com.oblenor.feature.device.view.activity.DeviceListActivity"
            )
            station.start(Activity.RESULT_OK, this)
        } else {
            backMainPage()
        }
    }

    override fun onOrderRequestFailed(
        device: Device?,
        info: DeviceDetail?,
        throwable: Throwable?,
    ) {
        LogUtil.d("device:{} info:{} throwable:{}", device, info, throwable)

        // A BizException shows its own error message, any other throwable shows the default
        // request error, and no throwable with a missing device or info shows the no-group text.
        // When everything is present, the call is only logged. Each dialog cannot be cancelled,
        // and its dismiss listener gets a separate code: 0, 1 or 2.
        when (throwable) {
            is BizException -> {
                ConfirmDialog2(context).apply {
                    setTitle(R.string.dialog_title_tips)
                    content = throwable.error.message
                    setConfirmTextRes(R.string.ok)
                    setCancelable(false)
                    setOnDismissListener(BaseDismissListener(this@DeviceBaseFragment, 0))
                    show()
                }
            }
            else -> {
                when {
                    throwable != null -> {
                        ConfirmDialog2(context).apply {
                            setTitle(R.string.dialog_title_tips)
                            setContentRes(R.string.request_error_default)
                            setConfirmTextRes(R.string.ok)
                            setCancelable(false)
                            setOnDismissListener(BaseDismissListener(this@DeviceBaseFragment, 1))
                            show()
                        }
                    }
                    device == null || info == null -> {
                        // Only beta or special-environment builds report the missing device data
                        // to CrashReporter.
                        if (AppInfo.isBetaVersion() || AppInfo.isSpecialEnvironment()) {
                            CrashReporter.reportError(
                                "app_log_tag",
                                String.format("DeviceBaseFragment device:%s info:%s", device, info)
                            )
                        }

                        ConfirmDialog2(context).apply {
                            setTitle(R.string.dialog_title_tips)
                            setContentRes(R.string.device_group_no_found)
                            setConfirmTextRes(R.string.ok)
                            setCancelable(false)
                            setOnDismissListener(BaseDismissListener(this@DeviceBaseFragment, 2))
                            show()
                        }
                    }
                    else -> {
                        LogUtil.d("device:{} info:{}", device, info)
                    }
                }
            }
        }
    }

}
