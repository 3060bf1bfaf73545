/*
 * Fills the allowance screen from one status result. The presenter's view must be a
 * DeviceCatquanAllowanceActivity, because every callback casts to it and any other view throws
 * ClassCastException. The loading dialog shown in onStart is dismissed at the end of onNext or in
 * onError. onNext writes straight into the activity's fields: the stored allowance, the item list
 * shared with its adapter, the toolbar, the wave colours and the buy button. It then asks the
 * adapter to redraw.
 */
package app.device.subscriber

import android.view.View
import app.device.controller.DeviceRepository
import app.device.model2.StatusDetailEntity
import app.network.DefaultObserver
import com.oblenor.common.entity.TypedItem
import com.oblenor.feature.device.presenter.DeviceCatquanAllowancePresenter
import com.oblenor.feature.device.view.activity.DeviceCatquanAllowanceActivity
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

class CatquanAllowanceSubscriber(
    presenter: DeviceCatquanAllowancePresenter,
    operate: DeviceRepository
) : DefaultObserver<StatusDetailEntity>(operate) {

    private val presenter: DeviceCatquanAllowancePresenter = presenter

    override fun onStart() {
        super.onStart()
        val mvpListView = presenter.view
        (mvpListView as DeviceCatquanAllowanceActivity).showLoadingDialog()

    }

    override fun onNext(result: StatusDetailEntity) {
        super.onNext(result)
        val mvpListView = presenter.view
        val activity = mvpListView as DeviceCatquanAllowanceActivity
        // The two branches are exclusive. When filterType contains "filter", any state other than
        // 3 turns particles on. When it does not, state 3 recolours both waves, with initPaint
        // called after the three colours are set on each. In the filter case, state 3 changes
        // nothing.
        if (activity.filterType.contains("filter")) {
            if (result.state != 3) {
                activity.particleEnabled = true
            }
        } else if (result.state == 3) {
            activity.topWave?.startColor =
                ColorUtils.getColor(R.color.device_allowance_start)
            activity.topWave?.middleColor =
                ColorUtils.getColor(R.color.device_allowance_center)
            activity.topWave?.endColor =
                ColorUtils.getColor(R.color.device_allowance_end)
            activity.topWave?.initPaint()
            activity.bottomWave?.startColor =
                ColorUtils.getColor(R.color.device_allowance_start)
            activity.bottomWave?.middleColor =
                ColorUtils.getColor(R.color.device_allowance_center)
            activity.bottomWave?.endColor =
                ColorUtils.getColor(R.color.device_allowance_end)
            activity.bottomWave?.initPaint()
        }
        // The whole result is kept on the activity, so the adapter can read its fields when it
        // binds the typed rows.
        activity.allowance = result
        val items = activity.items
        // The shared list is cleared before rebuilding, so a second result replaces the rows
        // instead of appending to them.
        items.clear()
        if (!StringUtils.isEmpty(result.pageTitle)) {
            activity.toolbar?.setTitle(result.pageTitle)
        }
        if (!StringUtils.isEmpty(result.title)) {
            // Row types are added in the fixed order 1, 2, 3. For example, a title, an empty
            // stateDesc, some content and an empty lists value give [1, 2].
            items.add(TypedItem(1))
        }
        if (!StringUtils.isEmpty(result.stateDesc) || !StringUtils.isEmpty(result.content)) {
            items.add(TypedItem(2))
        }
        if (result.lists != null) {
            val list = result.lists!!
            if (list.isNotEmpty()) {
                items.add(TypedItem(3))
            }
        }
        // The buy button is shown only when both the router URI and its text are non-empty.
        // Nothing here hides it, so a button shown by an earlier result stays visible.
        if (!StringUtils.isEmpty(result.routerUri)
            && !StringUtils.isEmpty(result.routerTxt)
        ) {
            activity.buyButton?.visibility = View.VISIBLE
            activity.buyButton?.text = result.routerTxt
        }
        LogUtil.d("size is {}", items.size)
        // The adapter is notified only if the list already has one; without it, the rebuilt items
        // wait until an adapter is attached.
        if (activity.filterList?.adapter != null) {
            activity.filterList?.adapter?.notifyDataSetChanged()
        }
        activity.dismissLoading()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        val mvpListView = presenter.view
        (mvpListView as DeviceCatquanAllowanceActivity).dismissLoading()
    }
}
