/*
 * Observer for a CardList result that stores the cards on the settings activity as callback. When
 * the device detail is known, it rebuilds the reminder row from the detail and the cards and swaps
 * that row into the list.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.device.model2.CardList
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceSettingsPresenter
import com.oblenor.feature.device.repository.entity.DeviceDetailEntity
import com.oblenor.feature.device.view.activity.DeviceSettingsActivity

/**
 * Keeps the device's reminder cards on the settings page and redraws its reminder row with them.
 */
class DeviceSettingsRemindObserver(private val presenter: DeviceSettingsPresenter, repository: DeviceRepository) :
    DefaultObserver<CardList>(repository) {

    override fun onNext(t: CardList) {
        super.onNext(t)
        val activity = presenter.settingsView as DeviceSettingsActivity
        // Stored before the detail check, so the cards are kept even when the redraw below is
        // skipped.
        activity.callback = t
        // A null detail, or one of another type, ends here without touching the list.
        val detail = activity.deviceDetail as? DeviceDetailEntity ?: return
        activity.updateListItem(activity.buildRemindCleanItem(detail, t))
    }
}
