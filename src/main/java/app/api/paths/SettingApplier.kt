/*
 * Sets a ScheduleStatusInfo's status to the stored flag and returns the same, now changed
 * instance.
 */
package app.api.paths

import app.device.model2.ScheduleStatusInfo

class SettingApplier(
    private val enabled: Boolean
) : Function1<ScheduleStatusInfo, ScheduleStatusInfo> {
    override fun invoke(info: ScheduleStatusInfo): ScheduleStatusInfo {
        info.status = enabled
        return info
    }

}
