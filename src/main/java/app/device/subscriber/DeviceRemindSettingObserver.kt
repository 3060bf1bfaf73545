/*
 * Observer for a CardList result that refills the remindItems list held by the activity behind
 * holder.view, then tells the screen's RecyclerView adapter to redraw.
 */
package app.device.subscriber

import androidx.recyclerview.widget.RecyclerView
import app.device.controller.DeviceRepository
import app.device.model2.CardList
import app.network.DefaultObserver
import com.oblenor.feature.device.view.activity.DeviceRemindSettingActivity
import com.oblenor.melvilia.R

/**
 * Replaces the reminder cards of the maintenance page with the cards loaded for the device and
 * redraws the list.
 */
class DeviceRemindSettingObserver(
    private val holder: DeviceViewBinder,
    repository: DeviceRepository
) : DefaultObserver<CardList>(repository) {
    override fun onNext(t: CardList) {
        super.onNext(t)
        val activity = holder.view as DeviceRemindSettingActivity
        // Clearing first keeps old cards from mixing with the new ones; a CardList whose list is
        // null leaves the page empty.
        activity.remindItems.clear()
        t.list?.let { activity.remindItems.addAll(it) }
        // Both the view lookup and the adapter are optional here, so a layout without
        // recyclerView, or with no adapter yet, only skips the redraw.
        activity.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.notifyDataSetChanged()
    }
}
