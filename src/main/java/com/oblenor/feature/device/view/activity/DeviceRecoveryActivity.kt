/*
 * Hosts DeviceRecoveryFragment in a full-screen FrameLayout that is built in code, with no layout
 * file.
 */
package com.oblenor.feature.device.view.activity

import android.os.Bundle
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.feature.device.view.fragment.DeviceRecoveryFragment
import com.oblenor.lib.utils.FragmentUtil
import com.oblenor.melvilia.R

class DeviceRecoveryActivity: BaseCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        FrameLayout(this).apply {
            layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            // The container needs the id R.id.fl_fragment, because addFragment places the fragment
            // by that id.
            id = R.id.fl_fragment
            setContentView(this)
        }
        val fragment = DeviceRecoveryFragment()

        FragmentUtil.addFragment(supportFragmentManager, fragment, R.id.fl_fragment)
        FragmentUtil.showFragment(fragment)
    }
}
