/*
 * Removes the feeding plan at the activity's planIndex once the confirm dialog is accepted.
 * Firmware at or above 1.1.5, by VersionComparator, sends a delete request for that one meal plan
 * and passes the result to DevicePlanAddSubscriber. Older firmware rebuilds the plan list without
 * that entry and resubmits the whole dispense setting through the presenter's createPlan.
 * Cancelling only dismisses the dialog.
 */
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
        // The dialog is dismissed before any work, so it closes even when a null check below makes
        // the confirm do nothing.
        dialog.dismiss()
        val devicePlanAddActivity = activity
        if (VersionComparator.compareVersion(devicePlanAddActivity.firmwareVersion, "1.1.5") >= 0) {
            // 1.1.5 及以上版本 - 使用 MealPlan API
            val deviceSetting = devicePlanAddActivity.deviceSetting
            if (deviceSetting != null) {
                val dispenseMode = deviceSetting.dispenseMode
                if (dispenseMode != null) {
                    val mealPlans = dispenseMode.mealPlans
                    if (mealPlans != null) {
                        // Plans are filtered by type first, so planIndex is looked up in the
                        // filtered list, not in mealPlans.
                        val devicePlanListByType = devicePlanAddActivity.getPlanListByType(mealPlans)
                        // An empty list or an out-of-range index skips the request silently.
                        if (devicePlanListByType != null && !devicePlanListByType.isEmpty() && devicePlanAddActivity.planIndex < devicePlanListByType.size) {
                            val devicePlanAddPresenter = devicePlanAddActivity.presenter
                            if (devicePlanAddPresenter != null) {
                                val device = devicePlanAddActivity.device
                                // A missing device or group id falls back to 0L in the request
                                // parameters.
                                val deviceId = device?.id ?: 0L
                                val groupId = devicePlanAddActivity.device?.groupId ?: 0L
                                val id = devicePlanListByType[devicePlanAddActivity.planIndex].id
                                val repository = devicePlanAddPresenter.repository
                                val api = repository.remoteDatasource.notifyStore
                                val params = HashMap<String, Any>(7)
                                params["deviceId"] = deviceId
                                params["groupId"] = groupId
                                params["id"] = id
                                // The request targets the delete path of the repository's
                                // notifyStore API, with deviceId, groupId and the plan id as
                                // parameters.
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
            val remainingPlans = LinkedList<Any?>()
            if (plans != null && !plans.isEmpty()) {
                remainingPlans.addAll(plans)
                // For example, plans [A, B, C] with planIndex 1 leave [A, C]. An index outside the
                // list throws IndexOutOfBoundsException.
                remainingPlans.removeAt(devicePlanAddActivity.planIndex)
            }
            val devicePlanAddPresenter = devicePlanAddActivity.presenter
            if (devicePlanAddPresenter != null) {
                // This path requires device, deviceSetting and its dispenseMode to be non-null;
                // the !! operators throw otherwise. Mode and weights are resent unchanged.
                val device = devicePlanAddActivity.device!!
                val mode = devicePlanAddActivity.deviceSetting!!.dispenseMode!!.mode
                val onceWeight = devicePlanAddActivity.deviceSetting!!.dispenseMode!!.onceWeight
                val minBowlWeight = devicePlanAddActivity.deviceSetting!!.dispenseMode!!.minBowlWeight
                val totalWeight = devicePlanAddActivity.deviceSetting!!.dispenseMode!!.totalWeight
                var worklist: List<Int?>? = null
                val dispenseMode = devicePlanAddActivity.deviceSetting!!.dispenseMode
                if (dispenseMode != null) {
                    worklist = dispenseMode.days
                }
                // With no plans at all, the request goes out with an empty list, and null days
                // become an empty worklist.
                devicePlanAddPresenter.createPlan(
                    device = device,
                    mode = mode,
                    onceWeight = onceWeight,
                    minBowlWeight = minBowlWeight,
                    totalWeight = totalWeight,
                    worklist = worklist ?: ArrayList<Int?>(),
                    plans = remainingPlans
                )
            }
        }
    }

    override fun onCancel(dialog: ConfirmDialog2) {
        dialog.dismiss()
    }
}
