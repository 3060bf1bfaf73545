/*
 * Guide step where the user picks one of two sand types, then writes that choice to the device
 * when they press next. createContentView builds the option list, gives it to the adapter, wires
 * the next button and reads the device from the hosting DeviceGuideActivity, so the host must be
 * that activity. On next, setDeviceType is sent with sandTypeId and its result is chained through
 * SwitchMapper into a subscriber built from the presenter. onDeviceNameChanged stores the next
 * step name in the arguments and asks the activity to navigate from the "sandType" step.
 */
package com.oblenor.feature.device.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.DeviceNameCallback
import app.device.callback.DeviceGuideSelectSandHolder
import app.device.callback.GuideU10SelectSandPresenterFactory
import app.device.controller.DeviceRepository
import app.device.model.Device
import app.device.model2.DeviceOptionItem
import app.device.subscriber.DeviceGuideSandSubscriber
import app.device.subscriber.SandSelectHandler
import app.device.subscriber.SwitchMapper
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.feature.device.presenter.DeviceGuideU10SelectSandPresenter
import com.oblenor.feature.device.view.activity.DeviceGuideActivity
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

class DeviceGuideU10SelectSandFragment : BaseCompatFragment(), DeviceNameCallback {

    /**
     * Null until createContentView runs.
     */
    var sandTypeAdapter: DeviceGuideSandTypeAdapter? = null
    /**
     * onClick reads this, so a click before createContentView assigns it would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var device: Device
    var recyclerView: RecyclerView? = null // inflate后赋值，可空
    var sandTypeId = 1 // 与 Adapter 的默认选中一致

    /**
     * The adapter is given this same ArrayList, so changes to these items show up once the adapter
     * is told to rebind.
     */
    val sandTypes: ArrayList<DeviceOptionItem> = arrayListOf()
    /**
     * Built on first access, which is the first next press; the cast throws ClassCastException if
     * the factory returns another presenter type.
     */
    val presenter: DeviceGuideU10SelectSandPresenter by lazy { GuideU10SelectSandPresenterFactory(this).invoke() as DeviceGuideU10SelectSandPresenter }

    override fun onDeviceNameChanged(nextStep: String) {
        // When arguments is null the step name is not stored, and navigation receives a new empty
        // Bundle without it.
        arguments?.putString("device_step_next", nextStep)

        (activity as? DeviceGuideActivity)?.navigateByStepName(
            arguments ?: Bundle(),
            "sandType"
        )
    }

    override fun isLoginInputPage(): Boolean = true

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // also returns the inflated view after all of the setup below has run on it.
        return inflater.inflate(R.layout.fragment_device_guide_u10_select_sand, container, false).also { v ->

            // Recycler 初始化
            recyclerView = v.findViewById(R.id.device_guide_u10_new_sand_recycler)
            recyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

            // 数据
            val catCrushedOreTitle = StringUtils.getString(R.string.device_sand_crushed_ore, null)
            val catCrushedOreSubTitle = StringUtils.getString(R.string.device_sand_crushed_ore_subtitle, null)
            val catCrushedOreWarn = StringUtils.getString(R.string.device_sand_crushed_ore_warn, null)
            // The first entry starts selected, so the adapter draws row 0 with the selected look
            // and the position-0 tag from the start.
            sandTypes.add(
                DeviceOptionItem(
                    title = catCrushedOreTitle,
                    subTitle = catCrushedOreSubTitle,
                    warn = catCrushedOreWarn,
                    drawableId = R.drawable.device_sand_crushed_ore,
                    sandType = 1,
                    isChecked = true,
                    isSelected = true
                )
            )

            val tofuTitle = StringUtils.getString(R.string.device_sand_tofu_mix, null)
            val tofuSubTitle = StringUtils.getString(R.string.device_sand_tofu_mix_subtitle, null)
            val tofuWarn = StringUtils.getString(R.string.device_sand_tofu_mix_warn, null)
            // Second entry, type 2, leaves the check flags to DeviceOptionItem's defaults.
            sandTypes.add(
                DeviceOptionItem(
                    title = tofuTitle,
                    subTitle = tofuSubTitle,
                    warn = tofuWarn,
                    drawableId = R.drawable.device_sand_tofu_mix,
                    sandType = 2
                )
            )

            // Adapter
            sandTypeAdapter = DeviceGuideSandTypeAdapter(sandTypes)
            // The adapter is attached before its listener is set, but no row can be clicked until
            // this method returns.
            recyclerView?.adapter = sandTypeAdapter

            // 警告控件
            v.findViewById<ImageView>(R.id.iv_warn)
            v.findViewById<TextView>(R.id.tv_warn)

            // 下一步按钮
            val nextBtn = v.findViewById<Button>(R.id.btn_next)
            // Clicks go through the base class listener; onClick below does the work for
            // R.id.btn_next.
            nextBtn?.setOnClickListener(topBarClickListener)

            // 回调
            sandTypeAdapter?.listener = DeviceGuideSelectSandHolder(this)

            // 取数据
            device = (activity as DeviceGuideActivity).device
            (activity as DeviceGuideActivity).info
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.btn_next -> {
                val value = presenter
                val curDevice = device
                // Sends sandTypeId for this device's id and groupId, then flat-maps the reply
                // through SwitchMapper, which wraps a SandSelectHandler for the "sandType" step.
                // The unchecked casts make the generic types match. The subscription is not kept,
                // so it is not cancelled when the fragment goes away.
                value.repository.setDeviceType(curDevice.id, curDevice.groupId, sandTypeId)
                    .flatMap(SwitchMapper(17, SandSelectHandler(value, curDevice, "sandType")) as io.reactivex.functions.Function<Any?, io.reactivex.ObservableSource<Any?>>)
                    .subscribe(DeviceGuideSandSubscriber(value, value.model as DeviceRepository) as io.reactivex.Observer<Any?>)
            }
        }
    }

    /**
     * Only calls the base class.
     */
    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
    }
}
