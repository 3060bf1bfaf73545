/*
 * Hosts the login flow in a navigation graph inside fg_nav and reports on the event bus that the
 * login page is shown.
 */
package com.oblenor.feature.account.view.activity

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.event.ApplicationEvent
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.utils.ActivityUtil
import com.oblenor.lib.utils.KeyboardUtil
import com.oblenor.melvilia.R

class LoginActivity : BaseCompatActivity() {

    var navController: NavController? = null

    /**
     * Back first pops the navigation stack; only when nothing can be popped are the keyboard
     * hidden and the default back handling run.
     */
    override fun onBackNavigationClick() {
        if (navController?.navigateUp() == true) return

        KeyboardUtil.hideSoftInput(this)
        super.onBackNavigationClick()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.account_activity_login)
        navController = Navigation.findNavController(this, R.id.fg_nav)
        EventBus.get(ApplicationEvent::class.java).onLoginPageShow()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Only gaining focus is reported to ActivityUtil.
        if (hasFocus) {
            ActivityUtil.onWindowFocused(this)
        }
    }
}
