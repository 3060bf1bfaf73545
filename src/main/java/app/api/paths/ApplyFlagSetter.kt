/*
 * Sets a ScheduleStatusInfo's status to the constructor flag, then returns that same mutated
 * instance.
 */
package app.api.paths

import app.device.model2.ScheduleStatusInfo

class ApplyFlagSetter(private val apply: Boolean) : (ScheduleStatusInfo) -> ScheduleStatusInfo {
    override fun invoke(info: ScheduleStatusInfo): ScheduleStatusInfo {
        info.status = apply
        return info
    }
}
