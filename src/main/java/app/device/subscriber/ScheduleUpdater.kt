/*
 * Stores each incoming step dialog as the model's init step and returns the same model instance.
 */
package app.device.subscriber

import app.device.model2.DeviceViewState
import app.device.model2.StepDialog

class ScheduleUpdater(private val model: DeviceViewState) : (StepDialog) -> DeviceViewState {
    override fun invoke(it: StepDialog): DeviceViewState {
        model.setInitStep(it)
        return model
    }
}
