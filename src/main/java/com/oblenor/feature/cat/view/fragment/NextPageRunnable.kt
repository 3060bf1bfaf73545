/*
 * Runnable that, when run, writes one answer into the CatProfile stored in a fragment's arguments.
 * It puts the profile back under the same key and asks the hosting CatAddActivity to navigate with
 * those arguments.
 */
package com.oblenor.feature.cat.view.fragment

import androidx.fragment.app.Fragment
import app.cat.model.CatProfile
import com.oblenor.feature.cat.view.activity.CatAddActivity
import com.oblenor.melvilia.R
import device.holder.ApiConstants

/**
 * Delayed step of the add-cat wizard: stores the chosen value in the profile carried by the
 * fragment's arguments (index 4: sex, index 5: neutered or not) and moves on to the next step.
 * A neutered cat is kept under its neutered sex code, as the cat settings read it; the state code
 * is a female's state (girl, pregnant …), which the wizard doesn't ask.
 */
class NextPageRunnable(
    private val state: Int,
    private val index: Int,
    private val fragment: Fragment,
) : Runnable {

    override fun run() {
        // Does nothing if the fragment is no longer in a CatAddActivity, or if its arguments or
        // profile are missing.
        val activity = fragment.activity as? CatAddActivity ?: return
        val args = fragment.arguments ?: return
        val profile = args.getSerializable(ApiConstants.KEY_CAT) as? CatProfile ?: return
        // Any index other than 4 takes the neutered branch, where state is only compared with
        // ApiConstants.HAS.
        val stepId = if (index == 4) {
            profile.sex = state
            R.id.fg_cat_set_gender
        } else {
            profile.sex = neuteredSex(profile.sex, state == ApiConstants.HAS)
            R.id.fg_cat_set_genital
        }
        args.putSerializable(ApiConstants.KEY_CAT, profile)
        activity.navigateToNext(stepId, args)
    }

    /**
     * Keeps the sex and changes only the neutered flag. GENDER_FEMALE with neutered true gives
     * GENDER_FEMALE_NEUTERED, and GENDER_MALE_NEUTERED with false gives GENDER_MALE; an unknown
     * code comes back unchanged.
     */
    private fun neuteredSex(sex: Int, neutered: Boolean): Int = when (sex) {
        ApiConstants.GENDER_MALE, ApiConstants.GENDER_MALE_NEUTERED ->
            if (neutered) ApiConstants.GENDER_MALE_NEUTERED else ApiConstants.GENDER_MALE
        ApiConstants.GENDER_FEMALE, ApiConstants.GENDER_FEMALE_NEUTERED ->
            if (neutered) ApiConstants.GENDER_FEMALE_NEUTERED else ApiConstants.GENDER_FEMALE
        else -> sex
    }
}
