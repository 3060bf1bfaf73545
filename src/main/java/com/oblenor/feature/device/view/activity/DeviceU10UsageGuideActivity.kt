/*
 * Sets the usage guide layout, reads the device id and group id from the launching intent and
 * passes both to DeviceUsageGuidePresenter.keepHowToTrain during onCreate; the toolbar title comes
 * from getTitleResId.
 */
package com.oblenor.feature.device.view.activity

import android.os.Bundle
import app.remind.RemindRepository
import app.remind.RemindManager
import presenter.DeviceUsageGuidePresenter
import app.device.controller.DeviceRepository
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.router.device.CattaUsageStepStation
import com.oblenor.melvilia.R

class DeviceU10UsageGuideActivity : BaseCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_catta_usage_guide)
        val presenter = DeviceUsageGuidePresenter(DeviceRepository(RemindManager(), RemindRepository()))
        val station = CattaUsageStepStation()
        station.parseIntent(intent)
        val deviceId = station.deviceId
        val groupStation = CattaUsageStepStation()
        groupStation.parseIntent(intent)
        val groupId = groupStation.groupId
        // Runs on every onCreate, so a recreated activity calls keepHowToTrain again.
        presenter.keepHowToTrain(
            deviceId,
            groupId
        )
    }

    override fun getTitleResId(): Int = R.string.device_catta_usage_title
}
