package contract

import app.base.BaseView
import bean.Device
import bean.GroupInfo
import entity.DeviceGroupEntity
import model.BaseItem

/**
 * View of a device's info page: its timeline, its group and the cats matched to its records.
 */
interface DeviceInfoPageView : BaseView {
    fun refreshCatDetail(deviceTimelineEntityList: List<BaseItem>)

    fun renderListMore(deviceTimelineEntityList: List<BaseItem>)

    fun renderDeviceGroup(deviceGroupEntity: DeviceGroupEntity)

    fun refreshDeviceGroup()

    fun updateDeviceGroup(fetchResult: List<GroupInfo>, removeResult: List<Device>, moveTargetResult: Device)

    fun showEmptyView()

    fun onCatMatched()
}
