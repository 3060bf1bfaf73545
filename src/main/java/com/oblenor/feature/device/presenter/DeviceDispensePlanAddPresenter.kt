/*
 * Sends a device's feeding plan changes to the server and routes each reply to a subscriber.
 * createPlan saves a whole schedule through the repository and hands the result to
 * DispenseModeSubscriber. submitPlan, editPlan and createMealPlanEveryDate all work the same way:
 * they build a URL from one of the repository's notifyStore paths, fill a map of fields and post
 * it through HttpClient, and DispensePlanAddRetryObserver receives the result. The static
 * handleApplyError handles a failed apply: business errors 2027 and 2028 open a confirm dialog on
 * the view, and all other errors are sent to the ExceptionEvent bus.
 */
package com.oblenor.feature.device.presenter

import app.callback.BluetoothListener
import com.oblenor.common.event.ExceptionEvent
import com.oblenor.common.framwork.BasePresenter
import com.oblenor.feature.device.view.activity.DevicePlanAddActivity
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.http.BizException
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import network.HttpClient
import app.base.PresenterView
import app.device.controller.DeviceRepository
import app.dialog.ConfirmDialogV2
import app.device.model.Device
import app.device.subscriber.DispenseModeSubscriber
import app.device.subscriber.DispensePlanAddRetryObserver

class DeviceDispensePlanAddPresenter(
    val view: BluetoothListener,
    val repository: DeviceRepository
) : BasePresenter<PresenterView, DeviceRepository>(view, repository) {
    companion object {
        @JvmStatic
        fun handleApplyError(
            deviceDispensePlanAddPresenter: DeviceDispensePlanAddPresenter,
            e: Throwable
        ) {
            var content = ""
            var tips = ""
            var title: String
            // Only codes 2027 and 2028 get a dialog, and only 2028 sets the apply-fail title, so
            // 2027 shows an empty title. Any other throwable, including a BizException with
            // another code, goes to the global handler with an empty message and the true flag.
            if (e is BizException && (e.errorData.code == 2027 || e.errorData.code == 2028)) {
                // The view must be a DevicePlanAddActivity here, or the cast throws.
                val dialog = ConfirmDialogV2(deviceDispensePlanAddPresenter.view as DevicePlanAddActivity)
                with(e.errorData) {
                    title = if (e.errorData.code == 2028) {
                        StringUtils.getString(R.string.device_catfeeder_setting_plan_apply_fail)
                    } else ""
                    // The message may carry the content and the tips separated by a line break
                    val sp = message.split("\n")
                    // "A\nB" gives content A and tips B. A message with no break, or with two or
                    // more breaks, goes whole into content and leaves tips empty.
                    if (sp.size == 2) {
                        content = sp[0]
                        tips = sp[1]
                    } else content = message
                }
                dialog.title = title
                dialog.content = content
                dialog.tip = tips
                dialog.show()
            } else EventBus.get(ExceptionEvent::class.java).onHttpException("", true, e)
        }
    }

    fun createPlan(
        device: Device, mode: Int, onceWeight: Int, minBowlWeight: Int, totalWeight: Int, worklist: List<*>, plans: List<*>
    ) {
        // worklist and plans are passed on unchecked as List<*>, along with the trailing true
        // flag. The subscriber is cast to a raw Observer so it can be attached to this observable.
        repository.saveSchedulePlan(
            device.id, device.groupId, mode, onceWeight, minBowlWeight, totalWeight, worklist, plans, true
        )
            .subscribe(DispenseModeSubscriber(this, repository) as io.reactivex.Observer<Any?>)
    }

    fun submitPlan(
        deviceId: Long, groupId: Long, week: Int, hour: Int, minute: Int, planName: String, weight: Int
    ) {
        // The URL comes from the createMealPlanPath that notifyStore builds.
        val path = repository.remoteDatasource.notifyStore.let {
            it.buildUrl(it.createMealPlanPath)
        }
        // The capacity of 7 matches the seven fields put below.
        val req: MutableMap<String, Any> = HashMap(7)
        req["deviceId"] = deviceId
        req["groupId"] = groupId
        // The week parameter is sent under the key weekDay.
        req["weekDay"] = week
        req["hour"] = hour
        req["minute"] = minute
        req["name"] = planName
        req["weight"] = weight
        // No response body is read (Void). The two false flags are passed to post as they are.
        HttpClient.getInstance().post(path, req, Void::class.java, false, false)
            .subscribe(DispensePlanAddRetryObserver(this, repository))
    }

    /** Changes an existing meal plan, identified by mealId, to the given time, name and weight. */
    fun editPlan(
        deviceId: Long, groupId: Long, mealId: Int, hour: Int, minute: Int, planName: String, weight: Int
    ) {
        val path = repository.remoteDatasource.notifyStore.let {
            it.buildUrl(it.editMealPlanPath)
        }
        val req: MutableMap<String, Any> = HashMap(7)
        req["deviceId"] = deviceId
        req["groupId"] = groupId
        // The plan is chosen by mealId, sent as id, and no weekDay field is sent.
        req["id"] = mealId
        req["hour"] = hour
        req["minute"] = minute
        req["name"] = planName
        req["weight"] = weight
        HttpClient.getInstance().post(path, req, Void::class.java, false, false)
            .subscribe(DispensePlanAddRetryObserver(this, repository))
    }

    /** The same plan as submitPlan, created for every day of the week. */
    fun createMealPlanEveryDate(
        deviceId: Long, groupId: Long, hour: Int, minute: Int, planName: String, weight: Int
    ) {
        val path = repository.remoteDatasource.notifyStore.let {
            it.buildUrl(it.createMealPlanForEveryDayPath)
        }
        // These are the same fields as submitPlan without weekDay, which is why the capacity is 6.
        val req: MutableMap<String, Any> = HashMap(6)
        req["deviceId"] = deviceId
        req["groupId"] = groupId
        req["hour"] = hour
        req["minute"] = minute
        req["name"] = planName
        req["weight"] = weight
        HttpClient.getInstance().post(path, req, Void::class.java, false, false)
            .subscribe(DispensePlanAddRetryObserver(this, repository))
    }
}
