/*
 * Activity that only hosts the help fragment. It sets the layout, adds a new DeviceHelpFragment
 * into fl_container, shows it and records it as curFragment. The layout must be set first so that
 * the container exists when the fragment is added.
 */
package com.oblenor.feature.device.view.activity

import android.os.Bundle
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.feature.device.view.fragment.DeviceHelpFragment
import com.oblenor.lib.utils.FragmentUtil
import com.oblenor.melvilia.R

/**
 * 设备帮助: hosts DeviceHelpFragment, which shows the outline guide when its host is this activity.
 */
class DeviceHelpActivity : BaseCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.device_activity_help)
        val fragment = DeviceHelpFragment()
        FragmentUtil.add(supportFragmentManager, fragment, R.id.fl_container)
        FragmentUtil.show(fragment)
        curFragment = fragment
    }
}
