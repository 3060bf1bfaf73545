/*
 * Callbacks a presenter uses to render a device's info page. The parameter types are import
 * aliases: BaseItem is model.ItemEntity, GroupInfo is MemberInfo and DeviceGroupEntity is
 * DeviceGroupList, so a search for an alias name finds no class.
 */
package contract

import app.base.BaseView
import app.device.model.Device
import app.device.model.MemberInfo as GroupInfo
import app.device.model2.DeviceGroupList as DeviceGroupEntity
import model.DeviceInfo
import model.ItemEntity as BaseItem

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

    fun refreshData(items: List<BaseItem>, info: DeviceInfo, notifyCount: Int, renderNow: Boolean)
}
