/*
 * Lets the user pick one of three cleaning modes for a device, hosted either by a setup guide
 * (DeviceGuideActivity) or by a settings screen (DeviceSettingNewCattaCleanActivity).
 * createContentView builds the view and the presenter. onWindowFirstShow then reads the host to
 * load the device, its detail and the starting mode. onClick drives setCleanMode to restyle the
 * three cards. In the guide the confirm button forwards the mode and an interval to the next step,
 * while in settings it sends them through the presenter's repository, and the same handler sends
 * the auto-cover switch state through closeAutomatic.
 */
package com.oblenor.feature.device.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.feature.device.presenter.DeviceSettingNewCleanPresenter
import com.oblenor.feature.device.view.activity.DeviceGuideActivity
import com.oblenor.feature.device.view.activity.DeviceSettingNewCattaCleanActivity
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import app.callback.FeedbackListener
import app.remind.RemindManager
import app.remind.RemindRepository
import app.dialog.ConfirmDialog2
import viewutil.ViewHelper
import app.device.model.Device
import app.device.model.DeviceDetail
import app.device.controller.DeviceRepository
import app.device.model2.DeviceSettings
import app.device.subscriber.CleanModeObserver
import app.device.subscriber.CleanSwitchObserver
import com.oblenor.common.tools.AppTools

/**
 * One listener, this fragment, serves all six clickable views, and onClick tells them apart by
 * view id.
 */
class DeviceGuideCattaNewCleanFragment : BaseCompatFragment(), FeedbackListener {
    var preSwitch: ImageView? = null
    private var normalTitle: TextView? = null
    private var normalSubtitle: TextView? = null
    private var manualTitle: TextView? = null
    private var manualSubtitle: TextView? = null
    private var deepTitle: TextView? = null
    private var deepSubtitle: TextView? = null
    private var title: TextView? = null
    private var tagView: View? = null
    private var subtitle: TextView? = null
    private var backImage: ImageView? = null
    private var toolbar: FrameLayout? = null

    private var normalImage: ImageView? = null
    private var deepImage: ImageView? = null
    private var manualImage: ImageView? = null
    private var normalModeLayout: ConstraintLayout? = null
    private var deepModeLayout: ConstraintLayout? = null
    private var manualModeLayout: ConstraintLayout? = null

    private var successButton: Button? = null
    var rootScrollView: ScrollView? = null

    /**
     * In settings it mirrors the device's auto-cover flag, decides whether the confirm dialog
     * appears, and closeAutomatic sends its negation; in the guide it is set to true.
     */
    var switchAllowed = true

    var presenter: DeviceSettingNewCleanPresenter? = null

    /**
     * Assigned only in onWindowFirstShow and only under one of the two host activities; reading it
     * earlier or under another host throws UninitializedPropertyAccessException.
     */
    lateinit var device: Device

    /**
     * Mode currently selected on screen; 0 matches no branch in setCleanMode, so with 0 no card is
     * highlighted.
     */
    private var cleanMode = DEFAULT_MODE
    /**
     * Mode saved on the device, read once in settings and left at 0 in the guide; the settings
     * checkmark follows it, and the confirm button is enabled only while cleanMode differs from
     * it.
     */
    var originalMode = DEFAULT_MODE

    companion object {
        const val DEFAULT_MODE = 0
    }

    lateinit var info: DeviceDetail

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.device_fragment_new_guide_catta_clean, container, false)

        preSwitch = view.findViewById(R.id.iv_pre_switch)

        normalTitle = view.findViewById(R.id.tv_normal_title)
        normalSubtitle = view.findViewById(R.id.tv_normal_subtitle)
        manualTitle = view.findViewById(R.id.tv_manual_title)
        manualSubtitle = view.findViewById(R.id.tv_manual_subtitle)
        deepTitle = view.findViewById(R.id.tv_deep_title)
        deepSubtitle = view.findViewById(R.id.tv_deep_subtitle)
        title = view.findViewById(R.id.tv_title)
        tagView = view.findViewById(R.id.v_tag)
        subtitle = view.findViewById(R.id.tv_subtitle)
        toolbar = view.findViewById(R.id.toolbar)
        backImage = view.findViewById(R.id.iv_back)

        normalImage = view.findViewById(R.id.iv_normal)
        deepImage = view.findViewById(R.id.iv_deep)
        manualImage = view.findViewById(R.id.iv_manual)
        normalModeLayout = view.findViewById(R.id.cl_mode_normal)
        deepModeLayout = view.findViewById(R.id.cl_mode_deep)
        manualModeLayout = view.findViewById(R.id.cl_mode_manual)
        successButton = view.findViewById(R.id.bt_success)
        rootScrollView = view.findViewById(R.id.sl_root)

        normalModeLayout?.setOnClickListener(this)
        deepModeLayout?.setOnClickListener(this)
        manualModeLayout?.setOnClickListener(this)
        preSwitch?.setOnClickListener(this)
        successButton?.setOnClickListener(this)
        backImage?.setOnClickListener(this)

        // The presenter gets this fragment and its own repository; closeAutomatic and bt_success
        // reach the repository through presenter.repository and also hand the presenter to their
        // observers.
        presenter = DeviceSettingNewCleanPresenter(
            this,
            DeviceRepository(
                RemindManager(),
                RemindRepository()
            )
        )
        return view
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        if (activity is DeviceGuideActivity) {
            // Bundle.getInt returns 0 for a missing key and the elvis covers missing arguments, so
            // either case starts at 0 with no card selected.
            cleanMode = arguments?.getInt("catta_clean_mode")
                ?: DEFAULT_MODE

            device = (activity as DeviceGuideActivity).device
            info = (activity as DeviceGuideActivity).info

            toolbar?.visibility = View.GONE
            tagView?.visibility = View.GONE
            subtitle?.visibility = View.GONE
            title?.visibility = View.VISIBLE

            switchAllowed = true

        } else if (activity is DeviceSettingNewCattaCleanActivity) {
            // The settings host must already hold the device and its detail; a null here throws
            // NullPointerException.
            device = (activity as DeviceSettingNewCattaCleanActivity).device!!
            info = (activity as DeviceSettingNewCattaCleanActivity).deviceInfo!!

            // Extracts a DeviceSettings from the detail through ViewHelper; a null or differently
            // typed result falls back to a default DeviceSettings.
            val setting = ViewHelper.getComponent(
                "getSetting is {}",
                arrayOf(DeviceSettings::class.java),
                info,
                DeviceSettings::class.java
            ) as? DeviceSettings ?: DeviceSettings()

            // A null cleanMode gives 0 to both fields, which leaves every card unstyled until the
            // user taps one.
            cleanMode = setting.cleanMode?.mode ?: DEFAULT_MODE
            originalMode = setting.cleanMode?.mode ?: DEFAULT_MODE
            toolbar?.visibility = View.VISIBLE
            title?.visibility = View.GONE
            // Starts disabled because cleanMode equals originalMode here; setCleanMode enables it
            // only once a different mode is chosen.
            successButton?.isEnabled = false

            // The switch icon and switchAllowed both follow isAutoCover, so the icon shows what
            // closeAutomatic would change.
            if (setting.isAutoCover) {
                switchAllowed = true
                preSwitch?.setImageResource(R.drawable.common_switch_yellow)
            } else {
                switchAllowed = false
                preSwitch?.setImageResource(R.drawable.common_switch_unallow)
            }
        }

        // Must run after the branches above, because setCleanMode reads originalMode and the host
        // type.
        setCleanMode(cleanMode)

        // Posting defers the scroll to a later main-thread message, after the current one has
        // finished, so it acts on the laid-out content.
        if (cleanMode == 1) {
            AppTools.getMainHandler().post {
                rootScrollView?.fullScroll(View.FOCUS_DOWN)
            }
        }

    }

    override fun onClick(v: View?) {
        super.onClick(v)

        when (v?.id) {
            R.id.iv_pre_switch -> {
                // The dialog appears only in settings while auto-cover is on, and confirming it
                // runs closeAutomatic; in the guide, or when switchAllowed is false,
                // closeAutomatic runs at once.
                if (switchAllowed && !(activity is DeviceGuideActivity)) {
                    // 先弹框提示用户
                    ConfirmDialog2(context).apply {
                        showCancel = true
                        setContentRes(R.string.device_guide_clean_45_dialog_content)

                        titleColorRes = R.color.common_text_level_1
                        contentColorRes = R.color.common_text_level_1
                        confirmText = StringUtils.getString(R.string.device_guide_clean_45_dialog_confirm)
                        title = StringUtils.getString(R.string.device_guide_clean_45_dialog_title)
                        confirmBackgroundRes = R.drawable.device_guide_yellow_selector
                        confirmTextColorRes = R.color.common_selector_confirm_default

                        confirmListener = app.dialog.ConfirmListener { closeAutomatic() }
                    }.show()
                } else {
                    closeAutomatic()
                }
            }

            // Card ids map to mode codes: normal is 2, deep is 5 and manual is 1.
            R.id.cl_mode_normal -> {
                setCleanMode(2)
            }

            R.id.cl_mode_deep -> {
                setCleanMode(5)
            }

            R.id.cl_mode_manual -> {
                setCleanMode(1)
            }

            R.id.iv_back -> {
                activity?.finish()
            }

            R.id.bt_success -> {
                // Worked values: normal (2) gives 300, deep (5) gives 1800, and manual (1) or the
                // unset 0 gives 0.
                val interval =
                    if (cleanMode == 2) 300 else if (cleanMode == 5) 1800 else 0

                // Settings saves the mode and interval through the repository, and
                // CleanModeObserver receives the presenter, device, detail and repository to
                // handle the result; the guide instead hands the values to its next step.
                if (activity is DeviceSettingNewCattaCleanActivity) {
                    presenter?.let {
                        it.repository.updateCleanMode(device.id, device.groupId, cleanMode, interval, false)
                            .subscribe(CleanModeObserver(it, device, info, it.repository) as io.reactivex.Observer<Any?>)
                    }
                } else {
                    // Reuses the fragment's argument bundle when present, so the two new keys are
                    // added to it and any keys already in it travel on to the "cleanMode" step.
                    val bundle = arguments ?: Bundle()
                    bundle.putInt("device_clean_mode", cleanMode)
                    bundle.putInt("device_clean_interval", interval)
                    (activity as? DeviceGuideActivity)?.navigateByStepName(bundle, "cleanMode")
                }
            }

        }
    }

    private fun closeAutomatic() {
        presenter?.let {
            // Sends the negation of switchAllowed, so with auto-cover on (true) the request
            // carries false; switchAllowed itself is not changed here, and a null groupId throws.
            it.repository.updateAutoCover(!switchAllowed, device.id, device.groupId!!)
                .subscribe(CleanSwitchObserver(it, it.repository) as io.reactivex.Observer<Any?>)
        }
    }

    // 清理模式：1 手动，2 普通，5 深度
    fun setCleanMode(cleanMode: Int) {
        // Stored first, because the button check below compares this.cleanMode against
        // originalMode.
        this.cleanMode = cleanMode
        // In settings the checkmark marks the saved originalMode, not the tap. With originalMode
        // 2, tapping deep keeps the normal checkmark, highlights the deep card and enables the
        // button, and tapping normal again disables the button.
        if (activity is DeviceSettingNewCattaCleanActivity) {
            when (originalMode) {
                2 -> {
                    normalImage?.visibility = View.VISIBLE
                    deepImage?.visibility = View.GONE
                    manualImage?.visibility = View.GONE
                }
                1 -> {
                    normalImage?.visibility = View.GONE
                    deepImage?.visibility = View.GONE
                    manualImage?.visibility = View.VISIBLE
                }
                5 -> {
                    normalImage?.visibility = View.GONE
                    deepImage?.visibility = View.VISIBLE
                    manualImage?.visibility = View.GONE
                }
            }
        }
        // Each branch gives the chosen card the selector background, a bold title and active
        // colours, and resets the other two cards; values other than 1, 2 and 5 change nothing.
        when (this.cleanMode) {
            2 -> {
                // In the guide the checkmark follows the current selection, and the confirm
                // button's enabled state is never touched.
                if (activity is DeviceGuideActivity) {
                    normalImage?.visibility = View.VISIBLE
                    deepImage?.visibility = View.GONE
                    manualImage?.visibility = View.GONE
                } else {
                    // 模式发生变化才可以点击更改
                    successButton?.isEnabled =
                        if (this.cleanMode != originalMode) true else false
                }

                normalModeLayout?.setBackgroundResource(R.drawable.device_guide_kitten_selector)
                deepModeLayout?.setBackgroundResource(R.drawable.device_guide_kitten_normal)
                manualModeLayout?.setBackgroundResource(R.drawable.device_guide_kitten_normal)

                normalTitle?.paint?.isFakeBoldText = true
                deepTitle?.paint?.isFakeBoldText = false
                manualTitle?.paint?.isFakeBoldText = false

                normalTitle?.setTextColor(ColorUtils.getColor(R.color.common_btn_text))
                normalSubtitle?.setTextColor(ColorUtils.getColor(R.color.common_cat_dialog_text_color))

                deepTitle?.setTextColor(ColorUtils.getColor(R.color.device_guide_uncheck_text_color))
                deepSubtitle?.setTextColor(ColorUtils.getColor(R.color.device_guide_uncheck_text_color))

                manualTitle?.setTextColor(ColorUtils.getColor(R.color.device_guide_uncheck_text_color))
                manualSubtitle?.setTextColor(ColorUtils.getColor(R.color.device_guide_uncheck_text_color))

            }

            5 -> {
                if (activity is DeviceGuideActivity) {
                    normalImage?.visibility = View.GONE
                    deepImage?.visibility = View.VISIBLE
                    manualImage?.visibility = View.GONE
                } else {
                    // 模式发生变化才可以点击更改
                    successButton?.isEnabled =
                        if (this.cleanMode != originalMode) true else false
                }
                normalModeLayout?.setBackgroundResource(R.drawable.device_guide_kitten_normal)
                deepModeLayout?.setBackgroundResource(R.drawable.device_guide_kitten_selector)
                manualModeLayout?.setBackgroundResource(R.drawable.device_guide_kitten_normal)

                normalTitle?.paint?.isFakeBoldText = false
                deepTitle?.paint?.isFakeBoldText = true
                manualTitle?.paint?.isFakeBoldText = false

                normalTitle?.setTextColor(ColorUtils.getColor(R.color.device_guide_uncheck_text_color))
                normalSubtitle?.setTextColor(ColorUtils.getColor(R.color.device_guide_uncheck_text_color))

                deepTitle?.setTextColor(ColorUtils.getColor(R.color.common_btn_text))
                deepSubtitle?.setTextColor(ColorUtils.getColor(R.color.common_cat_dialog_text_color))

                manualTitle?.setTextColor(ColorUtils.getColor(R.color.device_guide_uncheck_text_color))
                manualSubtitle?.setTextColor(ColorUtils.getColor(R.color.device_guide_uncheck_text_color))

            }

            1 -> {
                if (activity is DeviceGuideActivity) {
                    normalImage?.visibility = View.GONE
                    deepImage?.visibility = View.GONE
                    manualImage?.visibility = View.VISIBLE
                } else {
                    // 模式发生变化才可以点击更改
                    successButton?.isEnabled =
                        if (this.cleanMode != originalMode) true else false
                }

                normalModeLayout?.setBackgroundResource(R.drawable.device_guide_kitten_normal)
                deepModeLayout?.setBackgroundResource(R.drawable.device_guide_kitten_normal)
                manualModeLayout?.setBackgroundResource(R.drawable.device_guide_kitten_selector)

                normalTitle?.paint?.isFakeBoldText = false
                deepTitle?.paint?.isFakeBoldText = false
                manualTitle?.paint?.isFakeBoldText = true

                normalTitle?.setTextColor(ColorUtils.getColor(R.color.device_guide_uncheck_text_color))
                normalSubtitle?.setTextColor(ColorUtils.getColor(R.color.device_guide_uncheck_text_color))

                deepTitle?.setTextColor(ColorUtils.getColor(R.color.device_guide_uncheck_text_color))
                deepSubtitle?.setTextColor(ColorUtils.getColor(R.color.device_guide_uncheck_text_color))

                manualTitle?.setTextColor(ColorUtils.getColor(R.color.common_btn_text))
                manualSubtitle?.setTextColor(ColorUtils.getColor(R.color.common_cat_dialog_text_color))

            }
        }
    }

}
