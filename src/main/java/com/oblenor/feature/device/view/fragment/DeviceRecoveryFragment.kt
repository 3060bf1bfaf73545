/*
 * Shows a device reset confirmation screen whose confirm button stays disabled until the user
 * ticks an acknowledgement, and then opens the add-station route for the same model. The model
 * comes from a ResetStation parsed from the host activity's intent. It is parsed once when the
 * view is built, to pick the confirmation wording, and again on confirm. The tick state lives only
 * in the checkbox ImageView's selected flag, and updateCheckbox keeps the button's enabled state
 * equal to it.
 */
package com.oblenor.feature.device.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.common.router.device.AddStation
import com.oblenor.common.router.device.ResetStation
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

import app.routes.DeviceRoutes

class DeviceRecoveryFragment : BaseCompatFragment() {
    /**
     * These three views are set in createContentView and are null before the view exists.
     */
    var confirmButton: Button? = null
    var checkbox: ImageView? = null
    var confirmText: TextView? = null
    override fun isLoginInputPage(): Boolean {
        return true
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.device_fragment_recovery, null)
        confirmButton = view.findViewById(R.id.btn_confirm)
        checkbox = view.findViewById(R.id.iv_choose)
        confirmText = view.findViewById(R.id.tv_confirm)
        val title = view.findViewById<TextView>(R.id.tv_title)
        val image = view.findViewById<ImageView>(R.id.iv_bg)
        val content1 = view.findViewById<TextView>(R.id.tv_content_1)
        val content2 = view.findViewById<TextView>(R.id.tv_content_2)
        val content3 = view.findViewById<TextView>(R.id.tv_content_3)
        val content4 = view.findViewById<TextView>(R.id.tv_content_4)
        val intent: Intent? = this.activity?.intent
        val station = ResetStation()
        station.parseIntent(intent)

        // Only model u99 gets the second confirmation wording; any other value gets the first.
        if (station.model == "u99") {
            confirmText?.setText(StringUtils.getString(R.string.device_reset_confirm_2, null))
        } else {
            confirmText?.setText(StringUtils.getString(R.string.device_reset_confirm_1, null))
        }

        title.setText(R.string.device_reset_title)
        content1.setText(R.string.device_reset_content_1)
        content2.setText(R.string.device_reset_content_2)
        content3.setText(R.string.device_reset_content_3)
        content4.setText(R.string.device_reset_content_4)
        // The button is wired to the base class's topBarClickListener, while the checkbox and its
        // label go to this fragment's onClick.
        confirmButton?.setOnClickListener(topBarClickListener)
        checkbox?.setOnClickListener(this)
        confirmText?.setOnClickListener(this)
        // The button starts disabled, so the user must tick the checkbox first.
        confirmButton?.isEnabled = false
        return view
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            // Tapping either the box or its text toggles the same state.
            R.id.iv_choose, R.id.tv_confirm -> {
                updateCheckbox()
            }
            R.id.btn_confirm -> {
                // The intent is parsed again rather than kept from createContentView, and
                // requireActivity throws if the fragment is detached.
                val intent: Intent = requireActivity().intent
                val station = ResetStation()
                station.parseIntent(intent)
                LogUtil.d("toNextPage station:{}", station)
                val addStation: AddStation = DeviceRoutes.addStation()
                addStation.model = station.model
                addStation.start(-1, this)
            }
        }
    }

    fun updateCheckbox() {
        LogUtil.d("updateCheckbox isSelected:{}", checkbox?.isSelected)
        // This throws if called before createContentView has set checkbox.
        if (checkbox!!.isSelected) {
            checkbox?.isSelected = false
            confirmButton?.isEnabled = false
        } else {
            checkbox?.isSelected = true
            confirmButton?.isEnabled = true
        }
    }

}
