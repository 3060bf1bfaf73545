/*
 * Hosts a nested navigation graph for the clean-mode steps and keeps the top bar's back button in
 * step with it. createContentView gets the NavController from the fg_internal_nav view, and
 * onWindowFirstShow stores the back button and hides it. onBackNavigationClick and navigationNext
 * move through the inner graph and update that button's visibility.
 */
package com.oblenor.feature.device.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.NavController
import androidx.navigation.Navigation

import app.support.AppInfo

import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.lib.log.LogUtil
import com.oblenor.melvilia.R

class DeviceGuideU11SelectClearModeFragment : BaseCompatFragment() {
    /**
     * Assigned only in onWindowFirstShow. navigationNext checks isInitialized because it can run
     * before that point.
     */
    private lateinit var toolbarLeftButton: View
    private lateinit var navController: NavController

    override fun createContentView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val contentView = inflater.inflate(
            R.layout.fragment_device_guide_u11_kitten, parent, false
        )
        val internalNavView = contentView.findViewById<View>(R.id.fg_internal_nav)
        // Navigation.findNavController throws if fg_internal_nav has no NavController, so the
        // layout must provide a navigation host there.
        navController = Navigation.findNavController(internalNavView)
        return contentView
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        val topBar = rootView
        toolbarLeftButton = topBar.findViewById<View>(R.id.ui_topbar_item_left_back)
        toolbarLeftButton.setVisibility(View.INVISIBLE)
    }

    /**
     * Always marks this page as a login input page.
     */
    override fun isLoginInputPage(): Boolean {
        return true
    }

    /**
     * Back pops the inner navigation first. When nothing is left to pop, AppInfo.ensureApp is
     * called instead. The back button is then shown on every inner destination except
     * fg_device_guide_catta_clean_first.
     */
    override fun onBackNavigationClick() {
        LogUtil.d("onBackNavigationClick")
        if (!navController.navigateUp()) {
            AppInfo.ensureApp()
        }
        if (navController.currentDestination != null && navController.currentDestination?.id != R.id.fg_device_guide_catta_clean_first) {
            toolbarLeftButton.setVisibility(View.VISIBLE)
        } else {
            toolbarLeftButton.setVisibility(View.INVISIBLE)
        }
    }

    /** Same as DeviceGuideCattaSettingCleanFragment.navigationNext: shows back and runs the action. */
    fun navigationNext(id: Int, args: Bundle?, actionId: Int) {
        // id is only logged. Navigation uses actionId, and args go to the destination.
        LogUtil.d("navigationNext next id:{} args:{}", id, args)
        if (::toolbarLeftButton.isInitialized) {
            toolbarLeftButton.visibility = View.VISIBLE
        }
        navController.navigate(actionId, args)
    }

    override fun getTitleResId() = R.string.device_guide_catta_clean_title
}
