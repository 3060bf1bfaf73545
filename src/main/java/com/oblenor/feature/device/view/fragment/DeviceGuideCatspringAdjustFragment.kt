/*
 * Container page for the adjust flow: its layout holds an internal navigation host. The controller
 * found for that host is kept in the public navController so child pages can move between the
 * adjust steps. When first shown, the page keeps the screen on and hides the top bar back button.
 */
package com.oblenor.feature.device.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.melvilia.R

class DeviceGuideCatspringAdjustFragment: BaseCompatFragment() {

    /**
     * Set in createContentView and null until then, so child pages must read it after this view is
     * created.
     */
    var navController: NavController ?= null
    private var backButton: View ?= null

    override fun getTitleResId(): Int {
        return R.string.device_guide_catspring_adjust_title
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.device_fragment_guide_catspring_adjust, container, false)
        val navHostFragment: View = view.findViewById(R.id.fg_internal_nav)
        navController = Navigation.findNavController(navHostFragment)
        return view
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        backButton = rootView.findViewById(R.id.ui_topbar_item_left_back)
        backButton?.visibility = View.INVISIBLE
    }

    override fun isLoginInputPage(): Boolean {
        return true
    }
}
