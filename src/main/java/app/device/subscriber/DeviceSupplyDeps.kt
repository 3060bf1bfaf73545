package app.device.subscriber

import app.device.controller.DeviceRepository
import app.device.model2.DesiccantPage
import app.network.DefaultObserver
import com.oblenor.feature.device.view.activity.DeviceSupplyActivity
import io.reactivex.Observable

/**
 * Groups the supply screen's activity with its repository and loads the screen's supply info.
 */
class DeviceSupplyDeps(
    val view: DeviceSupplyActivity,
    val repository: DeviceRepository
) {

    /** The answer is bound on the main thread; a failure leaves the screen as it is. */
    @Suppress("UNCHECKED_CAST")
    fun catSupplyInfo(deviceId: Long, groupId: Long, supplyType: String) {
        (repository.fetchRecordByType(deviceId, groupId, supplyType, false) as Observable<DesiccantPage>)
            .subscribe(object : DefaultObserver<DesiccantPage>(repository) {
                override fun onNextHook(t: Any?) {
                    view.bindSupplyInfo(t as DesiccantPage)
                }
            })
    }
}
