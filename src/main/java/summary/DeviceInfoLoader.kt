/*
 * Runs as an Rx mapping step that yields the summary's device info. The device comes from
 * DeviceManager, looked up by id and group, or the current device when deviceId is 0 or below. A
 * device that is found is made current before its guide load starts, and then its stored detail is
 * parsed. Products other than catta and catspring, and a missing detail, both fall back to
 * DefaultDeviceInfo.
 */
package summary

import app.device.model.Device
import com.oblenor.feature.device.presenter.DeviceSummaryPresenter
import com.oblenor.feature.device.repository.entity.CatspringInfoEntity
import com.oblenor.feature.device.repository.entity.CattaInfoEntity
import com.oblenor.lib.log.LogUtil
import io.reactivex.functions.Function
import manager.DeviceManager
import model.DefaultDeviceInfo
import model.DeviceInfo

/**
 * Turns the fetched device list into the info of the device the summary shows: that device becomes
 * current, its guide is requested and its stored detail is read as its product's entity.
 * Ids of 0 stand for the current device.
 */
class DeviceInfoLoader(
    private val showError: Boolean,
    private val deviceId: Long,
    private val groupId: Long,
    private val presenter: DeviceSummaryPresenter
) : Function<List<Device>, DeviceInfo> {
    override fun apply(list: List<Device>): DeviceInfo {
        LogUtil.d("DeviceInfoLoader deviceId:{} groupId:{} size:{}", deviceId, groupId, list.size)
        val manager = DeviceManager.getInstance()
        // groupId is used only with a positive deviceId; for the current device both ids are
        // ignored.
        val device = if (deviceId > 0) manager.getDevice(deviceId, groupId) else manager.currentDevice
        if (device == null) {
            // Without showError a missing device renders as the default info; with it the
            // subscriber gets the error.
            if (showError) {
                throw NoSuchElementException("device $deviceId of group $groupId is not in the list")
            }
            return DefaultDeviceInfo()
        }
        manager.setCurrentDevice(device.id, device.groupId)
        DeviceSummaryPresenter.loadGuideInfo(presenter, device)
        // The product string picks the class the stored detail is parsed into; for example "catta"
        // reads a CattaInfoEntity, and an unknown product gives null here.
        val info: DeviceInfo? = when (device.product) {
            "catta" -> manager.getDeviceDetail(device.id, device.groupId, CattaInfoEntity::class.java)
            "catspring" -> manager.getDeviceDetail(device.id, device.groupId, CatspringInfoEntity::class.java)
            else -> null
        }
        return info ?: DefaultDeviceInfo()
    }
}
