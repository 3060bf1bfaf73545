/*
 * Callbacks for a device's information tab. The signature types are import aliases:
 * DeviceInformationEntity is DeviceViewState, and ItemEntity is common.entity.TypedItem, not
 * model.ItemEntity. showFirstMeal accepts null, so the view must handle a missing first meal.
 */
package contract

import app.base.BaseView
import entity.DeviceChangeEntity
import app.device.model2.DeviceViewState as DeviceInformationEntity
import entity.FirstMealEntity
import com.oblenor.common.entity.TypedItem as ItemEntity

/**
 * View of a device's information tab: the device summary, its day records and the first meal.
 */
interface DeviceInformationView : BaseView {
    fun showDeviceInformation(requestEntity: DeviceInformationEntity, needShowPositionDialog: Boolean)

    fun postDeviceInformation(e: DeviceInformationEntity)

    fun refreshDeviceDetail(position: List<ItemEntity>)

    fun renderListMore(mapList: List<ItemEntity>)

    fun reloadDayData()

    fun showFirstMeal(entity: FirstMealEntity?)

    fun onDeviceChanged(e: DeviceChangeEntity)
}
