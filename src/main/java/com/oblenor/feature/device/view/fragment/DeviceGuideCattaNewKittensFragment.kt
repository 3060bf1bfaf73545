/*
 * Lets the user pick one of two mutually exclusive options, "has" or "none", and then continues
 * the setup guide. Each option tap toggles the choice: tapping the chosen option clears it, and
 * tapping the other moves the highlight. The selection field mirrors which option is highlighted
 * and whether the success button is enabled. On success, the selection is written into the
 * fragment's arguments and DeviceGuideActivity navigates to the "deviceInit" step with "cleanMode"
 * as the next step name.
 */
package com.oblenor.feature.device.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.common.widget.ShadowLayout
import com.oblenor.feature.device.view.activity.DeviceGuideActivity
import com.oblenor.lib.log.LogUtil
import com.oblenor.melvilia.R
import app.device.model.Device
import app.device.model.DeviceDetail

class DeviceGuideCattaNewKittensFragment : BaseCompatFragment() {

    private lateinit var device: Device
    private lateinit var info: DeviceDetail

    private var hasLayout: ShadowLayout? = null
    private var noneLayout: ShadowLayout? = null
    private var noneText: TextView? = null
    private var hasContainer: LinearLayout? = null
    private var noneIcon: ImageView? = null
    private var hasIcon: ImageView? = null
    private var successButton: Button? = null

    // 0: nothing selected, 1: "has" option selected, 2: "none" option selected
    private var selection = 0

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView =
            inflater.inflate(R.layout.device_fragment_new_guide_catta_kittens, container, false)
        // Both casts throw if the fragment is not hosted by a DeviceGuideActivity.
        device = (activity as DeviceGuideActivity).device
        info = (activity as DeviceGuideActivity).info
        hasLayout = rootView.findViewById(R.id.sl_has)
        noneLayout = rootView.findViewById(R.id.sl_none)
        noneText = rootView.findViewById(R.id.tv_none)
        hasContainer = rootView.findViewById(R.id.ll_has)
        noneIcon = rootView.findViewById(R.id.iv_none)
        hasIcon = rootView.findViewById(R.id.iv_has)
        successButton = rootView.findViewById(R.id.bt_success)
        // The option cards send taps to this fragment's onClick, while the success button goes
        // through the base class's topBarClickListener.
        hasLayout?.setOnClickListener(this)
        noneLayout?.setOnClickListener(this)
        successButton?.setOnClickListener(topBarClickListener)
        return rootView
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            // Example: with selection 2, tapping "has" hides the none icon, highlights the has
            // container, sets selection to 1 and enables the button. Tapping "has" again resets it
            // to 0 and disables the button.
            R.id.sl_has -> if (selection == 1) {
                hasContainer?.setBackgroundResource(R.drawable.device_guide_kitten_normal)
                hasIcon?.visibility = View.GONE
                selection = 0
                successButton?.isEnabled = false
            } else {
                noneText?.setBackgroundResource(R.drawable.device_guide_kitten_normal)
                hasContainer?.setBackgroundResource(R.drawable.device_guide_kitten_selector)
                noneIcon?.visibility = View.GONE
                hasIcon?.visibility = View.VISIBLE
                selection = 1
                successButton?.isEnabled = true
            }
            // This branch mirrors the "has" branch: a tap sets selection to 2 and un-highlights
            // "has", while a second tap on "none" returns selection to 0.
            R.id.sl_none -> if (selection == 2) {
                noneText?.setBackgroundResource(R.drawable.device_guide_kitten_normal)
                noneIcon?.visibility = View.GONE
                selection = 0
                successButton?.isEnabled = false
            } else {
                noneText?.setBackgroundResource(R.drawable.device_guide_kitten_selector)
                hasContainer?.setBackgroundResource(R.drawable.device_guide_kitten_normal)
                noneIcon?.visibility = View.VISIBLE
                hasIcon?.visibility = View.GONE
                selection = 2
                successButton?.isEnabled = true
            }
            R.id.bt_success -> {
                // When arguments exist, this is the fragment's own bundle, so the keys written
                // below land in it; otherwise they go into a new Bundle.
                val arguments = arguments ?: Bundle()
                LogUtil.d(
                    "开始配置引导 device:{} info:{} nextInitStep:{}----keyStepInit:{}",
                    device,
                    info
                )
                if (activity is DeviceGuideActivity) {
                    arguments.putString("device_step_next", "cleanMode")
                    // The stored value is the current selection, which is 1 or 2 whenever the
                    // option handlers above have enabled the button.
                    arguments.putInt("catta_clean_mode", selection)
                    (activity as DeviceGuideActivity).navigateByStepName(
                        arguments, "deviceInit"
                    )
                } else {
                    // When the host is not a DeviceGuideActivity, the page falls back to
                    // backMainPage instead of navigating.
                    backMainPage()
                }
            }
        }
    }

}
