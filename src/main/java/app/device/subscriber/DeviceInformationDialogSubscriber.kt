/*
 * Turns a StatusDetailEntity into a confirmation dialog on the device detail fragment. onStart
 * shows loading, and onError only hides it. onNext builds and styles a ConfirmDialog from the
 * entity's texts, title and image, wires a DeviceDetailPickListener as its callback, shows it and
 * hides loading.
 */
package app.device.subscriber

import com.oblenor.feature.device.presenter.DeviceInformationPresenter
import com.oblenor.feature.device.view.fragment.DeviceDetailFragment
import com.oblenor.melvilia.R
import app.device.callback.DeviceDetailPickListener
import app.device.controller.DeviceRepository
import app.dialog.ConfirmDialog
import app.device.model2.StatusDetailEntity
import app.network.DefaultObserver

/**
 * 展示详情
 */
class DeviceInformationDialogSubscriber(presenter: DeviceInformationPresenter,
                                        repository: DeviceRepository)
  : DefaultObserver<StatusDetailEntity>(repository) {
  val presenter = presenter

  override fun onNext(value: StatusDetailEntity) {
    super.onNext(value)
    var frament = presenter.view as DeviceDetailFragment
    // Each result replaces the fragment's previous adjustBowlDialog with a new one. requireContext
    // throws if the fragment is no longer attached.
    frament.adjustBowlDialog = ConfirmDialog(frament.requireContext())
    // The entity's routerTxt labels the confirm button, and its tips text labels the cancel
    // button.
    frament?.adjustBowlDialog?.confirmText = value.routerTxt
    frament?.adjustBowlDialog?.cancelText = value.tips
    frament?.adjustBowlDialog?.txtTitleLinkTextSize = 64f
    frament?.adjustBowlDialog?.setTitle(value.title)
    frament?.adjustBowlDialog?.imageName = value.image?.url
    frament?.adjustBowlDialog?.txtLeftRightMargin = 0
    frament?.adjustBowlDialog?.bottomBtnTextColor = R.color.colorBlue
    frament?.adjustBowlDialog?.bottomBtnTextSize = 13f
    frament?.adjustBowlDialog?.topTitleLeftMargin = 0
    frament?.adjustBowlDialog?.bodyBackgroundRes = R.drawable.device_rect_yellow
    // The listener is given both the fragment and this entity.
    frament?.adjustBowlDialog?.callback = DeviceDetailPickListener(frament, value)
    // Shows the dialog only when it is not already showing.
    if (!(frament?.adjustBowlDialog != null && frament?.adjustBowlDialog?.isShowing!!)) {
      frament?.adjustBowlDialog?.show()
    }
    frament?.hideLoading()
  }

  override fun onStart() {
    super.onStart()
    var fragment = presenter.view as DeviceDetailFragment
    fragment.showLoadingDialog()
  }

  override fun onError(e: Throwable) {
    super.onError(e)
    var fragment = presenter.view as DeviceDetailFragment
    fragment.hideLoading()
  }
}
