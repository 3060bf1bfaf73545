/*
 * Hosts one DeviceListFragment: the layout is set first, then the fragment is added into its
 * fl_fragment container through FragmentUtil and shown.
 */
package com.oblenor.feature.device.view.activity

import android.os.Bundle
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.feature.device.view.fragment.DeviceListFragment
import com.oblenor.lib.utils.FragmentUtil
import com.oblenor.melvilia.R

class DeviceListActivity : BaseCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view must exist before the add, because fl_fragment is a container in this
        // layout.
        setContentView(R.layout.device_activity_list)
        val fragment  = DeviceListFragment()
        FragmentUtil.add(
            supportFragmentManager,
            fragment,
            R.id.fl_fragment
        )
        FragmentUtil.show(fragment)
    }
}
