/*
 * Shows the ad page by adding AdsFragment to the shared fragment layout and making it the current
 * fragment, then announces on the bus that the launch ad is showing. Key presses go to that
 * fragment first.
 */
package com.oblenor.feature.launcher.view.activity

import android.os.Bundle
import android.view.KeyEvent
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.event.LauncherShowEvent
import com.oblenor.feature.launcher.view.fragment.AdsFragment
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.utils.FragmentUtil
import com.oblenor.melvilia.R

/**
 * 广告页: hosts AdsFragment, which counts down and then moves on to home or login.
 */
class AdsActivity : BaseCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_activity_fragment)
        val fragment = AdsFragment()
        FragmentUtil.add(supportFragmentManager, fragment, R.id.fg_content)
        FragmentUtil.show(fragment)
        curFragment = fragment
        EventBus.get(LauncherShowEvent::class.java).onLauncherAdShow(this)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // curFragment must be set in onCreate for the fragment to see keys; when the fragment
        // returns true, the activity's default key handling is skipped.
        if (curFragment?.onFragmentKeyDown(keyCode, event) == true) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
