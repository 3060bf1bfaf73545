/*
 * Maps any DeviceModeEntity to the repository's applySetting call for the stored device id and
 * type, ignoring the mode value itself.
 */
package app.device.subscriber

import model.DeviceModeEntity

class SettingsApplyFunction(private val mPresenter: DeviceConfigPresenter, private val mDeviceId: Long, groupId: Long, private val mType: Int) : Function1<DeviceModeEntity, Any> {

    override fun invoke(mode: DeviceModeEntity): Any {
        return mPresenter.repository.applySetting(mDeviceId, mType, true)
    }

}
