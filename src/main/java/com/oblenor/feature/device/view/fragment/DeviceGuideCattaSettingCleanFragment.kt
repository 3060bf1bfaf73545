/*
 * Hosts the inner navigation graph of the Catta clean-setting guide, and its child pages call it
 * to move forward and back. navController is bound when the view is created, but toolbarLeftButton
 * is bound only in onWindowFirstShow. The back button therefore starts hidden and is shown once
 * navigationNext moves past the first page.
 */
package com.oblenor.feature.device.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.lib.log.LogUtil
import com.oblenor.melvilia.R
import app.support.AppInfo

class DeviceGuideCattaSettingCleanFragment : BaseCompatFragment() {

    lateinit var navController: NavController
    lateinit var toolbarLeftButton: View

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView: View = inflater.inflate(
            R.layout.device_fragment_guide_catta_setting_clean,
            container,
            false
        )
        val fgInternalNav: View = rootView.findViewById(R.id.fg_internal_nav)
        navController = Navigation.findNavController(fgInternalNav)
        return rootView
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        // onBackNavigationClick reads this field without an initialization check, so it must not
        // run before this method.
        toolbarLeftButton = rootView.findViewById(R.id.ui_topbar_item_left_back)
        toolbarLeftButton.visibility = View.INVISIBLE
    }

    override fun getTitleResId(): Int {
        return R.string.device_guide_catta_clean_title
    }

    override fun onBackNavigationClick() {
        LogUtil.d("onBackNavigationClick")
        // When the inner graph cannot go up any further, AppInfo.ensureApp() is called.
        if (!navController.navigateUp()) {
            AppInfo.ensureApp()
        }
        // Example: going up from clean_second to clean_first hides the back button again; from a
        // deeper page it stays visible.
        if (navController.currentDestination == null || navController.currentDestination.let { it?.id } == R.id.fg_device_guide_catta_clean_first) {
            toolbarLeftButton.visibility = View.INVISIBLE
        } else {
            toolbarLeftButton.visibility = View.VISIBLE
        }
    }

    /**
     * Only actionId drives navigation; id and args are just logged.
     */
    fun navigationNext(id: Int, args: Bundle?, actionId: Int) {
        LogUtil.d("navigationNext next id:{} args:{}", id, args)
        if (::toolbarLeftButton.isInitialized) {
            toolbarLeftButton.visibility = View.VISIBLE
        }
        navController.navigate(actionId)
    }

    override fun isLoginInputPage(): Boolean {
        return true
    }

}
