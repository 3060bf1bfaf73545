/*
 * Loads and refreshes data for a home widget through DeviceRepository2 and shapes devices into
 * typed rows for its device picker. loadWidgets pairs the automation list with the group list, and
 * refreshWidget reloads a single device. transformDeviceItem makes no calls and builds a new list
 * from the group list it is given.
 */
package com.oblenor.feature.device.presenter

import app.api.paths.DataUploader
import com.oblenor.common.framwork.BasePresenter
import app.callback.DeviceConnectCallback
import app.device.controller.DeviceRepository2
import app.device.controller.ResponseMapper
import app.device.model.Device
import app.device.model.MemberInfo
import app.device.model2.DeviceGroupList
import app.device.model2.DeviceInfoItem
import com.oblenor.common.entity.TitleItem
import com.oblenor.common.entity.TypedItem
import devicedata.DeviceDataSource
import network.HttpClient
import io.reactivex.Observable
import app.device.subscriber.WidgetInfoSubscriber2
import app.device.subscriber.WidgetListMerger
import app.device.subscriber.WidgetSubscriber

class WidgetPresenter(view: DeviceConnectCallback, widgetRepository: DeviceRepository2) :
    BasePresenter<DeviceConnectCallback, DeviceRepository2>(view, widgetRepository) {

    @JvmField
    val widgetRepository: DeviceRepository2 = widgetRepository

    fun loadWidgets() {
        val paths = widgetRepository.remoteSource.activeStore
        val automationList = HttpClient.getInstance().requestData(paths.buildUrl(paths.automationListPath), null, String::class.java, false)
            .flatMap(ResponseMapper(20, DataUploader))
        val widgets = (widgetRepository.remoteSource.fetchGroupList(false) as Observable<Any>).onErrorResumeNext(DeviceDataSource(6))
        // zip pairs the first item of each source, so WidgetListMerger is built only once both
        // have emitted. The group list resumes with a DeviceDataSource on error.
        Observable.zip(automationList, widgets, io.reactivex.functions.BiFunction<Any, Any, Any> { devices, groups -> WidgetListMerger(devices, groups) })
            .subscribe(WidgetSubscriber(this, widgetRepository) as io.reactivex.Observer<Any>)
    }

    fun refreshWidget(device: Device?) {
        // A null device is queried with id 0 and groupId 0, while the null itself still goes to
        // WidgetInfoSubscriber2; the !! throws if queryDevice returns null.
        val deviceId: Long = device?.id ?: 0L
        val groupId: Long = device?.groupId ?: 0L
        widgetRepository.queryDevice(deviceId, groupId)!!
            .subscribe(WidgetInfoSubscriber2(this, device, widgetRepository) as io.reactivex.Observer<Any?>)
    }

    /**
     * Lists the devices for the widget's device picker: per group a title row (type 0) followed
     * by its devices (type 2); without groups, the devices alone.
     */
    fun transformDeviceItem(list: DeviceGroupList): List<TypedItem> {
        val items = ArrayList<TypedItem>()
        // Entries that are not Device or MemberInfo are dropped, and a null list counts as empty.
        val devices = (list.devices ?: emptyList<Any>()).filterIsInstance<Device>()
        val groups = (list.groups ?: emptyList<Any>()).filterIsInstance<MemberInfo>()
        if (groups.isEmpty()) {
            devices.forEach { items.add(DeviceInfoItem(it, 2)) }
            return items
        }
        // Rows follow the order of the groups list. A group with no devices gets no title, and
        // devices whose groupId matches no group are left out. Example: groups A (id 1) and B (id
        // 2) with devices x (groupId 1) and y (groupId 3) give [title A, x].
        for (group in groups) {
            val members = devices.filter { it.groupId == group.id }
            if (members.isEmpty()) continue
            items.add(TitleItem(0).apply { title = group.name })
            members.forEach { items.add(DeviceInfoItem(it, 2)) }
        }
        return items
    }

}
