/*
 * Feeds one DeviceDetailFragment per entry of DeviceInfoFragment's deviceList into a ViewPager2.
 * Item ids pack group id, device id and position into one Long. containsItem unpacks them so
 * FragmentStateAdapter can tell whether a kept fragment still matches the same device at the same
 * place.
 */
package app.device.callback

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.adapter.FragmentViewHolder
import app.device.model.Device
import com.oblenor.feature.device.view.fragment.DeviceDetailFragment
import com.oblenor.feature.device.view.fragment.DeviceInfoFragment
import com.oblenor.lib.log.LogUtil

internal class DevicePagerAdapter(
    private val view: DeviceInfoFragment,
    fragment: Fragment
) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = view.deviceList.size

    override fun getItemId(position: Int): Long {
        LogUtil.d("PagerAdapter getItemId position:{}", position)
        val device: Device = view.deviceList[position]
        // Every device in the list must have a group id; a null one throws here.
        val groupId: Long = device.getGroupId()!!
        val deviceId: Long = device.getId()
        // Bits 0–7 hold the position, bits 8–35 the device id and bits 36 and up the group id. For
        // example, group 1, device 2 and position 3 give 68719476736 + 512 + 3 = 68719477251.
        val itemId: Long = (groupId shl 36) + (deviceId shl 8) + position
        LogUtil.d(
            "PagerAdapter getItemId itemId:{} position:{} deviceId:{} groupId:{}",
            itemId, position, deviceId, groupId
        )
        return itemId
    }

    override fun createFragment(position: Int): Fragment {
        // 通过获取列表和position，创建fragment
        val device: Device = view.deviceList[position]
        val oldFragment: DeviceDetailFragment? = DeviceDetailFragment()
        LogUtil.d(
            "PagerAdapter createFragment position:{} key:{} old fragment:{} device:{}",
            position, position, oldFragment, device
        )
        oldFragment?.setCurDevice(device)
        return oldFragment!!
    }

    override fun onBindViewHolder(
        holder: FragmentViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        super.onBindViewHolder(holder, position, payloads)
        val device: Device = view.deviceList[position]
        LogUtil.d("onBindFragmentHolder position:{} device:{}", position, device)
    }

    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }

    /** 通过ItemId，判断是否是原来的Device */
    override fun containsItem(itemId: Long): Boolean {
        // Reverses getItemId. For 68719477251 this yields group 1; the remainder 515 ushr 8 gives
        // device 2, and 515 xor 512 leaves position 3.
        val groupId: Long = itemId.ushr(36)
        val deviceId: Long = (itemId xor (groupId shl 36)).ushr(8)
        val position: Long = itemId xor (groupId shl 36) xor (deviceId shl 8)
        LogUtil.d(
            "PagerAdapter containsItem itemId:{} position:{} deviceId:{} groupId:{}",
            itemId, position, deviceId, groupId
        )
        // A position past the end of the current list returns false, so FragmentStateAdapter drops
        // that fragment.
        if (position >= view.deviceList.size) {
            LogUtil.d("PagerAdapter containsItem position:{} size:{}", position, view.deviceList.size)
            return false
        }
        val device: Device = view.deviceList[position.toInt()]
        LogUtil.d("PagerAdapter containsItem device:{}", device)
        // A match needs both ids to equal those of the device now at that position, so moving or
        // swapping devices also invalidates the old id.
        return when {
            deviceId != device.getId() -> false
            groupId != device.getGroupId() -> false
            else -> true
        }
    }
}
