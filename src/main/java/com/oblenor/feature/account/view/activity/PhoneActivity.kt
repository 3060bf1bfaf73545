/*
 * Hosts a navigation graph in fg_nav and keeps its front fragment in curFragment. Hardware and
 * toolbar back presses share one path. That path first posts a PostedAction and then pops the
 * graph one step. Only when nothing is left to pop does it either ask before leaving or fall back
 * to the base activity's back handling.
 */
package com.oblenor.feature.account.view.activity

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.constraintlayout.helper.widget.PostedAction
import app.account.listener.PhoneDialogListener
import app.dialog.ConfirmDialog2
import app.support.AppInfo
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.melvilia.R
import util.RequestCodes

/**
 * Phone entry and code check (InputPhoneFragment → VerifyPhoneFragment): login by phone, binding a
 * phone after a WeChat login, or changing the phone. The toolbar stays hidden until a fragment
 * shows it for a signed-in user who may skip binding; leaving then asks first.
 */
class PhoneActivity : BaseCompatActivity() {
    var navController: NavController? = null
    var toolbar: View? = null
    private var skipDialog: ConfirmDialog2? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.account_activity_phone)
        toolbar = findViewById(R.id.toolbar)
        // Hidden from the start, so the skip dialog below is reachable only after something makes
        // the toolbar visible.
        toolbar?.visibility = View.GONE
        // The cast fails if fg_nav doesn't hold a NavHostFragment.
        val navHost = supportFragmentManager.findFragmentById(R.id.fg_nav) as NavHostFragment
        navController = navHost.navController
        // curFragment follows the shown step, so dialogs and results reach the page in front.
        navHost.childFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                // Fragments of other classes leave curFragment unchanged, and with recursive
                // false, fragments nested inside a destination are never reported.
                if (f is BaseCompatFragment) {
                    curFragment = f
                }
            }
        }, false)
    }

    override fun onBackNavigationClick() {
        // Posted before any check, so it runs on the main loop after every back press, whichever
        // branch follows.
        AppInfo.getMainHandler().post(PostedAction(this, 22))
        // Any earlier step in the back stack is returned to first, and nothing else happens.
        if (navController?.navigateUp() == true) return
        // With the toolbar shown the user may leave without a phone; confirm re-checks the account
        // and lets it decide where to go.
        if (toolbar?.visibility == View.VISIBLE && curFragment is com.oblenor.feature.account.view.fragment.InputPhoneFragment) {
            // One dialog is kept and reused; its content, cancel button and listener are set again
            // on every show.
            if (skipDialog == null) {
                skipDialog = ConfirmDialog2(this)
            }
            skipDialog?.setContentRes(R.string.account_phone_change_subtitle)
            skipDialog?.showCancel = true
            skipDialog?.listener = PhoneDialogListener(this)
            skipDialog?.show()
            return
        }
        super.onBackNavigationClick()
    }

    override fun onBackPressed() {
        // Hardware back takes the same path as the toolbar's back button.
        onBackNavigationClick()
    }

    companion object {
        @JvmField
        val REQUEST_CODE = RequestCodes.PHONE_CODE
    }
}
