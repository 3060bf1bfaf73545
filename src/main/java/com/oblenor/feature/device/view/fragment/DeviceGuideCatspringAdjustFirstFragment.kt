/*
 * First page of the adjust flow: it shows a layout with a next button, and a tap moves the
 * internal navigation to the second adjust page. It must sit inside a navigation host whose parent
 * is a DeviceGuideCatspringAdjustFragment, because it borrows that fragment's navController. With
 * any other parent the cast throws.
 */
package com.oblenor.feature.device.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.lib.log.LogUtil
import com.oblenor.melvilia.R

class DeviceGuideCatspringAdjustFirstFragment: BaseCompatFragment() {

    override fun getTitleResId(): Int {
        return R.string.device_guide_catspring_adjust_title
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.device_fragment_guide_catspring_adjust_first, container, false)
        view.findViewById<Button?>(R.id.btn_next)?.setOnClickListener(this)
        return view
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        if (view?.id == R.id.btn_next) {
            // parentFragment is the navigation host, and its parent owns the controller.
            val navController = (parentFragment?.parentFragment as DeviceGuideCatspringAdjustFragment).navController
            LogUtil.d("navigationNext next id:{} args:{}", R.id.fg_device_guide_catspring_adjust_second,null)
            navController?.navigate(R.id.action_fg_device_guide_catspring_adjust_first_to_fg_device_guide_catspring_adjust_second)
        }
    }

    override fun isLoginInputPage(): Boolean {
        return true
    }
}
