/*
 * Shows the static splash layout and returns true for the back key before the base key handling is
 * reached, so back does not dismiss the splash.
 */
package com.oblenor.feature.launcher.view.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.melvilia.R

/**
 * 开屏页
 *
 */
class SplashFragment : BaseCompatFragment() {
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.launcher_activity_splash, null)
    }

    override fun onFragmentKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onFragmentKeyDown(keyCode, event)
    }
}
