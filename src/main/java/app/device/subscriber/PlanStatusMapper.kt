/*
 * Maps a guide step onto the shared view state by storing it as the skip step, then returns that
 * same state object, now changed.
 */
package app.device.subscriber

import app.device.model2.DeviceGuideStep
import app.device.model2.DeviceViewState

class PlanStatusMapper(private val planStore: DeviceViewState) : (DeviceGuideStep) -> DeviceViewState {
    override fun invoke(it: DeviceGuideStep): DeviceViewState {
        planStore.setSkipStep(it)
        return planStore
    }
}
