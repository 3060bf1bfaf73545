/*
 * Collects a birthday as one step of the add-cat flow. It writes the birthday into the CatProfile
 * carried in the fragment's arguments, then asks CatAddActivity to move on with those arguments.
 * Confirm submits the current birthday, skip sets its day, month and year to 0 before submitting,
 * and the date view only logs.
 */
package com.oblenor.feature.cat.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.common.entity.DateTime
import com.oblenor.feature.cat.view.activity.CatAddActivity
import com.oblenor.lib.log.LogUtil
import com.oblenor.melvilia.R
import device.holder.ApiConstants
import app.cat.model.CatProfile

class SetBirthdayFragment : BaseCompatFragment() {

    private var confirmButton: Button? = null
    private val birthday = DateTime()

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.cat_fragment_set_birthday, null)
        val fContentView = rootView as ViewGroup
        confirmButton = fContentView.findViewById(R.id.btn_confirm)
        // The skip, date and confirm views share topBarClickListener; onClick tells them apart by
        // view id.
        fContentView.findViewById<View>(R.id.tv_skip).setOnClickListener(topBarClickListener)
        fContentView.findViewById<TextView>(R.id.tv_date)?.setOnClickListener(topBarClickListener)
        confirmButton?.setOnClickListener(topBarClickListener)
        this.rootView = fContentView
        return fContentView
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v?.id == R.id.btn_confirm) {
            submitBirthday()
        } else if (v?.id == R.id.tv_skip) {
            birthday.day = 0
            birthday.month = 0
            birthday.year = 0

            submitBirthday()
        } else if (v?.id == R.id.tv_date) {
            LogUtil.d("showDatePicker:{}", null)
        }
    }

    private fun submitBirthday() {
        // Nothing happens unless the host is CatAddActivity and the arguments hold a CatProfile
        // under KEY_CAT. The updated profile is stored back under the same key before the bundle
        // goes to navigateToNext along with this fragment's id.
        if (activity is CatAddActivity) {
            val args = arguments
            val profile = args?.getSerializable(ApiConstants.KEY_CAT) as? CatProfile
            if (args != null && profile != null) {
                profile.birthday = birthday
                args.putSerializable(ApiConstants.KEY_CAT, profile)
                (activity as CatAddActivity).navigateToNext(R.id.fg_cat_set_birthday, args)
            }
        }
    }

    override fun notifyVisibleToUserChanged(isVisibleToUser: Boolean) {
        super.notifyVisibleToUserChanged(isVisibleToUser)
    }

    override fun isLoginInputPage(): Boolean = true
}
