/*
 * Applies a confirmed device rename to the home list without reloading it. On success it scans the
 * fragment's itemList for DeviceDetail entries whose id and groupId both match the selected
 * device. It sets their name and edit flag and asks the RecyclerView adapter to redraw them. The
 * String reply is only cast, not used. Loading is shown on start and hidden after success or
 * error.
 */
package app.device.subscriber

import androidx.recyclerview.widget.RecyclerView
import app.device.controller.DeviceRepository
import app.device.model2.DeviceDetail
import app.network.DefaultObserver
import com.oblenor.common.entity.TypedItem
import com.oblenor.feature.device.presenter.HomePresenter
import com.oblenor.feature.device.view.fragment.DeviceHomeFragment
import com.oblenor.lib.log.LogUtil

class HomeNameUpdateObserver(
    private val presenter: HomePresenter,
    private val deviceName: String,
    repository: DeviceRepository
) : DefaultObserver<Any>(repository) {
    override fun onStart() {
        super.onStart()
        (presenter.view as DeviceHomeFragment).showLoadingDialog()
    }

    override fun onNext(data: Any?) {
        val result = data as String
        super.onNext(result)
        val name = deviceName
        val view = presenter.view as DeviceHomeFragment
        LogUtil.d(
            "updateName name is {},selectDevice is {}", name, view.selectDevice
        )
        val itemList: MutableList<TypedItem> = view.itemList
        val total = itemList.size
        var i = 0
        // The loop does not stop at the first match, so every entry matching both ids is updated.
        while (i < total) {
            val item = itemList[i]
            if (item is DeviceDetail) {
                val device = item
                // Both id and groupId must match, so a device with the same id in another group is
                // left alone.
                if (view.selectDevice?.id == device.id && view.selectDevice?.groupId == device.groupId) {
                    device.name = name
                    device.isEdit = view.isEdit
                    // If the RecyclerView or its adapter is missing, the redraw is skipped, but
                    // the item data has still changed.
                    val recyclerView: RecyclerView? = view.recyclerView
                    // Position is offset by one for the list header
                    recyclerView?.getAdapter()?.notifyItemChanged(i + 1)
                }
            }
            i++
        }
        (presenter.view as DeviceHomeFragment).hideLoading()
    }

    override fun onError(error: Throwable) {
        super.onError(error)
        (presenter.view as DeviceHomeFragment).hideLoading()
    }
}
