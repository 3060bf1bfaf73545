/*
 * Lets the user pick a cat feeder's feeding mode during device setup and then saves it. The screen
 * switches between an auto panel and a timer panel. The auto panel has wheels for leftover, push
 * amount and daily total. The timer panel has three meal wheels, each with a time label and a name
 * label. mealMode holds 1 for auto or 3 for timer, and updateModeUi keeps the panels and the tile
 * highlight in step with it. On confirm, collectMealPlans refills mealPlans from the timer labels.
 * The save then goes either through the repository's saveSchedulePlan or through a direct HTTP
 * post, chosen by the gateway firmware version, and the resulting stream is flat-mapped and
 * subscribed with device-step helpers. The host must be a DeviceGuideActivity, because both the
 * device and the gateway info are read from it.
 */
package com.oblenor.feature.device.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.callback.DownloadListener
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.common.widget.HorizontalSelectedView
import com.oblenor.feature.device.view.activity.DeviceGuideActivity
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import app.device.model2.CatfeederDispensePlan
import app.device.model2.FeedPlanEntity
import network.HttpClient
import app.device.callback.CatFeederModeWheelListener
import app.device.model.Device
import app.device.callback.CatFeederModeFactory
import app.device.subscriber.DeviceContext
import app.device.subscriber.DeviceGuideCatFeederSubscriber
import app.device.subscriber.DeviceStepFunction
import app.device.subscriber.SwitchMapper
import app.support.VersionComparator

class DeviceGuideCatFeederModeFragment : BaseCompatFragment(), DownloadListener {

    var warmTextView: TextView? = null

    var isAutoSelected = false

    var topBarBackView: View? = null

    var breakfastTimeView: TextView? = null
    var breakfastNameView: TextView? = null
    var lunchTimeView: TextView? = null
    var lunchNameView: TextView? = null
    var dinnerTimeView: TextView? = null
    var dinnerNameView: TextView? = null

    var breakfastSelectView: HorizontalSelectedView? = null
    var lunchSelectView: HorizontalSelectedView? = null
    var dinnerSelectView: HorizontalSelectedView? = null
    var minBowSelectView: HorizontalSelectedView? = null
    var onceWeightSelectView: HorizontalSelectedView? = null
    var totalWeightSelectView: HorizontalSelectedView? = null
    /**
     * Feeding mode sent with the save: 1 for auto, 3 for timer. collectMealPlans builds plans only
     * for 3, so any other value sends an empty plan list.
     */
    var mealMode = 1

    var autoPartnerLayout: ConstraintLayout? = null
    var timerPartnerLayout: ConstraintLayout? = null

    var confirmButton: Button? = null

    var autoLayout: RelativeLayout? = null
    var autoTitleView: TextView? = null

    var timerLayout: RelativeLayout? = null
    var timerTitleView: TextView? = null

    /**
     * Values sent on confirm. Their start values match the wheels' start positions set in
     * createContentView, so what the wheels first show is what gets saved if nothing changes them.
     * No code in this file writes them after that.
     */
    var leftoverAmount = 20
    var onceAmount = 10 // 推进量
    var totalAmount = 500 // 日累计

    companion object {
        const val defaultIndex = 0

        /**
         * Fills a wheel with items, shows three entries at a time with 14dp text, and scrolls it
         * to index, which is counted from 1: index 4 scrolls to position 3. Every call uses the
         * safe-call operator, so a null wheel is skipped without error.
         */
        fun setupSelectView(
                wheelSelectView: HorizontalSelectedView?,
                items: ArrayList<String>,
                index: Int
        ) {
            wheelSelectView?.setData(items)
            wheelSelectView?.setSeeSize(3)
            wheelSelectView?.setTextColor(ColorUtils.getColor(R.color.common_text_level_1))
            wheelSelectView?.setTextSize(DensityUtil.dpToPx(14f).toFloat())
            wheelSelectView?.setSelectedTextSize(DensityUtil.dpToPx(14f).toFloat())
            wheelSelectView?.setScrollIndex(index - 1)
        }

        /**
         * Takes the wheel's position (counted from 0) as an index counted from 1, kept inside
         * 1..maxIndex, and scrolls the wheel there; for example, position 0 gives 1 and a
         * position past the end gives maxIndex.
         */
        fun clampAndScroll(index: Int, maxIndex: Int, view: HorizontalSelectedView?): Int {
            var newIndex = index + 1
            if (newIndex <= 0) {
                newIndex = 1
            } else if (newIndex >= maxIndex) {
                newIndex = maxIndex
            }
            view?.setScrollIndex(newIndex - 1)
            return newIndex
        }
    }

    var device: Device? = null
    /**
     * The option lists live on the fragment but are rebuilt each time the view is created. Each
     * build clears its list first, so a recreated view does not append a second copy of every
     * option.
     */
    val minBowOptions: ArrayList<String> = arrayListOf()

    // 推进量
    val onceWeightOptions: ArrayList<String> = arrayListOf()

    // 日累计量
    val totalWeightOptions: ArrayList<String> = arrayListOf()

    // 每日计划量
    val mealOptions: ArrayList<String> = arrayListOf()

    /**
     * Grams per meal in timer mode, copied into each CatfeederDispensePlan. The start value of 30
     * matches the meal wheels' start index 3.
     */
    var breakfastAmount = 30
    var lunchAmount = 30
    var dinnerAmount = 30

    /**
     * Holds the CatfeederDispensePlan items built by collectMealPlans. It is cleared and refilled
     * on every call and stays empty in auto mode. The confirm handler passes this same list
     * object, not a copy.
     */
    val mealPlans = ArrayList<Any>()

    /**
     * lazy runs the factory once, on first access, which in this file is the confirm click; the
     * same DeviceContext is reused after that.
     */
    val presenterLazy: Lazy<DeviceContext> = lazy(CatFeederModeFactory(this))

    override fun createContentView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val contentView = inflater.inflate(R.layout.fragment_guide_feeder_mode, container, false)

        // Stored so that onWindowFirstShow can look up the top bar's back item later.
        rootView = contentView
        autoLayout = contentView.findViewById(R.id.cat_feeder_guide_auto)
        autoTitleView = contentView.findViewById(R.id.cat_feeder_guide_auto_title)
        timerLayout = contentView.findViewById(R.id.cat_feeder_guide_timer)
        timerTitleView = contentView.findViewById(R.id.cat_feeder_guide_timer_title)
        confirmButton = contentView.findViewById(R.id.cat_feeder_guide_confirm)
        autoPartnerLayout = contentView.findViewById(R.id.cat_feeder_guide_auto_parmer_ly)
        timerPartnerLayout = contentView.findViewById(R.id.cat_feeder_guide_timer_parmer_ly)
        minBowSelectView = contentView.findViewById(R.id.horizontal_select_min_bow)
        onceWeightSelectView = contentView.findViewById(R.id.horizontal_select_once_weight)
        totalWeightSelectView = contentView.findViewById(R.id.horizontal_select_total_weight)
        // 初始化时间相关的 TextView
        breakfastSelectView = contentView.findViewById(R.id.cat_feeder_guide_timer_breakfast_selctview)
        lunchSelectView = contentView.findViewById(R.id.cat_feeder_guide_timer_lunch_selctview)
        dinnerSelectView = contentView.findViewById(R.id.cat_feeder_guide_timer_dinner_selctview)
        breakfastTimeView = contentView.findViewById(R.id.cat_feeder_guide_timer_breakfast_time)
        breakfastNameView = contentView.findViewById(R.id.cat_feeder_guide_timer_breakfast_name)
        lunchTimeView = contentView.findViewById(R.id.cat_feeder_guide_timer_lunch_time)
        lunchNameView = contentView.findViewById(R.id.cat_feeder_guide_timer_lunch_name)
        dinnerTimeView = contentView.findViewById(R.id.cat_feeder_guide_timer_dinner_time)
        dinnerNameView = contentView.findViewById(R.id.cat_feeder_guide_timer_dinner_name)
        warmTextView = contentView.findViewById(R.id.cat_feeder_guide_auto_warm)
        // 初始化UI状态
        updateModeUi(mealMode == 1)

        // Unchecked cast: hosting this fragment in any other activity throws ClassCastException
        // here.
        device = (activity as DeviceGuideActivity).device

        // 最低餐盆余量（g）
        minBowOptions.clear()
        val min = 5
        val max = 60
        val step = 5
        // Gives 12 options, 5 to 60 in steps of 5; index 4 (counted from 1) picks "20".
        for (i in min..max step step) {
            minBowOptions.add(i.toString())
        }
        minBowSelectView?.setSelectUnit("g")


        // 推进量
        onceWeightOptions.clear()
        val onceMin = 10
        val onceMax = 50
        val onceStep = 10
        // Gives 5 options, 10 to 50 in steps of 10; index 1 picks "10".
        for (i in onceMin..onceMax step onceStep) {
            onceWeightOptions.add(i.toString())
        }
        onceWeightSelectView?.setSelectUnit(StringUtils.getString(R.string.device_home_device_catfeeder_unit_1, null))

        // 日累计
        totalWeightOptions.clear()
        val totalMin = 10
        val totalMax = 2000
        val totalStep = 10
        // Gives 200 options, 10 to 2000 in steps of 10; index 50 picks "500".
        for (i in totalMin..totalMax step totalStep) {
            totalWeightOptions.add(i.toString())
        }
        totalWeightSelectView?.setSelectUnit(StringUtils.getString(R.string.device_home_device_catfeeder_unit_1, null))

        // The start indexes pick the field defaults (20 / 10 / 500).
        setupSelectView(minBowSelectView, minBowOptions, 4)
        setupSelectView(onceWeightSelectView, onceWeightOptions, 1)
        setupSelectView(totalWeightSelectView, totalWeightOptions, 50)

        // 每日计划
        mealOptions.clear()
        val mealMin = 10
        val mealMax = 100
        val mealStep = 10
        // Gives 10 options, 10 to 100; index 3 picks "30", the meal amounts' start.
        for (i in mealMin..mealMax step mealStep) {
            mealOptions.add(i.toString())
        }
        breakfastSelectView?.setSelectUnit(StringUtils.getString(R.string.device_home_device_catfeeder_unit_1, null))
        lunchSelectView?.setSelectUnit(StringUtils.getString(R.string.device_home_device_catfeeder_unit_1, null))
        dinnerSelectView?.setSelectUnit(StringUtils.getString(R.string.device_home_device_catfeeder_unit_1, null))

        setupSelectView(breakfastSelectView, mealOptions, 3)
        setupSelectView(lunchSelectView, mealOptions, 3)
        setupSelectView(dinnerSelectView, mealOptions, 3)


        // The auto tile, the timer tile and the confirm button share one listener; onClick below
        // tells them apart by view id.
        val clickListener = topBarClickListener
        autoLayout?.setOnClickListener(clickListener)
        timerLayout?.setOnClickListener(clickListener)
        confirmButton?.setOnClickListener(clickListener)

        // Each wheel gets its own listener instance holding the fragment and a distinct number
        // from 0 to 5, in the order leftover, push, total, breakfast, lunch, dinner.
        minBowSelectView?.setOnSelectListener(CatFeederModeWheelListener(this, 0))
        onceWeightSelectView?.setOnSelectListener(CatFeederModeWheelListener(this, 1))
        totalWeightSelectView?.setOnSelectListener(CatFeederModeWheelListener(this, 2))
        breakfastSelectView?.setOnSelectListener(CatFeederModeWheelListener(this, 3))
        lunchSelectView?.setOnSelectListener(CatFeederModeWheelListener(this, 4))
        dinnerSelectView?.setOnSelectListener(CatFeederModeWheelListener(this, 5))

        return contentView
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        topBarBackView = rootView.findViewById(R.id.ui_topbar_item_left_back)
        // INVISIBLE rather than GONE, so the hidden back item keeps its space in the top bar.
        topBarBackView?.visibility = View.INVISIBLE
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        val viewId = v?.id
        // Any id other than the three below does nothing beyond super.onClick.
        when (viewId) {
            R.id.cat_feeder_guide_auto -> {
                mealMode = 1
                updateModeUi(true)
            }

            R.id.cat_feeder_guide_timer -> {
                mealMode = 3
                updateModeUi(false)
                // Parses the time labels at once. Malformed label text therefore fails on the
                // timer tile tap, not only on confirm.
                collectMealPlans()
            }

            R.id.cat_feeder_guide_confirm -> {
                // A null statusInfo passes a null version to compareVersion.
                val gateway = (activity as DeviceGuideActivity).info.statusInfo
                // 固件版本是否低于 1.1.5
                val oldSystem = VersionComparator.compareVersion(gateway?.getVersion(), "1.1.5") < 0
                // With no device, nothing is logged or sent and the click is ignored.
                device?.let {
                    LogUtil.d(
                            "碗内余量--:{}--- 出粮：{}---总出粮：{}--deviceID:{}---groupID:{}---mode---:{}",
                            leftoverAmount, onceAmount, totalAmount, it.id, it.groupId, mealMode
                    )
                    // Refilled just before the list is captured, so the plans match the current
                    // mode and the latest label text.
                    collectMealPlans()
                    val context = presenterLazy.value
                    val mode = mealMode
                    val pushAmount = onceAmount
                    val dailyTotal = totalAmount
                    val planList = mealPlans
                    val repository = context.deviceRepository
                    // Both branches must produce the observable that the flatMap and subscribe
                    // chain below is built on.
                    val observable = if (oldSystem) {
                        // Only this branch sends leftoverAmount. It also sends the fixed day
                        // indexes 0 to 6 and the flag false.
                        repository.saveSchedulePlan(
                                it.id, it.groupId, mode, pushAmount, leftoverAmount, dailyTotal,
                                arrayOf(0, 1, 2, 3, 4, 5, 6).toList(), planList, false
                        )
                    } else {
                        val deviceId = it.id
                        val groupId: Long = it.groupId
                        val remoteSource = repository.remoteDatasource
                        val catfeeder = remoteSource.notifyStore
                        // Newer firmware posts these six keys to the dispense-mode path directly;
                        // the leftover amount is sent only in the older branch.
                        val params = HashMap<String, Any?>(6)
                        params["deviceId"] = deviceId
                        params["groupId"] = groupId
                        params["mode"] = mode
                        params["onceWeight"] = pushAmount
                        params["totalWeight"] = dailyTotal
                        params["mealPlans"] = planList
                        val path = catfeeder.buildUrl(catfeeder.initializeDispenseModePath)
                        HttpClient.getInstance().request(path, params, FeedPlanEntity::class.java, false, false)
                    }
                    // flatMap passes each emitted item to a SwitchMapper built with 6 and a
                    // DeviceStepFunction holding the context, the device and 1. The result goes to
                    // DeviceGuideCatFeederSubscriber with the same context and repository.
                    observable
                            .flatMap(SwitchMapper(6, DeviceStepFunction(context, it, 1)) as io.reactivex.functions.Function<Any?, io.reactivex.ObservableSource<Any?>>)
                            .subscribe(DeviceGuideCatFeederSubscriber(context, repository) as io.reactivex.Observer<Any?>)
                }
            }
        }
    }

    /**
     * Clears the list first, so repeated calls never duplicate entries. In timer mode it adds
     * breakfast, lunch and dinner in that order. Each time label must read hour:minute: for
     * example, "07:30" gives hour 7 and minute 30. A label without a colon throws
     * IndexOutOfBoundsException, and non-digit parts throw NumberFormatException; neither is
     * caught here.
     */
    fun collectMealPlans() {
        mealPlans.clear()

        when (mealMode) {
            1 -> {
                // 自动模式不收集计划
            }

            3 -> {
                // 添加早餐计划
                val breakfastPlan = CatfeederDispensePlan(
                        name = breakfastNameView?.text.toString(),// 早餐
                        weight = breakfastAmount,
                        hour = breakfastTimeView?.text.toString().split(":")[0].toInt(),
                        minute = breakfastTimeView?.text.toString().split(":")[1].toInt()
                )
                mealPlans.add(breakfastPlan)

                // 添加午餐计划
                val lunchPlan = CatfeederDispensePlan(
                        name = lunchNameView?.text.toString(),// 午餐
                        weight = lunchAmount,
                        hour = lunchTimeView?.text.toString().split(":")[0].toInt(),
                        minute = lunchTimeView?.text.toString().split(":")[1].toInt()
                )
                mealPlans.add(lunchPlan)

                // 添加晚餐计划
                val dinnerPlan = CatfeederDispensePlan(
                        name = dinnerNameView?.text.toString(),// 晚餐
                        weight = dinnerAmount,
                        hour = dinnerTimeView?.text.toString().split(":")[0].toInt(),
                        minute = dinnerTimeView?.text.toString().split(":")[1].toInt()
                )
                mealPlans.add(dinnerPlan)
            }
        }
    }

    /**
     * Only updates views and leaves mealMode alone, so callers set mealMode first. The chosen tile
     * gets the green stroke and the check text color, the other tile gets the gray shape and the
     * uncheck color, and the hint text switches between the auto and timer strings. requireContext
     * throws if the fragment is detached.
     */
    fun updateModeUi(isAutoMode: Boolean) {
        // 更新UI状态
        autoPartnerLayout?.visibility = if (isAutoMode) View.VISIBLE else View.GONE
        timerPartnerLayout?.visibility = if (isAutoMode) View.GONE else View.VISIBLE
        // 直接在这里设置 warmTextView 的文本
        warmTextView?.text = if (isAutoMode) StringUtils.getString(R.string.device_guide_cat_feeder_auto_warm, null) else StringUtils.getString(R.string.device_guide_cat_feeder_timer_warm, null)
        // 更新背景和文字颜色
        autoLayout?.background = ContextCompat.getDrawable(requireContext(),
                if (isAutoMode) R.drawable.device_rect_green_stro
                else R.drawable.shape_rect_radius_6_gray
        )
        timerLayout?.background = ContextCompat.getDrawable(requireContext(),
                if (isAutoMode) R.drawable.shape_rect_radius_6_gray
                else R.drawable.device_rect_green_stro
        )
        autoTitleView?.setTextColor(ContextCompat.getColor(requireContext(),
                if (isAutoMode) R.color.device_guide_check_text_color
                else R.color.device_guide_uncheck_text_color))
        timerTitleView?.setTextColor(ContextCompat.getColor(requireContext(),
                if (isAutoMode) R.color.device_guide_uncheck_text_color
                else R.color.device_guide_check_text_color))
    }

    override fun getTitleResId(): Int {
        return R.string.device_guide_persionalization
    }

    override fun isLoginInputPage(): Boolean {
        return true
    }

    /**
     * Set once a failed mode save has been handed to the guide activity, so it is handed over at
     * most once.
     */
    var hasJump = false
}
