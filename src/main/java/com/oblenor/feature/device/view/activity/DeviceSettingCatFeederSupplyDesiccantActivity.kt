/*
 * Shows the desiccant supply status of a cat feeder and lets the user reset it or follow a
 * redirect. onCreate binds the views, paints an initial past-due state, creates a repository pair
 * and requests supply data for the device, group and type carried in the launch intent. Results go
 * to a FeederSupplySubscriber built on that pair. A click on the reset view opens a confirmation
 * dialog, and the confirm button routes to the page's redirect URI.
 */
package com.oblenor.feature.device.view.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.callback.NetworkListener
import app.device.controller.DeviceRepository
import app.device.listener.DeviceSettingCatFeederSupplyListener
import app.device.model2.DesiccantPage
import app.device.subscriber.DeviceViewRepositoryPair
import app.device.subscriber.FeederSupplySubscriber
import app.remind.RemindManager
import app.remind.RemindRepository
import app.routes.RouteResolver
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.router.device.DeviceSettingCatFeederDispenseActivityStation
import com.oblenor.common.widget.Toolbar
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.ResourceUtil
import com.oblenor.melvilia.R

class DeviceSettingCatFeederSupplyDesiccantActivity : BaseCompatActivity(), NetworkListener {

    var toolbar: Toolbar? = null
    private var titleText: TextView? = null
    var subtitleText: TextView? = null
    var describeText: TextView? = null
    var changeLabel: TextView? = null
    var nextChangeLabel: TextView? = null
    var changeTimeText: TextView? = null
    var nextChangeTimeText: TextView? = null
    private var resetView: TextView? = null
    var confirmButton: Button? = null

    /**
     * Source of the title text and the redirect URI. While it is null, updateStatus leaves the
     * title empty and the confirm button does nothing.
     */
    var desiccantPage: DesiccantPage? = null
    @JvmField
    var presenter: DeviceViewRepositoryPair? = null

    override fun getTitleResId(): Int = R.string.device_supply_desiccant

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_supply_desiccant)

        toolbar = findViewById(R.id.toolbar)
        titleText = findViewById(R.id.device_supply_desiccant_title)
        subtitleText = findViewById(R.id.device_supply_desiccant_subtitle)
        describeText = findViewById(R.id.device_supply_describle)
        changeLabel = findViewById(R.id.device_supply_desiccant_change)
        nextChangeLabel = findViewById(R.id.device_supply_desiccant_next_change)
        changeTimeText = findViewById(R.id.device_supply_desiccant_change_time)
        nextChangeTimeText = findViewById(R.id.device_supply_desiccant_next_change_time)
        resetView = findViewById(R.id.device_supply_desiccant_reset)
        confirmButton = findViewById(R.id.device_supply_desiccant_confirm)

        // Runs before any supply data is loaded, so the screen starts in the past-due style with a
        // null page title.
        updateStatus(true)
        presenter = DeviceViewRepositoryPair(this,
                DeviceRepository(RemindManager(), RemindRepository()))
        // The presenter must exist before this call, since requestSupply does nothing while it is
        // null.
        requestSupply()

        resetView?.setOnClickListener(this)
        confirmButton?.setOnClickListener(this)
    }

    fun requestSupply() {
        val station = DeviceSettingCatFeederDispenseActivityStation()
        // The device id, group id and type are read from the launch intent through the dispense
        // station's parser. The result stream is subscribed with a FeederSupplySubscriber that
        // wraps the pair, cast to an untyped Observer.
        station.parseIntent(intent)
        val deviceId = station.deviceId
        val groupId = station.groupId
        val type = station.type
        presenter?.let {
            it.repository.fetchByType(deviceId, groupId, type).subscribe(FeederSupplySubscriber(it) as io.reactivex.Observer<Any?>)
        }
    }

    /**
     * true selects the past-due subtitle with a red title, and false selects the enough subtitle
     * with the level-1 title colour. In both cases the title text comes from desiccantPage.
     */
    fun updateStatus(isPastDue: Boolean) {
        titleText?.text = desiccantPage?.title
        if (isPastDue) {
            subtitleText?.text = ResourceUtil.getString(R.string.device_supply_subtitle_past_due, null)
            titleText?.setTextColor(ColorUtils.getColor(R.color.common_red_button))
        } else {
            titleText?.setTextColor(ColorUtils.getColor(R.color.common_text_level_1))
            subtitleText?.text = ResourceUtil.getString(R.string.device_supply_subtitle_enough, null)
        }
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        // Inside apply, id is the clicked view's id and an unqualified this is the view, so the
        // activity has to be named with a labelled this.
        view?.apply {
            when {
                id == R.id.device_supply_desiccant_reset -> {
                    // The reset asks for confirmation through the loading helper's dialog, which
                    // shows a cancel option and a confirm label. Its listener is built around this
                    // activity.
                    getLoadingHelper().setContentRes(R.string.device_supply_reset_desiccant)
                    loadingHelper?.showCancel = true
                    loadingHelper?.confirmText = getString(R.string.confirm)
                    loadingHelper?.listener = DeviceSettingCatFeederSupplyListener(this@DeviceSettingCatFeederSupplyDesiccantActivity)
                    loadingHelper.show()
                }
                id == R.id.device_supply_desiccant_confirm -> {
                    // TextUtils.isEmpty is true for null as well, so a missing page or a missing
                    // URI skips navigation.
                    if (!TextUtils.isEmpty(desiccantPage?.redirectUri)) {
                        RouteResolver.toStation(desiccantPage?.redirectUri)
                                .start(this@DeviceSettingCatFeederSupplyDesiccantActivity)
                    }
                }
            }
        }
    }
}
