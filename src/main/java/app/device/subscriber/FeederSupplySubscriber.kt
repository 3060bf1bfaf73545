/*
 * Fills the feeder desiccant supply screen from a DesiccantPage. The page is stored on the
 * activity, and then the title, status, subtitle, description, change rows and confirm button are
 * set from its fields; any view that is null is skipped. It extends DisposableObserver directly
 * and takes its view from a DeviceViewRepositoryPair. Start, completion and errors do nothing, so
 * a failed load leaves the screen as it was.
 */
package app.device.subscriber

import android.view.View
import android.widget.TextView
import app.device.model2.DesiccantPage
import com.oblenor.feature.device.view.activity.DeviceSettingCatFeederSupplyDesiccantActivity
import com.oblenor.lib.ui.widget.TopBarLayout
import com.oblenor.lib.utils.StringUtils

class FeederSupplySubscriber(
    private val holder: DeviceViewRepositoryPair
) :
    io.reactivex.observers.DisposableObserver<DesiccantPage>() {

    override fun onNext(o: DesiccantPage) {
        val supplyInfo: DesiccantPage = o
        val activity: DeviceSettingCatFeederSupplyDesiccantActivity =
            holder.view as DeviceSettingCatFeederSupplyDesiccantActivity
        activity.desiccantPage = supplyInfo
        val toolbar: TopBarLayout? = activity.toolbar
        if (toolbar != null) {
            toolbar.setTitle(supplyInfo.pageTitle)
        }
        // State 0 is passed to updateStatus as true; any other state is passed as false.
        activity.updateStatus(supplyInfo.state == 0)
        val subtitleText: TextView? = activity.subtitleText
        if (subtitleText != null) {
            subtitleText.setText(supplyInfo.stateDesc)
        }
        val describeText: TextView? = activity.describeText
        if (describeText != null) {
            describeText.setText(supplyInfo.content)
        }
        // lists[0] fills the current change row and lists[1] fills the next-change row. A one-item
        // list leaves the next-change views untouched, and an empty list leaves both rows
        // untouched.
        if (supplyInfo.lists.isNotEmpty()) {
            val changeLabel: TextView? = activity.changeLabel
            if (changeLabel != null) {
                changeLabel.setText(supplyInfo.lists[0].title)
            }
            val changeTimeText: TextView? = activity.changeTimeText
            if (changeTimeText != null) {
                changeTimeText.setText(supplyInfo.lists[0].content)
            }
        }
        if (supplyInfo.lists.size > 1) {
            val nextChangeLabel: TextView? = activity.nextChangeLabel
            if (nextChangeLabel != null) {
                nextChangeLabel.setText(supplyInfo.lists[1].title)
            }
            val nextChangeTimeText: TextView? = activity.nextChangeTimeText
            if (nextChangeTimeText != null) {
                nextChangeTimeText.setText(supplyInfo.lists[1].content)
            }
        }
        val confirmButton: TextView? = activity.confirmButton
        if (confirmButton != null) {
            confirmButton.setText(supplyInfo.redirectTxt)
        }
        // The button is hidden when there is no redirect URI.
        activity.confirmButton?.setVisibility((if (StringUtils.isEmpty(supplyInfo.redirectUri)) View.GONE else View.VISIBLE))
    }

    override fun onStart() {}

    override fun onComplete() {}

    /**
     * Errors are dropped with no log and no change to the screen.
     */
    override fun onError(e: Throwable) {}
}
