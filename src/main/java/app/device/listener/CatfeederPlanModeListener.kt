/*
 * Turns a confirmed label for one feeding plan into an enabled flag. It posts that flag, with the
 * device id, group id and the plan's id, to the plan-enabled endpoint, and CatfeederPlanSubscriber
 * handles the result. The plan is held as Any and is cast to DispensePlan only when the request is
 * built.
 */
package app.device.listener

import app.device.model2.DispensePlan
import app.device.subscriber.CatfeederPlanSubscriber
import network.HttpClient
import com.oblenor.feature.device.presenter.DeviceSettingCatfeederDispensePresenter
import com.oblenor.feature.device.view.activity.DeviceSettingNewCatfeederDispenseActivity
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import device.dialog.InputConfirmListener

 class CatfeederPlanModeListener(private val activity: DeviceSettingNewCatfeederDispenseActivity,
                                        private val dispensePlan: Any
) :
    InputConfirmListener {
    override fun onInputConfirmed(input: String?) {
        // The flag stays 1 for null or unmatched input. Open set_1 gives 3, open set_2 gives 1,
        // close set_1 gives 4 and close set_2 gives 2.
        var flag = 1
        if (input == StringUtils.getString(R.string.device_catfeeder_setting_plan_open_set_1)) {
            //自动开启
            flag = 3
        } else if (input == StringUtils.getString(R.string.device_catfeeder_setting_plan_open_set_2)) {
            flag = 1
        } else if (input == StringUtils.getString(R.string.device_catfeeder_setting_plan_close_set_1)) {
            flag = 4
        } else if (input == StringUtils.getString(R.string.device_catfeeder_setting_plan_close_set_2)) {
            flag =
                2
        }
        val presenter: DeviceSettingCatfeederDispensePresenter? = activity.presenter
        // Nothing is sent when the presenter is null.
        if (presenter != null) {
            // A missing device sends ids of 0, whereas the mode listener returns instead.
            val deviceId: Long = activity.device?.id ?: 0
            val groupId: Long = activity.device?.groupId ?: 0
            // The cast throws ClassCastException if dispensePlan is not a DispensePlan.
            val id: Int = (dispensePlan as DispensePlan).id
            // 提交投喂计划的开关状态
            val repository = presenter.repository
            val api = repository.remoteDatasource.activeStore
            val params = HashMap<String, Any>(7)
            params["deviceId"] = deviceId
            params["groupId"] = groupId
            params["id"] = id
            params["enabled"] = flag
            HttpClient.getInstance()
                .request(api.buildUrl(api.planEnabledPath), params, Void::class.java, false, true)
                .subscribe(CatfeederPlanSubscriber(presenter, flag, repository))
        }
    }
}
