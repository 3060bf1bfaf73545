/*
 * Lets device cards on the home list be reordered by long-press dragging, but only while
 * dragEnabled is true and the dragged and target holders carry valid data. During the drag, onMove
 * moves the item in the fragment's itemList and notifies the adapter. Adapter positions are offset
 * by one from list indices. When the drag ends, clearView sends the id and groupId of each
 * DeviceDetail, in the new order, to the device sort endpoint, and a HomeRefreshObserver handles
 * the reply. Both methods cast the listener to DeviceHomeFragment, so the callback depends on
 * being given that fragment.
 */
package com.oblenor.feature.device.widget.recyclerView.itemtouch

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.callback.VideoListener
import manager.DeviceManager
import app.device.model2.DeviceDetail
import app.device.model2.DeviceHomeSortEntity
import app.device.subscriber.HomeRefreshObserver
import network.HttpClient
import com.oblenor.common.entity.TypedItem
import com.oblenor.feature.device.view.fragment.DeviceHomeFragment
import com.oblenor.feature.device.view.viewholder.DeviceHomeItemViewHolder
import com.oblenor.lib.log.LogUtil
import java.util.LinkedList

/**
 * holder拖拽排序逻辑
 */
class DeviceHomeItemDrag(
    adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>,
    deviceHomeView: VideoListener
) : ItemTouchHelper.Callback() {
    /**
     * This is stored as a VideoListener, but onMove and clearView cast it to DeviceHomeFragment to
     * reach its itemList, recyclerView and presenter.
     */
    val homeView: VideoListener = deviceHomeView
    /**
     * Defaults to false, so no item can be dragged until the caller turns this on.
     */
    var dragEnabled = false
    override fun getMovementFlags(
        recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder
    ): Int {
        //如果当前的viewHolder没有绑定数据，或者Holder类型与绑定的数据不符合，直接取消绘制避免为空或者崩溃
        //需要放在前面数据校验，下面可能会有拿到数据进行判断的逻辑
        return if  (viewHolder is DeviceHomeItemViewHolder && viewHolder.isDataValid() && dragEnabled) {
            // Dragging is allowed in all four directions, and the swipe flags of 0 turn swiping
            // off.
            makeMovementFlags(
                ItemTouchHelper.DOWN or ItemTouchHelper.UP or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0
            )
        } else {
            makeMovementFlags(0, 0)
        }
    }

    override fun isLongPressDragEnabled(): Boolean {
        return true
    }

    override fun onMove(
        recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder
    ): Boolean {
        //我们可以限制不同类型的Holder之间不去交换位置
        if(viewHolder is DeviceHomeItemViewHolder && target is DeviceHomeItemViewHolder){
            // List indices are these positions minus one, so adapter position 3 refers to itemList
            // index 2.
            val from = viewHolder.bindingAdapterPosition
            val to = target.bindingAdapterPosition
            //移动数据
            val deviceHomeActivity = homeView as DeviceHomeFragment
            val sortDevices: MutableList<TypedItem> = deviceHomeActivity.itemList
            val needSwapData: TypedItem = sortDevices[from-1] as TypedItem
            // The item is removed and then inserted rather than swapped. For example, moving from
            // 2 to 5 takes index 1 out and puts it at index 4, which shifts the former indices 2
            // to 4 down by one.
            sortDevices.removeAt(from-1)
            sortDevices.add(to-1, needSwapData)
            // updateSortIndex is called only for a DeviceDetail that lands on list index 2, and it
            // runs on every move step that lands there.
            if(needSwapData is DeviceDetail && to - 1 == 2){
                DeviceManager.getInstance().updateSortIndex(needSwapData.id, needSwapData.groupId)
            }
            //交换位置，也可以考虑使用移动
            deviceHomeActivity.recyclerView?.adapter?.notifyItemMoved(
                from, to
            )
            // Rebinds the rows the dragged item passed over so that views which depend on position
            // are refreshed.
            deviceHomeActivity.recyclerView?.adapter?.notifyItemRangeChanged(
                if (from < to) from else to + 1, Math.abs(from - to)
            )
            // Returning true tells ItemTouchHelper the move was applied, so the drag keeps going
            // from the new position.
            return true
        }
        return false
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

    }

    /**
     * Returning false here stops ItemTouchHelper from offering this target to onMove.
     */
    override fun canDropOver(
        recyclerView: RecyclerView, current: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder
    ): Boolean {
        //如果移动的是空白ViewHolder或者数据为空白的ViewHolder的时候不允许交换
        return current is DeviceHomeItemViewHolder && current.isDataValid() &&
                target is DeviceHomeItemViewHolder && target.isDataValid()
    }

    /**
     * ItemTouchHelper calls this when the drag or its animation ends, and the list then already
     * holds the final order.
     */
    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        val deviceHomeActivity = homeView as DeviceHomeFragment
        val sortDevices: MutableList<TypedItem> = deviceHomeActivity.itemList
        // 调接口
        LogUtil.d("sortDevices is {}", sortDevices)
        val sortDeviceRequests = LinkedList<DeviceHomeSortEntity>()
        for(tmpDevice in sortDevices){
            if(tmpDevice is DeviceDetail){
                val request = tmpDevice
                // Devices with an id of 0 are left out of the sort request.
                if (request.id != 0L) {
                    sortDeviceRequests.add(DeviceHomeSortEntity(request.id, request.groupId))
                }
            }
        }
        val presenter = deviceHomeActivity.presenter
        val homeModel = presenter.deviceRepository
        val deviceApi = homeModel.remoteDatasource.deviceStore
        // The request body has the single key "order", and its value is the ordered list of id and
        // groupId pairs.
        val params = HashMap<String, Any>(1)
        params["order"] = sortDeviceRequests
        // The sort is posted to the URL built from deviceSortPath with a Void response type, and
        // the observer receives the result.
        HttpClient.getInstance()
            .request(deviceApi.buildUrl(deviceApi.deviceSortPath), params, Void::class.java, false, false)
            .subscribe(HomeRefreshObserver(presenter, homeModel))
    }
}
