/*
 * Lets the user pick the water cycle mode of a "u30" or "u31" device and send it to the backend.
 * The device and its detail arrive through onDeviceDataReceive from the event bus. refreshViews
 * then sets the model-specific texts, shows or hides the third (long) card and highlights the mode
 * read from the detail. Clicks on the option views only change selectedModel and the highlight
 * through selectModel; nothing is sent until the confirm view is clicked, which builds a per-model
 * request through the presenter's model. onDeviceInfoUpdated stores a new detail, passes it on
 * through the event bus and re-highlights the stored mode.
 */
package com.oblenor.feature.device.view.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import app.callback.ExportListener
import app.device.controller.DeviceIdentityUpdateAction
import app.device.controller.DeviceRepository
import app.device.controller.SettingValueUpdateAction
import app.device.model.Device
import app.device.model.DeviceDetail
import app.device.model2.DeviceConfig
import app.device.model2.DeviceState
import app.device.model2.WaterCycleSetting
import app.device.subscriber.CatspringCycleSettingSubscriber
import app.device.subscriber.CatspringCycleUpdateSubscriber
import app.device.subscriber.MapFunction
import network.HttpClient
import app.remind.RemindManager
import app.remind.RemindRepository

import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.event.DeviceDataReceiveEvent
import com.oblenor.feature.device.presenter.DeviceCatspringCyclePresenter
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

/**
 * 源泉模式设置
 * */

class DeviceSettingCatspringCycleActivity : BaseCompatActivity(), DeviceDataReceiveEvent, ExportListener {
    /*组件  */
    private var longModeLayout: RelativeLayout? = null
    private var confirmButton: Button? = null
    /**
     * Created in onCreate; the confirm branch reads its model to build the update requests for
     * both device models.
     */
    private var presenter: DeviceCatspringCyclePresenter? = null
    /**
     * Null until the first onDeviceDataReceive. Every per-model branch switches on its model
     * string, so before then option clicks still set selectedModel but change no highlight, and
     * confirm sends nothing.
     */
    private var device: Device? = null
    /**
     * Latest detail for the device; refreshViews and onDeviceInfoUpdated read the stored mode from
     * it, and confirm is skipped entirely while it is null.
     */
    private var deviceInfo: DeviceDetail? = null

    private var viewTitle: TextView? = null
    private var continueLabel: TextView? = null

    //持续出水
    private var continueTitle: TextView? = null
    private var continueTitleDes: TextView? = null

    //智能出水
    private var smartTitle: TextView? = null
    private var smartTitleDes: TextView? = null

    //长时间出水
    private var longTitle: TextView? = null
    private var longTitleDes: TextView? = null
    private var continueLayout: RelativeLayout? = null
    private var smartLayout: RelativeLayout? = null

    /*状态*/
    private var selectedModel = 1

    /**
     * 选中模式遍历
     * */
    fun selectModel(model: Int) {
        // The stored code is what confirm sends, so it is kept even for models that the when below
        // ignores.
        selectedModel = model
        LogUtil.d("水循环选中 model:{}prodeuct ：{}", model, device?.model)
        // The same code means different cards per model. For "u30", 2 highlights the continue card
        // and 1 the smart card; for "u31", 1 is continue, 2 is smart and 3 is long. Example: code
        // 1 on "u30" gives the smart card the blue shadow drawable and the check text colour, and
        // gives the continue card the gray drawable.
        when (device?.model) {
            "u30" -> {
                continueLayout?.background = ContextCompat.getDrawable(this,
                    if (model == 2) R.drawable.device_rect_blue_shadow_stro else R.drawable.shape_rect_radius_6_gray)

                smartLayout?.background = ContextCompat.getDrawable(this,
                    if (model == 1) R.drawable.device_rect_blue_shadow_stro else R.drawable.shape_rect_radius_6_gray)

                continueTitle?.setTextColor(
                    ContextCompat.getColor(this,
                        if (model == 2) R.color.device_guide_check_text_color else R.color.device_guide_uncheck_text_color))
                smartTitle?.setTextColor(
                    ContextCompat.getColor(this,
                        if (model == 1) R.color.device_guide_check_text_color else R.color.device_guide_uncheck_text_color))

            }
            "u31" -> {
                continueLayout?.background = ContextCompat.getDrawable(this,
                    if (model == 1) R.drawable.device_rect_blue_shadow_stro else R.drawable.shape_rect_radius_6_gray)

                smartLayout?.background = ContextCompat.getDrawable(this,
                    if (model == 2) R.drawable.device_rect_blue_shadow_stro else R.drawable.shape_rect_radius_6_gray)

                // Only this branch touches the long card, matching refreshViews, which shows that
                // card only for "u31".
                longModeLayout?.background = ContextCompat.getDrawable(this,
                    if (model == 3) R.drawable.device_rect_blue_shadow_stro else R.drawable.shape_rect_radius_6_gray)

                continueTitle?.setTextColor(
                    ContextCompat.getColor(this,
                        if (model == 1) R.color.device_guide_check_text_color else R.color.device_guide_uncheck_text_color))
                smartTitle?.setTextColor(
                    ContextCompat.getColor(this,
                        if (model == 2) R.color.device_guide_check_text_color else R.color.device_guide_uncheck_text_color))
                longTitle?.setTextColor(
                    ContextCompat.getColor(this,
                        if (model == 3) R.color.device_guide_check_text_color else R.color.device_guide_uncheck_text_color))
            }
            else -> {
            }
        }
    }

    /**
     * Sets the texts for the device model and highlights the mode held in deviceInfo. It runs on
     * first window show and on every device data event, so it changes nothing visible until device
     * is set.
     */
    fun refreshViews() {
        when (device?.model) {
            "u30" -> {
                /*持续模式*/
                viewTitle?.text = StringUtils.getString(R.string.device_settings_water_cycle_continue_model)
                continueTitle?.text = StringUtils.getString(R.string.device_setting_water_cyle_coutinue)
                continueTitleDes?.text = StringUtils.getString(R.string.device_setting_water_cycle_coutinue_des)
                /*智能（响应）模式*/
                smartTitle?.text = StringUtils.getString(R.string.device_setting_water_cycle_water)
                smartTitleDes?.text = StringUtils.getString(R.string.device_setting_water_cycle_rection_des)

                // This model offers two options here, so the long card is hidden.
                longModeLayout?.visibility = View.GONE
                deviceInfo?.let {
                    // u30 keeps its current mode in DeviceState.waterCycle.mode; if the state or
                    // waterCycle is missing, the highlight left from before stays.
                    val state: DeviceState? = it.getSetting<DeviceState>()
                    state?.waterCycle?.apply {
                        selectModel(this.mode)
                    }
                }
            }

            "u31" -> {
                /*持续流动模式*/
                viewTitle?.text = StringUtils.getString(R.string.device_settings_water_cycle_view_title)
                continueTitle?.text = StringUtils.getString(R.string.device_settings_water_cycle_model_continue_content)
                continueTitleDes?.text = StringUtils.getString(R.string.device_settings_water_cycle_model_continue_des)
                /*响应流动模式*/
                smartTitle?.text = StringUtils.getString(R.string.device_settings_water_cycle_model_rection)
                smartTitleDes?.text = StringUtils.getString(R.string.device_settings_water_cycle_model_rection_des)

                longModeLayout?.visibility = View.VISIBLE
                deviceInfo?.let {
                    // u31 keeps its mode in DeviceConfig.waterCycleMode instead, so the two models
                    // read different setting types from the same detail.
                    val config: DeviceConfig? = it.getSetting<DeviceConfig>()
                    config?.apply {
                        selectModel(this.waterCycleMode)
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * Stores a new detail, forwards it with the current device to DeviceDataReceiveEvent
     * listeners, then re-highlights the mode using the same per-model setting lookup as
     * refreshViews.
     */
    fun onDeviceInfoUpdated(info: DeviceDetail) {
        deviceInfo = info
        /*通知其它页面也刷新*/
        val event = EventBus.get(DeviceDataReceiveEvent::class.java)
        // device must already be set here, since !! throws a NullPointerException when it is null.
        event.onDeviceDataReceive(device!!, info)
        when (device?.model) {
            "u30" -> {
                info.getSetting<DeviceState>()?.let {
                    it.waterCycle?.let { model ->
                        selectModel(model.mode)
                    }
                }
            }
            "u31" -> {
                info.getSetting<DeviceConfig>()?.let {
                    selectModel(it.waterCycleMode)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Fills the views from whatever device and detail are already stored; later data events
     * refresh them again.
     */
    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        refreshViews()
    }

    override fun getTitleResId(): Int {
        // While device is null its model is null, so the general cycle title is returned; only
        // "u30" gets the continue-mode title.
        return if (device?.model == "u30") R.string.device_settings_water_cycle_continue_model else R.string.device_settings_cycle_model
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        // Option clicks turn a card into the model's mode code, the reverse of the mapping in
        // selectModel.
        when (view?.id) {
            R.id.cat_spring_water_model_continue_ly,
            R.id.cat_spring_water_model_continue_title,
            R.id.cat_spring_water_model_continue_title_des,
            R.id.cat_spring_water_model_continue_lab -> {

                // Continue card: code 2 on u30 and 1 otherwise. For example, on u31 a tap here
                // followed by confirm sends 1.
                if (device?.model == "u30") {
                    selectModel(2)
                } else {
                    selectModel(1)
                }
            }
            R.id.cat_spring_water_model_smart_ly,
            R.id.cat_spring_water_model_smart_title,
            R.id.cat_spring_water_model_smart_title_des -> {

                // Smart card: code 1 on u30 and 2 otherwise, mirroring the continue card.
                if (device?.model == "u30") {
                    selectModel(1)
                } else {
                    selectModel(2)
                }
            }
            // The long card has code 3 whatever the model; refreshViews hides it on u30.
            R.id.cat_spring_water_model_long_ly,
            R.id.cat_spring_water_model_long_title,
            R.id.cat_spring_water_model_long_title_des -> {
                selectModel(3)
            }
            // Confirm sends the current selectedModel. Without a deviceInfo nothing is sent.
            R.id.cat_spring_water_model_confirm -> {
                deviceInfo?.let {
                    val state: DeviceState? = it.getSetting<DeviceState>()
                    // u30 posts the mode straight through HttpClient with the selected code as
                    // "mode"; u31 goes through model.setActionMode. Any other model makes confirm
                    // do nothing.
                    if (device?.model == "u30") {
                        LogUtil.d("水循环- 选中model-:{}", selectedModel)
                        presenter?.apply {
                            // The !! make id and groupId required; a device lacking either throws
                            // here before any request is built.
                            val deviceId = device?.id!!
                            val groupId = device?.groupId!!
                            val api = model.remoteDatasource.deviceStore
                            // Capacity 3 for the three body fields: deviceId, groupId and mode.
                            val params = HashMap<String, Any>(3)
                            params["deviceId"] = deviceId
                            params["groupId"] = groupId
                            params["mode"] = selectedModel
                            // The response is parsed as WaterCycleSetting, mapped through
                            // MapFunction with a SettingValueUpdateAction built on the current
                            // detail, and passed through a DeviceIdentityUpdateAction side step
                            // for this device. It then reaches CatspringCycleUpdateSubscriber with
                            // the presenter and its model.
                            HttpClient.getInstance()
                                .request(api.url(api.waterCyclePath), params, WaterCycleSetting::class.java, false, true)
                                .map(MapFunction(12, SettingValueUpdateAction(it)))
                                .doOnNext(androidx.activity.result.RxFunctionAdapter(9, DeviceIdentityUpdateAction(deviceId, groupId)))
                                .subscribe(
                                    CatspringCycleUpdateSubscriber(
                                        this,
                                        model
                                    ) as io.reactivex.Observer<Any?>
                                )
                        }
                    } else if (device?.model == "u31") {
                        presenter?.apply {
                            val deviceId = device?.id!!
                            val groupId = device?.groupId!!
                            // u31 hands the same code, id and group to setActionMode. Unlike the
                            // u30 subscriber, its subscriber also receives the current detail.
                            model.setActionMode(selectedModel,
                                deviceId, groupId)
                                .subscribe(
                                    CatspringCycleSettingSubscriber(
                                        this,
                                        it,
                                        model
                                    ) as io.reactivex.Observer<Any?>
                                )
                        }
                    }
                }
            }
            else -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Views are looked up after setContentView. Each is held in a nullable field and used with
        // safe calls, so a missing id only skips that view.
        setContentView(R.layout.device_activity_catspring_cycle)
        viewTitle = findViewById(R.id.cat_spring_water_model_view_title)
        continueTitle = findViewById(R.id.cat_spring_water_model_continue_title)
        continueTitleDes = findViewById(R.id.cat_spring_water_model_continue_title_des)
        smartTitle = findViewById(R.id.cat_spring_water_model_smart_title)
        smartTitleDes = findViewById(R.id.cat_spring_water_model_smart_title_des)
        longTitle = findViewById(R.id.cat_spring_water_model_long_title)
        longTitleDes = findViewById(R.id.cat_spring_water_model_long_title_des)
        continueLayout = findViewById<RelativeLayout>(R.id.cat_spring_water_model_continue_ly)
        smartLayout = findViewById<RelativeLayout>(R.id.cat_spring_water_model_smart_ly)
        longModeLayout = findViewById<RelativeLayout>(R.id.cat_spring_water_model_long_ly)
        continueLabel = findViewById<TextView>(R.id.cat_spring_water_model_continue_lab)
        confirmButton = findViewById<Button>(R.id.cat_spring_water_model_confirm)
        // Every option view, titles and descriptions included, routes to onClick, so a tap
        // anywhere on a card selects it.
        continueLayout?.setOnClickListener(this)
        continueTitle?.setOnClickListener(this)
        continueTitleDes?.setOnClickListener(this)
        continueLabel?.setOnClickListener(this)
        smartLayout?.setOnClickListener(this)
        smartTitle?.setOnClickListener(this)
        smartTitleDes?.setOnClickListener(this)
        longModeLayout?.setOnClickListener(this)
        longTitle?.setOnClickListener(this)
        longTitleDes?.setOnClickListener(this)
        confirmButton?.setOnClickListener(navClickListener)
        // The presenter gets this activity and a repository built with remind components; confirm
        // uses its model.
        presenter = DeviceCatspringCyclePresenter(
            this,
            DeviceRepository(
                RemindManager(),
                RemindRepository()
            )
        )
        // Registration lets onDeviceDataReceive get the device and detail; onDestroy makes the
        // same number of unregister calls.
        EventBus.register(this)
        EventBus.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.unregister(this)
        EventBus.unregister(this)
    }

    /**
     * Event bus callback that supplies both the device and its detail. It replaces both fields and
     * redraws, so a choice tapped but not yet confirmed is replaced by the mode stored in the new
     * detail.
     */
    override fun onDeviceDataReceive(device: Device, deviceInfo: DeviceDetail) {
        this.device = device
        this.deviceInfo = deviceInfo
        LogUtil.d("涌泉模式设备信息 device:{}info:{}", device, deviceInfo)
        refreshViews()
    }
}
