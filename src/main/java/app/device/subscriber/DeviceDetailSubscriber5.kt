/*
 * Shows device detail on the detail fragment and reacts to load errors. On a refresh, onStart
 * first renders cached detail from DeviceManager. onNext then renders the loaded state, queues a
 * CalibrationTask on the main thread and hides loading. onError hides loading and, for
 * BizException codes 1405 or 2019, shows a confirm dialog held on the fragment. Every callback
 * casts the presenter's view to DeviceDetailFragment, so any other view type throws
 * ClassCastException.
 */
package app.device.subscriber

import manager.DeviceManager
import app.device.controller.DeviceRepository
import app.device.model.Device
import app.device.model2.DeviceViewState
import app.network.DefaultObserver
import app.support.AppInfo
import calibrate.CalibrationTask
import app.dialog.ConfirmDialog2
import app.device.callback.DeviceDetailDialogListener
import com.oblenor.feature.device.presenter.DeviceInformationPresenter
import com.oblenor.feature.device.repository.entity.DeviceDetailEntity
import com.oblenor.feature.device.view.fragment.DeviceDetailFragment
import com.oblenor.lib.http.BizException
import com.oblenor.lib.log.LogUtil
import com.oblenor.melvilia.R

class DeviceDetailSubscriber5(private val isRefresh : Boolean,
    private val device : Device,
    val mDeviceInfoPresenter : DeviceInformationPresenter, deviceRepository: DeviceRepository) :
        DefaultObserver<DeviceViewState>(deviceRepository) {


    override fun onStart() {
        super.onStart()
        // Cached data is drawn only when refreshing, so the screen has content before the request
        // returns.
        if (isRefresh) {
            val deviceViewState=DeviceViewState()
            // device.groupId!! throws if the group id is null. A cache miss falls back to an empty
            // DeviceDetailEntity, so rendering never gets a null entity.
            deviceViewState.deviceInfoEntity =
                DeviceManager.getInstance().getDeviceDetail(
                    device.id,
                    device.groupId!!, DeviceDetailEntity::class.java)?:DeviceDetailEntity()
            (mDeviceInfoPresenter.view as DeviceDetailFragment).renderDeviceInfo(deviceViewState,isRefresh,false)
        }

    }

    override fun onNext(t: DeviceViewState) {
        super.onNext(t)
        (mDeviceInfoPresenter.view as DeviceDetailFragment).renderDeviceInfo(t, isRefresh,true)
        val userView =
            mDeviceInfoPresenter.view as DeviceDetailFragment
        // The task gets the same state and refresh flag that were just rendered, plus the fixed
        // value 3.
        val calibrationTask = CalibrationTask(userView, t, isRefresh, 3)
        // Posting puts the task on the main handler's queue, so it runs after this callback
        // returns, not inside it.
        AppInfo.mainHandler.post(calibrationTask)
        userView.hideLoading()
    }

    override fun onError(e: Throwable) {
        // Loading is hidden for every error. Only BizException codes 1405 and 2019 also get a
        // dialog.
        super.onError(e)
        val userView = mDeviceInfoPresenter.view as DeviceDetailFragment
        userView.hideLoading()
        if (e is BizException) {
            val errorInfo = e.errorInfo
            when (errorInfo.code) {
                1405, 2019 -> {
                    LogUtil.d("refreshException e is {}", e)
                    // The dialog is created lazily and kept on the fragment, so later errors reuse
                    // the same instance.
                    if (userView.deleteDialog == null) {
                        userView.deleteDialog =
                            ConfirmDialog2(userView.context)
                    }
                    // If the dialog is already on screen, a second matching error returns here and
                    // leaves the shown content unchanged.
                    if (userView.deleteDialog != null
                        && userView.deleteDialog.isShowing
                    ) {
                        return
                    }
                    userView.deleteDialog.setContent(errorInfo.message)
                    userView
                        .deleteDialog.setConfirmTextRes(R.string.confirm)
                    userView
                        .deleteDialog.useDeviceStyle = false
                    // DeviceDetailDialogListener receives the fragment and the value 1 and handles
                    // the confirm tap.
                    userView.deleteDialog
                        .setConfirmListener(
                            DeviceDetailDialogListener(
                                userView,
                                1
                            )
                        )
                    userView.deleteDialog.show()
                }
                else -> {}
            }
        }
    }

    override fun onComplete() {
        super.onComplete()
        (mDeviceInfoPresenter.view as DeviceDetailFragment).hideLoading()
    }
}
