/*
 * Maps a confirmed option label to an enabled value. It then posts that value, with the device's
 * id, group id and current dispense mode, to the dispense-mode-enabled endpoint. The response goes
 * to CatfeederDispenseSubscriber2, which receives the presenter, the value and the repository.
 */
package app.device.listener

import app.device.subscriber.CatfeederDispenseSubscriber2
import network.HttpClient
import com.oblenor.feature.device.presenter.DeviceSettingCatfeederDispensePresenter
import com.oblenor.feature.device.view.activity.DeviceSettingNewCatfeederDispenseActivity
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import device.dialog.InputConfirmListener

 class CatfeederModeSelectListener(private val activity: DeviceSettingNewCatfeederDispenseActivity
) :
        InputConfirmListener {

    override fun onInputConfirmed(input: String?) {
        var value = 0
        // Input is matched against localized strings. Both open labels give 1, both close labels
        // give 2, auto open gives 3 and auto close gives 4. Null or any other text falls back to
        // 1.
        value = if (input == StringUtils.getString(R.string.device_catfeeder_setting_dispense_open_set)) {
            1
        } else if (input == StringUtils.getString(R.string.device_catfeeder_setting_plan_open)) {
            1
        } else if (input == StringUtils.getString(R.string.device_catfeeder_setting_dispense_close_set)) {
            2
        } else if (input == StringUtils.getString(R.string.device_catfeeder_setting_plan_close)) {
            2
        } else if (input == StringUtils.getString(R.string.device_catfeeder_setting_plan_auto_open_set_1)) {
            3
        } else if (input == StringUtils.getString(R.string.device_catfeeder_setting_plan_auto_close_set_1)) {
            4
        } else {
            1
        }
        // No request is made when the activity has no device or no presenter.
        val device = activity.device ?: return
        val presenter: DeviceSettingCatfeederDispensePresenter = activity.presenter ?: return
        val deviceId: Long = device.id
        // A null groupId makes the !! throw before anything is sent.
        val groupId: Long = device.groupId!!
        // A missing entity or mode is sent as 0.
        val mode: Int = activity.catfeederDispenseModeEntity?.dispenseMode?.mode ?: 0
        // 提交投喂模式的开关状态
        val repository = presenter.repository
        val api = repository.remoteDatasource.activeStore
        // The capacity of 7 is only an initial size; four keys are put.
        val params = HashMap<String, Any>(7)
        params["deviceId"] = deviceId
        params["groupId"] = groupId
        params["mode"] = mode
        params["enabled"] = value
        HttpClient.getInstance()
                .request(api.buildUrl(api.dispenseModeEnabledPath), params, Void::class.java, false, true)
                .subscribe(CatfeederDispenseSubscriber2(presenter, value, repository))
    }
}
