/*
 * Lets the user pick one of three sand options (soil ore, chamomile or mixed) during the device
 * guide and passes the choice to the presenter. A tap on an option layout toggles selectedIndex,
 * and updateSelection repaints every title and background from that single value and turns the
 * next button on or off. The device is read from the hosting DeviceGuideActivity when the view is
 * built. After a next press the presenter gets the device and index, and onDeviceNameChanged later
 * moves the activity to the named step.
 */
package com.oblenor.feature.device.view.fragment

import app.callback.DeviceNameCallback
import app.device.controller.DeviceRepository
import app.remind.RemindManager
import app.remind.RemindRepository
import app.device.model.Device
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.feature.device.presenter.DeviceGuideU11SelectSandPresenter
import com.oblenor.feature.device.view.activity.DeviceGuideActivity
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.melvilia.R

/**
 * Implements DeviceNameCallback so the presenter, which is built with this fragment, has a hook
 * for moving the guide forward.
 */
class DeviceGuideU11SelectSandFragment : BaseCompatFragment(), DeviceNameCallback {
    private var soilOreLayout: ConstraintLayout? = null
    private var chamomileLayout: ConstraintLayout? = null
    private var mixedLayout: ConstraintLayout? = null
    private var firstTitle: TextView? = null
    private var secondTitle: TextView? = null
    private var thirdTitle: TextView? = null
    private var nextButton: Button? = null
    /**
     * Zero means nothing is chosen; otherwise it holds one of the three index values below.
     */
    private var selectedIndex: Int = 0
    /**
     * Start at 1 so they never collide with the "none selected" value 0.
     */
    private val soilOreIndex = 1
    private val chamomileIndex = 2
    private val mixedIndex = 3
    /**
     * Lazy, so the presenter and its repository are built on first use, which in this class is the
     * next button branch of onClick.
     */
    private val presenter by lazy { DeviceGuideU11SelectSandPresenter(this, DeviceRepository(RemindManager(), RemindRepository())) }
    private lateinit var device: Device

    /**
     * Navigation goes through the host activity; if the host is not a DeviceGuideActivity the safe
     * cast yields null and nothing happens, and missing arguments are replaced by an empty Bundle.
     */
    override fun onDeviceNameChanged(nextStep: String) {
        (activity as? DeviceGuideActivity?)?.let {
            it.navigateByStepName(arguments ?: Bundle(), nextStep)
        }
    }

    /**
     * The three option layouts use this fragment as their click listener, so their taps reach
     * onClick below.
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_device_guide_u11_select_sand, container, false)
        soilOreLayout = view.findViewById(R.id.device_guide_u11_sand_soil_ore_ly)
        chamomileLayout = view.findViewById(R.id.device_guide_u11_sand_chamomile_ly)
        mixedLayout = view.findViewById(R.id.device_guide_u11_sand_mixed_ly)
        firstTitle = view.findViewById(R.id.device_guide_u11_sand_first_title)
        secondTitle = view.findViewById(R.id.device_guide_u11_sand_second_title)
        thirdTitle = view.findViewById(R.id.device_guide_u11_sand_third_title)
        view.findViewById<ImageView>(R.id.iv_warn)
        view.findViewById<TextView>(R.id.tv_warn)

        nextButton = view.findViewById(R.id.btn_next)
        soilOreLayout?.setOnClickListener(this)
        chamomileLayout?.setOnClickListener(this)
        mixedLayout?.setOnClickListener(this)
        // Unlike the option layouts, the next button gets the base class's topBarClickListener
        // instead of this.
        nextButton?.setOnClickListener(topBarClickListener)
        // Paints the initial state: selectedIndex is 0, so every option is grey and the next
        // button is disabled.
        updateSelection()
        // Hard cast: the fragment must be hosted by DeviceGuideActivity or this throws; device
        // must be set here before a next press reads it.
        device = (activity as DeviceGuideActivity).device
        (activity as DeviceGuideActivity).info
        return view
    }

    override fun getTitleResId(): Int {
        return R.string.devie_guide_select_sand
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        // INVISIBLE rather than GONE hides the back arrow while keeping its space in the top bar
        // layout.
        rootView?.findViewById<View>(R.id.ui_topbar_item_left_back)?.visibility = View.INVISIBLE
    }

    /**
     * Each option toggles: with nothing chosen, tapping soil ore sets 1; tapping it again resets
     * to 0; tapping chamomile while 1 is chosen switches straight to 2.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.device_guide_u11_sand_soil_ore_ly -> {
                selectedIndex =
                    if (selectedIndex != soilOreIndex) soilOreIndex else 0
                updateSelection()
            }

            R.id.device_guide_u11_sand_chamomile_ly -> {
                selectedIndex =
                    if (selectedIndex != chamomileIndex) chamomileIndex else 0
                updateSelection()
            }

            R.id.device_guide_u11_sand_mixed_ly -> {
                selectedIndex =
                    if (selectedIndex != mixedIndex) mixedIndex else 0
                updateSelection()
            }

            // The next button is enabled only when selectedIndex is not 0, so a non-zero value is
            // normally sent.
            R.id.btn_next -> {
                presenter.setDeviceType(device, selectedIndex)
            }
        }
    }

    override fun isLoginInputPage(): Boolean {
        return true
    }

    /**
     * Derives the whole visual state from selectedIndex; both when blocks must list the same cases
     * so titles and backgrounds stay in step.
     */
    private fun updateSelection() {
        nextButton?.isEnabled = selectedIndex != 0

        // Chosen title uses the common button text color and the others the unchecked color; the
        // else branch covers 0 and any other value.
        when (this.selectedIndex) {
            this.soilOreIndex -> {
                firstTitle?.setTextColor(ColorUtils.getColor(R.color.common_btn_text))
                secondTitle?.setTextColor(ColorUtils.getColor(R.color.device_guide_uncheck_text_color))
                thirdTitle?.setTextColor(ColorUtils.getColor(R.color.device_guide_uncheck_text_color))
            }

            this.chamomileIndex -> {
                firstTitle?.setTextColor(ColorUtils.getColor(R.color.device_guide_uncheck_text_color))
                secondTitle?.setTextColor(ColorUtils.getColor(R.color.common_btn_text))
                thirdTitle?.setTextColor(ColorUtils.getColor(R.color.device_guide_uncheck_text_color))
            }

            this.mixedIndex -> {
                firstTitle?.setTextColor(ColorUtils.getColor(R.color.device_guide_uncheck_text_color))
                secondTitle?.setTextColor(ColorUtils.getColor(R.color.device_guide_uncheck_text_color))
                thirdTitle?.setTextColor(ColorUtils.getColor(R.color.common_btn_text))
            }

            else -> {
                firstTitle?.setTextColor(ColorUtils.getColor(R.color.device_guide_uncheck_text_color))
                secondTitle?.setTextColor(ColorUtils.getColor(R.color.device_guide_uncheck_text_color))
                thirdTitle?.setTextColor(ColorUtils.getColor(R.color.device_guide_uncheck_text_color))
            }
        }


        // Chosen layout gets the yellow stroked background, the others the grey rounded one.
        when (this.selectedIndex) {
            this.soilOreIndex -> {
                soilOreLayout?.setBackgroundResource(R.drawable.device_rect_yellow_stroke_solid)
                chamomileLayout?.setBackgroundResource(R.drawable.shape_rect_radius_6_gray)
                mixedLayout?.setBackgroundResource(R.drawable.shape_rect_radius_6_gray)

            }

            this.chamomileIndex -> {
                soilOreLayout?.setBackgroundResource(R.drawable.shape_rect_radius_6_gray)
                chamomileLayout?.setBackgroundResource(R.drawable.device_rect_yellow_stroke_solid)
                mixedLayout?.setBackgroundResource(R.drawable.shape_rect_radius_6_gray)
            }

            this.mixedIndex -> {
                soilOreLayout?.setBackgroundResource(R.drawable.shape_rect_radius_6_gray)
                chamomileLayout?.setBackgroundResource(R.drawable.shape_rect_radius_6_gray)
                mixedLayout?.setBackgroundResource(R.drawable.device_rect_yellow_stroke_solid)
            }

            else -> {
                soilOreLayout?.setBackgroundResource(R.drawable.shape_rect_radius_6_gray)
                chamomileLayout?.setBackgroundResource(R.drawable.shape_rect_radius_6_gray)
                mixedLayout?.setBackgroundResource(R.drawable.shape_rect_radius_6_gray)
            }
        }
        LogUtil.d("设置当前用砂 sand：{}", this.selectedIndex)
    }
}
