/*
 * Handles a click in one of PersonActivity's choice dialogs, with action selecting the branch.
 * Actions 0 and 1 dismiss the dialog and post a PersonUpdateTask on the main handler: 0 selects
 * the camera path and 1 the photo path. Action 2 saves male and any other value saves female
 * through the presenter's updateSex.
 */
package app.account.listener

import android.app.Dialog
import com.oblenor.common.entity.SettingItem
import com.oblenor.feature.account.presenter.PersonPresenter
import com.oblenor.feature.account.view.activity.PersonActivity
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.ui.widget.dialog.OnDialogClickListener
import com.oblenor.lib.utils.ResourceUtil
import com.oblenor.melvilia.R
import app.support.AppInfo
import util.AccountConstants

class GenderDialogListener(
    private val activity: PersonActivity,
    private val item: SettingItem,
    private val action: Int
) :
    OnDialogClickListener {

    /**
     * This constructor takes the same arguments with the first two swapped, so callers may pass
     * the item first.
     */
    constructor(item: SettingItem, activity: PersonActivity, action: Int) : this(activity, item, action)

    override fun onClick(dialog: Dialog) {
        when (action) {
            0 -> {
                dialog.dismiss()
                // Posting instead of calling directly runs the task after this click handling has
                // returned.
                AppInfo.getMainHandler().post(PersonUpdateTask(activity, item, 1))
            }
            1 -> {
                dialog.dismiss()
                AppInfo.getMainHandler().post(PersonUpdateTask(activity, item, 0))
            }
            2 -> {
                dialog.dismiss()
                LogUtil.d("KEY_GENDER_MALE")
                val value = ResourceUtil.getString(R.string.account_person_item_male, null)
                // Comparing with the localized label means that choosing the gender already shown
                // sends no update.
                if (item.value != value) {
                    val presenter: PersonPresenter? = activity.presenter
                    presenter?.updateSex(AccountConstants.KEY_GENDER_MALE, value)
                }
            }
            else -> {
                dialog.dismiss()
                LogUtil.d("KEY_GENDER_FEMALE")
                val value = ResourceUtil.getString(R.string.account_person_item_female, null)
                if (item.value != value) {
                    val presenter: PersonPresenter? = activity.presenter
                    presenter?.updateSex(AccountConstants.KEY_GENDER_FEMALE, value)
                }
            }
        }
    }
}
