/*
 * Lets the user pick a water cycle mode for a device during the guide and sends the choice to the
 * device view model. createContentView inflates and wires the views, and onWindowFirstShow fills
 * the labels for the device model. Each tap on a mode row, its title, its description or the
 * continue label goes through onClick to selectModel, which stores the choice in model and
 * repaints the three rows. The confirm branch passes the stored model with step 2 to updateName,
 * together with the device id and group id. model starts at 1, so confirming without a tap sends
 * mode 1.
 */
package com.oblenor.feature.device.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.device.controller.DeviceRepository
import app.device.model.Device
import app.device.subscriber.DeviceViewModel
import app.callback.PetListener
import app.remind.RemindManager
import app.remind.RemindRepository
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

/**
 *  水循环模式选择
 */
class DeviceGuideCatSpringU31WaterCycleFragment : BaseCompatFragment(), PetListener {

    //    UI
    private var viewTitle : TextView ?= null
    private var continueTitle : TextView ?= null
    private var continueTitleDes : TextView ?= null
    private var smartTitle : TextView ?= null
    private var smartTitleDes : TextView ?= null
    private var continueLayout : RelativeLayout ?= null
    private var smartLayout : RelativeLayout ?= null
    private var longLayout : RelativeLayout ?= null
    private var continueLab : TextView ?= null
    private var longTitle : TextView ?= null
    private var longTitleDes : TextView ?= null
    private var confirmButton : Button ?= null

    private var presenter : DeviceViewModel ?= null
    private var device : Device ?= null
    /**
     * The selected mode is 1 for the continue row, 2 for the smart row and 3 for the long row. It
     * is kept until the next selectModel call and is read when confirming.
     */
    private var model = 1

    override fun getTitleResId(): Int {
        return R.string.device_guide_persionalization
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_device_guide_cat_spring_u31_water_cycle,container,false)

        viewTitle = view.findViewById(R.id.device_guide_u31_water_model_view_title)
        continueTitle = view.findViewById(R.id.device_guide_u31_water_model_continue_title)
        continueTitleDes = view.findViewById(R.id.device_guide_u31_water_model_continue_title_des)
        smartTitle = view.findViewById(R.id.device_guide_u31_water_model_smart_title)
        smartTitleDes = view.findViewById(R.id.device_guide_u31_water_model_smart_title_des)
        longTitle = view.findViewById(R.id.device_guide_u31_water_model_long_title)
        longTitleDes = view.findViewById(R.id.device_guide_u31_water_model_long_title_des)

        continueLayout = view.findViewById(R.id.device_guide_u31_water_model_continue_ly)
        smartLayout = view.findViewById(R.id.device_guide_u31_water_model_smart_ly)
        longLayout = view.findViewById(R.id.device_guide_u31_water_model_long_ly)

        continueLab = view.findViewById(R.id.device_guide_u31_water_model_continue_lab)
        confirmButton = view.findViewById(R.id.device_guide_u31_water_model_confirm)

        confirmButton?.text = getString(R.string.confirm)

        // The device must be passed as the "device" Serializable argument, because the cast is to
        // a non-null Device.
        device = arguments?.getSerializable("device") as Device
        // The fragment passes itself as the PetListener for the view model, and the repository is
        // built new for this page.
        presenter = DeviceViewModel(this, DeviceRepository(RemindManager(),RemindRepository() ))
        // Every part of a row is registered, not just its container, so a tap on a child view that
        // now consumes clicks still selects the row. onClick maps each id back to one mode.
        continueLayout?.setOnClickListener(this)
        continueTitle?.setOnClickListener(this)
        continueTitleDes?.setOnClickListener(this)
        continueLab?.setOnClickListener(this)
        smartLayout?.setOnClickListener(this)
        smartTitle?.setOnClickListener(this)
        smartTitleDes?.setOnClickListener(this)
        longLayout?.setOnClickListener(this)
        longTitle?.setOnClickListener(this)
        longTitleDes?.setOnClickListener(this)

        confirmButton?.setOnClickListener(topBarClickListener)

        return view
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()

        // The top bar back button is made invisible rather than gone, so the bar keeps its layout
        // while that control is hidden.
        val view = rootView?.findViewById<View?>(R.id.ui_topbar_item_left_back)
        view?.visibility = View.INVISIBLE

        // Texts are chosen by device model. "u30" gets the continue and reaction texts and hides
        // the third row, and "u31" gets its own texts and shows the third row. Any other model
        // keeps the layout's texts and the third row's default visibility.
        when(device?.model){
            "u30" -> {
                viewTitle?.text = StringUtils.getString(R.string.device_settings_water_cycle_continue_model)
                continueTitle?.text = StringUtils.getString(R.string.device_setting_water_cyle_coutinue)
                continueTitleDes?.text = StringUtils.getString(R.string.device_setting_water_cycle_coutinue_des)
                smartTitle?.text = StringUtils.getString(R.string.device_setting_water_cycle_water)
                smartTitleDes?.text = StringUtils.getString(R.string.device_setting_water_cycle_rection_des)

                longLayout?.visibility = View.GONE
            }
            "u31" ->{
                viewTitle?.text = StringUtils.getString(R.string.device_settings_water_cycle_view_title)
                continueTitle?.text = StringUtils.getString(R.string.device_settings_water_cycle_model_continue_content)
                continueTitleDes?.text = StringUtils.getString(R.string.device_settings_water_cycle_model_continue_des)
                smartTitle?.text = StringUtils.getString(R.string.device_settings_water_cycle_model_rection)
                smartTitleDes?.text = StringUtils.getString(R.string.device_settings_water_cycle_model_rection_des)
                longLayout?.visibility = View.VISIBLE
            }
        }
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        // Several ids map to one mode, so the row container and each of its texts select the same
        // value.
        when(view?.id){
            R.id.device_guide_u31_water_model_continue_ly,
            R.id.device_guide_u31_water_model_continue_lab,
            R.id.device_guide_u31_water_model_continue_title_des,
            R.id.device_guide_u31_water_model_continue_title ->{
                selectModel(1)
            }

            R.id.device_guide_u31_water_model_smart_ly,
            R.id.device_guide_u31_water_model_smart_title ,
            R.id.device_guide_u31_water_model_smart_title_des ->{
                selectModel(2)
            }

            R.id.device_guide_u31_water_model_long_ly,
            R.id.device_guide_u31_water_model_long_title ,
            R.id.device_guide_u31_water_model_long_title_des ->{
                selectModel(3)
            }

            R.id.device_guide_u31_water_model_confirm ->{
                // Sends the chosen mode with step 2. id and groupId are asserted non-null, so the
                // device must be set before this runs.
                presenter?.updateName(
                    id = device?.id!!,
                    groupId = device?.groupId!!,
                    model = model,
                    step = 2
                )
            }
            else ->{}
        }
    }

    /**
     * Stores the mode and repaints all three rows in one pass. The row whose number equals type
     * gets the blue shadow background and the check text color, and the others get the gray
     * background and the uncheck color. For example, type 2 highlights the smart row and grays the
     * continue and long rows. A type outside 1..3 grays all three.
     */
    private fun selectModel(type : Int){
        this.model = type
        LogUtil.d(" model:{}prodeuct ：{}",type,device?.model)
        continueLayout?.background =
            ContextCompat.getDrawable(
                requireContext(),
                if (type == 1) R.drawable.device_rect_blue_shadow_stro else R.drawable.shape_rect_radius_6_gray
            )

        smartLayout?.background =
            ContextCompat.getDrawable(
                requireContext(),
                if (type == 2) R.drawable.device_rect_blue_shadow_stro else R.drawable.shape_rect_radius_6_gray
            )


        longLayout?.background =
            ContextCompat.getDrawable(
                requireContext(),
                if (type == 3) R.drawable.device_rect_blue_shadow_stro else R.drawable.shape_rect_radius_6_gray
            )

        continueTitle?.setTextColor(ContextCompat.getColor(requireContext(),if (type == 1) R.color.device_guide_check_text_color else R.color.device_guide_uncheck_text_color))
        smartTitle?.setTextColor(ContextCompat.getColor(requireContext(),if (type == 2) R.color.device_guide_check_text_color else R.color.device_guide_uncheck_text_color))
        longTitle?.setTextColor(ContextCompat.getColor(requireContext(),if (type == 3) R.color.device_guide_check_text_color else R.color.device_guide_uncheck_text_color))
    }

    override fun isLoginInputPage(): Boolean {
        return true
    }
}
