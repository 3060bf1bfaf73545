/*
 * Guide screen that offers to add a device or to skip. Either button opens the home station, and
 * Add also sets the device-add station as its jumpStation. The Back key is consumed, so the guide
 * can only be left through one of the two buttons.
 */
package com.oblenor.feature.home.view.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.lib.log.LogUtil
import com.oblenor.melvilia.R
import app.routes.DeviceRoutes
import app.routes.HomeRoutes

class AddDeviceGuideActivity : BaseCompatActivity() {

    override fun getTitleResId() = R.string.home_guide_catta_title

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.home_activity_guide)

        findViewById<View>(R.id.btn_add)
            .setOnClickListener(navClickListener)

        findViewById<View>(R.id.btn_skip)
            .setOnClickListener(navClickListener)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        LogUtil.d("key code -> {} event -> {}", keyCode, event)
        // Returning true swallows Back, so super never handles it and the activity is not finished
        // here; every other key goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) return true
        return super.onKeyDown(keyCode, event)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.btn_add -> {
                val station = HomeRoutes.homeStation()
                // jumpStation carries the add-device route along with the home station, so Add and
                // Skip both start the same home station.
                station.jumpStation = DeviceRoutes.addStation()
                station.start(this)
            }
            R.id.btn_skip -> HomeRoutes.homeStation().start(this)
        }
    }
}
