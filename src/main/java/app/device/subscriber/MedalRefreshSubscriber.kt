/*
 * Handles the result of a medal refresh request for the device detail screen. Success does nothing
 * beyond the base observer. On error, a BizException with code 2025 or 2026 opens a confirm
 * dialog. Any other BizException raises an exception event. Errors of other types get only the
 * base handling.
 */
package app.device.subscriber

import com.oblenor.common.event.ExceptionEvent
import com.oblenor.feature.device.presenter.DeviceInformationPresenter
import com.oblenor.feature.device.view.fragment.DeviceDetailFragment
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.http.BizException
import com.oblenor.lib.log.LogUtil
import com.oblenor.melvilia.R
import app.dialog.ConfirmDialog2
import app.device.callback.ConfirmDeviceInfoCallback
import app.device.controller.DeviceRepository
import app.network.DefaultObserver

class MedalRefreshSubscriber(
    presenter: DeviceInformationPresenter,
    petId: Long, medalId: Long, medalType: Int,
    operate: DeviceRepository
) : DefaultObserver<Void>(operate) {

    /**
     * The pet, medal and medal type IDs are kept only so the confirm callback can act on the same
     * medal.
     */
    private val presenter: DeviceInformationPresenter = presenter
    private val petId: Long = petId
    private val medalId: Long = medalId
    private val medalType: Int = medalType

    override fun onStart() {
        super.onStart()
    }

    override fun onNext(value: Void) {
        super.onNext(value)
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        // The cast runs before the type check, so every error requires the presenter's view to be
        // a DeviceDetailFragment.
        val mvpListView = presenter.view as DeviceDetailFragment
        LogUtil.d("refreshMedalException e is {}", e)
        if (e is BizException) {
            val doBizException = e.errorInfo
            // errors 2025 and 2026 are shown in a confirm dialog, the rest go to the exception event
            if (doBizException.code == 2025
                || doBizException.code == 2026
            ) {
                // The dialog shows the server's developerMessage with a cancel button. Its confirm
                // action is a ConfirmDeviceInfoCallback holding the dialog, the fragment and the
                // three medal values.
                val confirmDialog = ConfirmDialog2(mvpListView.context)
                confirmDialog.setShowCancel()
                confirmDialog.setContent(doBizException.developerMessage)
                confirmDialog.setCancelTextRes(R.string.cancel)
                confirmDialog.setConfirmListener(
                    ConfirmDeviceInfoCallback(
                        confirmDialog, mvpListView, petId, medalId, medalType
                    )
                )
                confirmDialog.show()
            } else {
                // The event is raised with an empty string and true, together with the original
                // exception.
                EventBus.get(ExceptionEvent::class.java).onHttpException("", true, e)
            }
        }
    }
}
