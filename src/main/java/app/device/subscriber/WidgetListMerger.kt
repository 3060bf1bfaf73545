/*
 * Combines a device list and a group list into one DeviceGroupList.
 */
package app.device.subscriber

import app.device.model2.DeviceGroupList

object WidgetListMerger : (Any, Any) -> Any {
    override fun invoke(t1: Any, t2: Any): Any {
        // Both arguments must be lists; otherwise the casts throw ClassCastException.
        val devices = t1 as List<*>
        val groups = t2 as List<*>
        val groupList = DeviceGroupList()
        groupList.devices = devices
        groupList.groups = groups
        return groupList
    }

}
