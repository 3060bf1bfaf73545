/*
 * Single-container activity: showFragment replaces whatever sits in fg_content and records it as
 * curFragment. The presenter is created once through a lazy delegate. The confirm step is added
 * only on a fresh start, and navigateToRevoke is the public way to the revoke step.
 */
package com.oblenor.feature.account.view.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.account.listener.ReleaseAccountPresenterProvider
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.feature.account.presenter.ReleaseAccountPresenter
import com.oblenor.feature.account.view.fragment.ReleaseConfirmFragment
import com.oblenor.feature.account.view.fragment.ReleaseRevokeFragment
import com.oblenor.melvilia.R
import views.ReleaseAccountView

/**
 * Account release: ReleaseConfirmFragment lists the conditions and confirms; once confirmed the
 * page turns to ReleaseRevokeFragment, where the pending release can be cancelled.
 */
class ReleaseAccountActivity : BaseCompatActivity(), ReleaseAccountView {

    val presenter: ReleaseAccountPresenter by lazy(ReleaseAccountPresenterProvider(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_activity_fragment)
        // Reading the lazy property creates the presenter here, before the first fragment is
        // added.
        presenter
        // After recreation, the fragment manager restores the fragment that was shown, which this
        // would otherwise replace with the confirm step again.
        if (savedInstanceState == null) {
            showFragment(ReleaseConfirmFragment(), false)
        }
    }

    /** animate: the confirm step slides out; false when the revoke page is the first one shown. */
    fun navigateToRevoke(animate: Boolean) {
        showFragment(ReleaseRevokeFragment(), animate)
    }

    private fun showFragment(fragment: Fragment, animate: Boolean) {
        val transaction = supportFragmentManager.beginTransaction()
        if (animate) {
            transaction.setCustomAnimations(R.anim.fragment_push_left_in, R.anim.fragment_push_left_out)
        }
        // No back stack is kept, so back leaves the activity. commitAllowingStateLoss doesn't
        // throw after state was saved, though such a change can be lost.
        transaction.replace(R.id.fg_content, fragment).commitAllowingStateLoss()
        if (fragment is com.oblenor.common.app.BaseCompatFragment) {
            // Set at once, even though the transaction itself is committed asynchronously.
            curFragment = fragment
        }
    }
}
