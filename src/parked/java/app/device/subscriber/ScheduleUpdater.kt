package app.device.subscriber

import app.device.model2.DeviceViewState2
import app.device.model2.StepDialog

/**
 * Stores the dialog as the init step and returns the same state instance, mutated.
 */
class ScheduleUpdater(private val model: DeviceViewState2) : (StepDialog) -> DeviceViewState2 {
    override fun invoke(it: StepDialog): DeviceViewState2 {
        model.setInitStep(it)
        return model
    }
}
