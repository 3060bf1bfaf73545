/*
 * Turns a tapped option of a settings sheet into a call on the settings activity. The dialog is
 * closed first. The action code then picks the camera, album, state or gender path, and a state or
 * gender choice is compared with the row's shown text before the activity hears of it.
 */
package cat.ui

import android.app.Dialog
import com.oblenor.common.entity.SettingItem
import com.oblenor.feature.cat.view.activity.CatSettingsActivity
import com.oblenor.lib.ui.widget.dialog.OnDialogClickListener
import com.oblenor.lib.utils.ResourceUtil
import com.oblenor.melvilia.R
import device.holder.ApiConstants

/**
 * One choice of the cat settings sheets: 0 camera and 1 album for the avatar, 2 to 5 the state
 * (girl, pregnant, lactation, heat), 6 to 9 the gender (male, female, neutered male, neutered
 * female). A choice equal to the row's value sends nothing.
 */
class CatOptionDialogListener(
    private val activity: CatSettingsActivity,
    private val item: SettingItem,
    private val action: Int
) : OnDialogClickListener {

    /**
     * Same listener with item and activity swapped, for callers that pass them in that order.
     */
    constructor(item: SettingItem, activity: CatSettingsActivity, action: Int) : this(activity, item, action)

    override fun onClick(dialog: Dialog) {
        dialog.dismiss()
        // An action outside 0 to 9 only closes the dialog.
        when (action) {
            0 -> activity.takePicFromCamera(item)
            1 -> activity.pickAvatarFromAlbum(item)
            2 -> selectState(ApiConstants.STATE_GIRL, R.string.cat_state_girl)
            3 -> selectState(ApiConstants.STATE_PREGNANT, R.string.cat_state_pregnant)
            4 -> selectState(ApiConstants.STATE_LACTATION, R.string.cat_state_lactation)
            5 -> selectState(ApiConstants.STATE_HEAT, R.string.cat_state_hot)
            6 -> selectGender(ApiConstants.GENDER_MALE, R.string.cat_gender_male)
            7 -> selectGender(ApiConstants.GENDER_FEMALE, R.string.cat_gender_female)
            8 -> selectGender(ApiConstants.GENDER_MALE_NEUTERED, R.string.cat_gender_male_sterilization)
            9 -> selectGender(ApiConstants.GENDER_FEMALE_NEUTERED, R.string.cat_gender_female_sterilization)
        }
    }

    private fun selectGender(gender: Int, textRes: Int) {
        val text = ResourceUtil.getString(textRes, null)
        // The comparison is by displayed text: if the row shows the male text, action 6 sends
        // nothing, while action 8 calls selectGender with GENDER_MALE_NEUTERED.
        if (item.value != text) {
            activity.selectGender(gender, text)
        }
    }

    private fun selectState(state: Int, textRes: Int) {
        val text = ResourceUtil.getString(textRes, null)
        if (item.value != text) {
            activity.selectState(state, text)
        }
    }
}
