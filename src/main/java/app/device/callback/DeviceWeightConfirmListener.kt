/*
 * Acts on the confirm button of the weight input dialog in the device info screen. The text is
 * read as an Int, and only a positive number leads to a request. Devices with a group go through
 * the repository's setWeight; others post deviceId, groupId and weight to the notifyStore dispense
 * path via HttpClient. Both routes report to an InfoDialogObserver built from the same presenter
 * and repository.
 */
package app.device.callback

import app.device.subscriber.InfoDialogObserver
import app.api.paths.CatFeederApiPaths
import app.dialog.InputConfirmListener
import app.dialog.InputDialog
import com.oblenor.common.widget.CleanableEditText
import com.oblenor.feature.device.presenter.DeviceInfoPresenter
import com.oblenor.feature.device.view.fragment.DeviceInfoFragment
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.StringUtils
import network.HttpClient

internal class DeviceWeightConfirmListener(
    private val dialog: InputDialog,
    private val hasGroup: Boolean,
    private val view: DeviceInfoFragment,
    private val deviceId: Long,
    private val groupId: Long
) : InputConfirmListener {

    override fun onInputConfirm(dialog: InputDialog, inputView: CleanableEditText?) {
        LogUtil.i("onConfirm dialog:{} text:{}", this.dialog, inputView?.text)
        val value: String? = inputView?.text?.toString()
        // Empty text ends the call without a request or any message.
        if (!StringUtils.isEmpty(value)) {
            // Non-numeric or out-of-range text is ignored here, just like empty input.
            val num: Int = value!!.toIntOrNull() ?: return
            // Zero and negative numbers are dropped the same way; only 1 and up are sent.
            if (num > 0) {
                if (hasGroup) {
                    val presenter: DeviceInfoPresenter = view.presenter
                    LogUtil.d("deviceId:{} groupId:{}", deviceId, groupId)
                    val controller = presenter.repository
                    controller.setWeight(deviceId, groupId, num)
                        .subscribe(InfoDialogObserver(presenter, controller))
                } else {
                    val presenter: DeviceInfoPresenter = view.presenter
                    LogUtil.d("deviceId:{} groupId:{}", deviceId, groupId)
                    val controller = presenter.repository
                    val paths: CatFeederApiPaths = controller.remoteDatasource.notifyStore
                    // The map carries exactly the three fields handed to post, with the parsed
                    // number as weight.
                    val map = HashMap<String, Any>(3)
                    map["deviceId"] = deviceId
                    map["groupId"] = groupId
                    map["weight"] = num
                    HttpClient.getInstance()
                        .post(
                            paths.buildUrl(paths.dispensePath),
                            map, Void::class.java, false, true
                        )
                        .subscribe(InfoDialogObserver(presenter, controller))
                }
            }
        }
    }
}
