/*
 * Applies a new group name t to DeviceGroupActivity after the rename call emits it. The name is
 * written into the current device's group and shown through a SettingItem titled with
 * device_group_name. It is also copied into the matching groupList entry and returned to the
 * caller as a RESULT_OK extra.
 */
package app.device.subscriber

import android.app.Activity
import android.content.Intent
import app.device.controller.DeviceRepository
import app.network.DefaultObserver
import com.oblenor.common.entity.SettingItem
import com.oblenor.feature.device.presenter.DeviceGroupPresenter
import com.oblenor.feature.device.view.activity.DeviceGroupActivity
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

class DeviceGroupNameSubscriber(
        private val presenter: DeviceGroupPresenter,
        repository: DeviceRepository
) : DefaultObserver<String>(repository) {

    override fun onStart() {
        super.onStart()
        presenter.view.showLoading()
    }

    override fun onNext(t: String) {
        super.onNext(t)
        val view = presenter.view as DeviceGroupActivity
        LogUtil.d("updateName:{}", t)
        view.curDeviceInfo?.group?.name = t
        val entityItem = SettingItem()
        entityItem.title = StringUtils.getString(R.string.device_group_name, null)
        entityItem.value = t
        view.updateItem(entityItem)
        // Only the entry whose id equals the selected group's id is renamed, and the loop stops at
        // the first match; with no selected group, nothing in groupList changes.
        for (g in view.groupList) {
            if (view.selectedGroup != null && g.id == view.selectedGroup?.id) {
                g.name = t
                break
            }
        }
        // The caller receives the new name under "key_name_id" once this activity finishes.
        val intent = Intent()
        intent.putExtra("key_name_id", t)
        view.setResult(Activity.RESULT_OK, intent)
        presenter.view.hideLoading()
    }

    override fun onError(throwable: Throwable) {
        super.onError(throwable)
        presenter.view.hideLoading()
    }
}
