/*
 * Applies a confirmed sand type to the sand-setting activity. It marks the matching list items,
 * copies the type and its title into the activity's setting, and returns the type to the caller as
 * the RESULT_OK extra key_data. A loading dialog shows on start and is dismissed after success or
 * error.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.device.model2.DeviceTypeItem
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceSettingSandPresenter
import com.oblenor.feature.device.view.activity.DeviceSettingSandActivity
import com.oblenor.lib.log.LogUtil
import android.app.Activity
import android.content.Intent
import android.view.View

internal class SandSettingObserver(
    private val presenter: DeviceSettingSandPresenter,
    repository: DeviceRepository
) :
    DefaultObserver<Int>(repository) {

    override fun onNext(t: Int) {
        super.onNext(t)
        val view = presenter.view as DeviceSettingSandActivity
        // Every item gets the new type as checkedType, and only items whose sandType equals it
        // become selected and checked. For example, with type 3, an item of type 2 is cleared.
        for (item in view.sandItems) {
            item.checkedType = t
            item.isSelected = item.sandType == t
            item.isChecked = item.sandType == t
        }
        view.sandAdapter?.notifyDataSetChanged()
        LogUtil.d("updateSandType type:{}", t)
        val sandTypes = view.sandTypes
        // The setting is updated only when sandTypes exists and has at least t entries. With 2
        // entries and t of 3 it is skipped, and only the list refresh and result run.
        if (sandTypes != null && sandTypes.size >= t) {
            // An empty DeviceTypeItem is created first so the copy below has a target; if setting
            // itself is null, every write is skipped.
            if ((view.setting?.sandType == null)) {
                view.setting?.sandType = DeviceTypeItem()
            }
            // Copy the chosen type into the setting
            for (sandType in sandTypes) {
                if (t == sandType.sandType) {
                    view.setting?.sandType?.type = t
                    view.setting?.sandType?.name = sandType.title
                    // Stops at the first type whose sandType matches. With no match, the setting
                    // keeps its earlier or empty values.
                    break
                }
            }
            view.bindSandTypes(sandTypes)
            view.confirmButton?.setVisibility(View.VISIBLE)
        }
        // The result is set even when the setting block was skipped.
        val result = Intent()
        result.putExtra("key_data", t)
        view.setResult(Activity.RESULT_OK, result)
        (presenter.view as DeviceSettingSandActivity).dismissLoading()
    }

    override fun onStart() {
        super.onStart()
        (presenter.view as DeviceSettingSandActivity).showLoadingDialog()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        (presenter.view as DeviceSettingSandActivity).dismissLoading()
    }
}
