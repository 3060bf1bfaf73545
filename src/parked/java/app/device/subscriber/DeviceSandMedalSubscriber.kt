/*
 * Shows a Reward's thumbnail in a DeviceSandMedalDialog on DeviceDetailFragment and reports the
 * reward id through the fragment's presenter. Nothing happens when the thumbnail URL is empty,
 * when a dialog is already showing (status not Dismiss), or when status is 1. The dialog is
 * created once and then reused. If the context is null and no dialog exists yet, showing and the
 * listener are skipped, but reportReward still runs. Errors are ignored.
 */
package app.device.subscriber

import app.device.callback.DeviceDetailPresenterHolder
import app.device.controller.DeviceRepository
import app.device.model.Reward
import app.network.DefaultObserver
import com.lxj.xpopup.enums.PopupStatus
import com.oblenor.feature.device.presenter.DeviceInformationPresenter
import com.oblenor.feature.device.view.dialog.DeviceSandMedalDialog
import com.oblenor.feature.device.view.fragment.DeviceDetailFragment
import com.oblenor.lib.utils.StringUtils

/**
 * 获得猫砂勋章
 */
class DeviceSandMedalSubscriber(
        private val presenter: DeviceInformationPresenter,
        repository: DeviceRepository
) : DefaultObserver<Reward>(repository) {

    override fun onNext(t: Reward) {
        if (StringUtils.isEmpty(t.thumb?.url)) {
            return
        }
        val view = presenter.view as DeviceDetailFragment
        if (view.sandMedalDialog != null && view.sandMedalDialog!!.popupStatus != PopupStatus.Dismiss) {
            return
        }
        if (t.status == 1) {
            return
        }
        val context = view.context
        if (context != null && view.sandMedalDialog == null) {
            view.sandMedalDialog = DeviceSandMedalDialog(context)
        }
        view.sandMedalDialog?.setImg(t.thumb?.url)
        view.sandMedalDialog?.show()
        view.presenter().reportReward(t.id)
        view.sandMedalDialog?.setListener(DeviceDetailPresenterHolder(t, view))
    }

    override fun onError(throwable: Throwable) {
    }

}
