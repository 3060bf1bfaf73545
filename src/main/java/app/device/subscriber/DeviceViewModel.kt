package app.device.subscriber

import app.callback.PetListener
import app.device.controller.DeviceRepository

/**
 * Holds the listener and repository of the u31 water cycle guide step.
 */
class DeviceViewModel(
    val deviceView: PetListener,
    val repository: DeviceRepository
) {

    /** Sets the chosen water cycle mode as the u31 flow page does, then reports the guide step; the observer moves the guide on. */
    @Suppress("UNCHECKED_CAST")
    fun updateName(id: Long, groupId: Long, model: Int, step: Int) {
        repository.setActionMode(model, id, groupId)
            .flatMap { repository.updateInitStep(id, step, false) }
            .subscribe(DeviceGuideWaterCycleObserver(this, repository) as io.reactivex.Observer<Any?>)
    }
}
