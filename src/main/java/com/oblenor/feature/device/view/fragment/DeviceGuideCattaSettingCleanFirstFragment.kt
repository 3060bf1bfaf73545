/*
 * Drives one guide step where the user picks one of two check boxes, and that choice sets the
 * confirm button's label and whether the help text shows. On confirm, the button's label decides
 * what happens next. The manual-clean label sends the flow to the hosting DeviceGuideActivity by
 * step name, with device_clean_mode set to 1. Any other label asks the enclosing guide fragment,
 * two levels up, to move its inner graph forward. That fragment's type also picks the warning and
 * help strings, and back presses are passed to it.
 */
package com.oblenor.feature.device.view.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.feature.device.view.activity.DeviceGuideActivity
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

class DeviceGuideCattaSettingCleanFirstFragment : BaseCompatFragment() {

    lateinit var cbHas: CheckBox
    lateinit var cbNone: CheckBox
    lateinit var btnConfirm: Button
    lateinit var tvHelpTitle: TextView
    lateinit var tvHelpContent: TextView
    var tvWarning: TextView? = null

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView: View = inflater.inflate(
            R.layout.device_fragment_guide_catta_setting_clean_first,
            container,
            false
        )
        cbHas = rootView.findViewById<CheckBox>(R.id.cb_has)
        cbNone = rootView.findViewById<CheckBox>(R.id.cb_none)
        btnConfirm = rootView.findViewById<Button>(R.id.btn_next)
        tvHelpTitle = rootView.findViewById<TextView>(R.id.tv_help_title)
        tvWarning = rootView.findViewById<TextView>(R.id.device_guide_catta_kitten_warn)
        tvHelpContent = rootView.findViewById<TextView>(R.id.tv_help_content)
        cbHas.setOnClickListener(this)
        cbNone.setOnClickListener(this)
        btnConfirm.setOnClickListener(this.topBarClickListener)

        // 取外层的引导页 Fragment
        if (parentFragment?.parentFragment is DeviceGuideU11SelectClearModeFragment) {
            tvWarning?.text = StringUtils.getString(R.string.device_guide_u11_clean_first_content, null)
            tvHelpContent.text =
                StringUtils.getString(R.string.device_guide_u11_clean_first_help_content, null)
        } else {
            // Any parent that is not the U11 fragment, including a missing one, gets the Catta
            // texts.
            tvWarning?.text = StringUtils.getString(R.string.device_guide_catta_clean_first_content, null)
            tvHelpContent.text =
                StringUtils.getString(R.string.device_guide_catta_clean_first_help_content, null)
        }
        return rootView
    }

    /**
     * Passes the back press to the enclosing guide fragment so it can move its inner graph up;
     * with any other parent, or none, a back press does nothing.
     */
    override fun onBackNavigationClick() {
        val parent: Fragment? = parentFragment?.parentFragment
        when (parent) {
            is DeviceGuideCattaSettingCleanFragment -> {
                parent.onBackNavigationClick()
            }
            is DeviceGuideU11SelectClearModeFragment -> {
                parent.onBackNavigationClick()
            }
        }
    }

    /**
     * The back key is always reported as handled, so it never falls through to the base handling,
     * even when onBackNavigationClick does nothing.
     */
    override fun onFragmentKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (android.view.KeyEvent.KEYCODE_BACK == keyCode) {
            onBackNavigationClick()
            return true
        }
        return super.onFragmentKeyDown(keyCode, event)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when(v?.id) {
            R.id.cb_has -> {
                // Each box clears the other by hand, so exactly one is checked after any click;
                // the label set here is what the btn_next branch later compares against.
                cbHas.isChecked = true
                cbNone.isChecked = false
                btnConfirm.setText(R.string.device_guide_catta_clean_first_manual)
                btnConfirm.visibility = View.VISIBLE
                btnConfirm.isEnabled = true
                tvHelpTitle.visibility = View.VISIBLE
                tvHelpContent.visibility = View.VISIBLE
            }
            R.id.cb_none -> {
                cbHas.isChecked = false
                cbNone.isChecked = true
                btnConfirm.setText(R.string.device_guide_next)
                btnConfirm.visibility = View.VISIBLE
                btnConfirm.isEnabled = true
                tvHelpTitle.visibility = View.INVISIBLE
                tvHelpContent.visibility = View.INVISIBLE
            }
            R.id.btn_next -> {
                val parent: Fragment? = parentFragment?.parentFragment
                val btnStr: CharSequence? = btnConfirm.text
                val str: String? =
                    StringUtils.getString(R.string.device_guide_catta_clean_first_manual, null)
                // Example: after tapping cb_has the label is the manual-clean string, so this
                // branch runs; after tapping cb_none it is device_guide_next, and the when below
                // runs instead.
                if (btnStr == str) { // 手动清洁
                    // When arguments exist, this writes into the fragment's own arguments bundle;
                    // otherwise a new bundle is used only for this navigation.
                    val bundle = this.arguments ?: Bundle()
                    bundle.putInt(
                        "device_clean_mode",
                        1
                    )

                    val context = activity
                    // Outside DeviceGuideActivity the click ends here without navigating.
                    if (context !is DeviceGuideActivity) return
                    // Under the Catta parent the step name comes from device_step_cur, falling
                    // back to cleanMode; under any other parent cleanMode is used directly.
                    if (parent is DeviceGuideCattaSettingCleanFragment) {
                        context
                            .navigateByStepName(bundle, bundle.getString("device_step_cur", "cleanMode"))
                    } else {
                        context.navigateByStepName(bundle, "cleanMode")
                    }
                    return;
                }

                // Reached for the Next label; each parent moves its own inner graph to its next
                // page with the matching action, and any other parent leaves the click without
                // effect.
                when (parent) {
                    is DeviceGuideCattaSettingCleanFragment -> {
                        parent.navigationNext(
                            R.id.fg_device_guide_catta_clean_second,
                            null,
                            R.id.action_fg_device_guide_catta_clean_first_to_fg_device_guide_catta_clean_second
                        )
                    }

                    is DeviceGuideU11SelectClearModeFragment -> {
                        parent.navigationNext(
                            R.id.deviceGuideU11CleanModeFragment,
                            null,
                            R.id.action_fg_device_guide_catta_clean_first_to_deviceGuideU11CleanModeFragment
                        )
                    }
                }
            }
        }
    }

    override fun notifyVisibleToUserChanged(visibleToUser: Boolean) {
        super.notifyVisibleToUserChanged(visibleToUser)
    }

    override fun isLoginInputPage(): Boolean {
        return true
    }

}
