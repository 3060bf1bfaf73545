/*
 * Works as a combiner of a members list and a device count, with side effects on
 * DeviceGroupActivity. It sets the selected group to info and writes the group name and device
 * count into setting items through updateItem. It also refills the activity's group list from
 * groupList. The selected flag is recomputed for every group, so only entries whose id matches
 * info's id end up marked.
 */
package app.device.subscriber

import app.device.model.MemberInfo
import app.device.model.UserProfile
import com.oblenor.common.entity.SettingItem
import com.oblenor.feature.device.presenter.DeviceGroupPresenter
import com.oblenor.feature.device.view.activity.DeviceGroupActivity
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

/**
 * Applies a loaded group and its device count to the screen, then passes the members list
 * through unchanged.
 */
class GroupMembersUpdateFunction
constructor(private val presenter: DeviceGroupPresenter, private val info: MemberInfo,
    private val groupList: List<MemberInfo>) : Function2<List<UserProfile>, Int, List<UserProfile>> {
    override fun invoke(
        members: List<UserProfile>,
        deviceCount: Int
    ): List<UserProfile> {
        var activity =
            presenter.view as DeviceGroupActivity
        LogUtil.d("updateGroupMembers info:{}", info)
        activity.selectedGroup = info
        var item = SettingItem()
        item.setTitle(
            StringUtils.getString(
                R.string.device_group_name, null
            )
        )
        item.setValue(info.name)
        activity.updateItem(item)

        //更新Group列表
        LogUtil.d("updateGroupList size:{}", groupList.size)
        var activityGroupList = activity.groupList
        // The activity's list object is refilled rather than replaced, so anything already holding
        // that list sees the new entries.
        activityGroupList.clear()
        activityGroupList.addAll(groupList)
        for (item in activityGroupList) {
            // selectedGroup was set to info above, so this marks the entries whose id equals
            // info.id; when no entry has that id, none is selected.
            item.selected = item.id == (activity.selectedGroup?.id)
        }
        LogUtil.d("updateDeviceCount count:{}", deviceCount)
        activity.deviceCount = deviceCount

        //更新设备数
        val countItem = SettingItem()
        countItem.setTitle(
            StringUtils.getString(
                R.string.device_group_device, null
            )
        )
        countItem.setValue(deviceCount.toString())
        activity.updateItem(countItem)
        LogUtil.d("group info:{} members:{} count:{}", info, members.size, deviceCount)
        // Returns the members so the caller's chain keeps the members list.
        return members
    }
}
