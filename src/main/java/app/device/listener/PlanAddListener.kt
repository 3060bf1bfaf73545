package app.device.listener

import app.device.subscriber.DevicePlanAddSubscriber
import app.dialog.ConfirmDialog2
import app.dialog.DialogListener
import network.HttpClient
import app.support.VersionComparator
import com.oblenor.feature.device.view.activity.DevicePlanAddActivity
import java.util.HashMap
import java.util.LinkedList

/**
 * 计划移除对话框监听器
 *
 * 处理移除当前喂食计划的逻辑：
 * - 1.1.5 及以上版本使用 MealPlan API
 * - 1.1.5 以下版本使用批量 Plan 更新 API
 */
class PlanAddListener(val activity: DevicePlanAddActivity) : DialogListener {

    override fun onConfirm(dialog: ConfirmDialog2) {
        dialog.dismiss()
        val devicePlanAddActivity = activity
        // Versions at or above 1.1.5 delete a single meal plan by id; older ones resend the full
        // plan list without the removed entry.
        if (VersionComparator.compareVersion(devicePlanAddActivity.firmwareVersion, "1.1.5") >= 0) {
            // 1.1.5 及以上版本 - 使用 MealPlan API
            val deviceSetting = devicePlanAddActivity.deviceSetting
            if (deviceSetting != null) {
                val dispenseMode = deviceSetting.dispenseMode
                if (dispenseMode != null) {
                    val mealPlans = dispenseMode.mealPlans
                    if (mealPlans != null) {
                        val devicePlanListByType = devicePlanAddActivity.getPlanListByType(mealPlans)
                        // The index is bounds-checked here, so an out-of-range planIndex just does
                        // nothing.
                        if (devicePlanListByType != null && !devicePlanListByType.isEmpty() && devicePlanAddActivity.planIndex < devicePlanListByType.size) {
                            val devicePlanAddPresenter = devicePlanAddActivity.presenter
                            if (devicePlanAddPresenter != null) {
                                val device = devicePlanAddActivity.device
                                // A missing device sends 0 for deviceId and groupId.
                                val deviceId = device?.id ?: 0L
                                val device2 = devicePlanAddActivity.device
                                val groupId = device2?.groupId ?: 0L
                                val id = devicePlanListByType[devicePlanAddActivity.planIndex].id
                                val repository = devicePlanAddPresenter.repository
                                val api = repository.remoteDatasource.notifyStore
                                val params = HashMap<String, Any>(7)
                                params["deviceId"] = deviceId
                                params["groupId"] = groupId
                                params["id"] = id
                                HttpClient.getInstance().request(
                                    api.getUrl(api.deleteMealPlanPath),
                                    params,
                                    Void::class.java,
                                    false,
                                    true
                                ).subscribe(
                                    DevicePlanAddSubscriber(
                                        devicePlanAddPresenter,
                                        repository
                                    )
                                )
                            }
                        }
                    }
                }
            }
        } else {
            // 1.1.5 以下版本 - 使用批量更新 API
            val plans = devicePlanAddActivity.deviceSetting?.dispenseMode?.plans
            val arrayList = LinkedList<Any?>()
            if (plans != null && !plans.isEmpty()) {
                arrayList.addAll(plans)
                // No bounds check here: a planIndex outside the list throws
                // IndexOutOfBoundsException.
                arrayList.removeAt(devicePlanAddActivity.planIndex)
            }
            val devicePlanAddPresenter2 = devicePlanAddActivity.presenter
            if (devicePlanAddPresenter2 != null) {
                // This branch throws NullPointerException if device, deviceSetting or dispenseMode
                // is null.
                val device3 = devicePlanAddActivity.device!!
                val dispenseMode2 = devicePlanAddActivity.deviceSetting!!.dispenseMode
                val i = dispenseMode2!!.mode
                val dispenseMode3 = devicePlanAddActivity.deviceSetting!!.dispenseMode
                val i2 = dispenseMode3!!.onceWeight
                val dispenseMode4 = devicePlanAddActivity.deviceSetting!!.dispenseMode
                val i3 = dispenseMode4!!.minBowlWeight
                val dispenseMode5 = devicePlanAddActivity.deviceSetting!!.dispenseMode
                val i4 = dispenseMode5!!.totalWeight
                val device4 = devicePlanAddActivity.deviceSetting
                var worklist: List<Int?>? = null
                val dispenseMode6 = device4!!.dispenseMode
                if (dispenseMode6 != null) {
                    worklist = dispenseMode6.days
                }
                devicePlanAddPresenter2.createPlan(
                    device = device3,
                    mode = i,
                    onceWeight = i2,
                    minBowlWeight = i3,
                    totalWeight = i4,
                    worklist = worklist ?: ArrayList<Int?>(),
                    plans = arrayList
                )
            }
        }
    }

    override fun onCancel(dialog: ConfirmDialog2) {
        dialog.dismiss()
    }
}
