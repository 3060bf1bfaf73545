/*
 * Shows the revoke step of an account release: the revoke button, routed through the base class's
 * shared click listener, shows a toast and then asks a lazily built ReleaseRevokePresenter to
 * revoke the cancellation.
 */
package com.oblenor.feature.account.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.account.dialog.ReleaseRevokePresenterFactory
import views.ReleaseRevokeView
import app.support.ToastHelper
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.feature.account.presenter.ReleaseRevokePresenter
import com.oblenor.melvilia.R

class ReleaseRevokeFragment : BaseCompatFragment(), ReleaseRevokeView {

    val presenter: ReleaseRevokePresenter by lazy(ReleaseRevokePresenterFactory(this))

    override fun createContentView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.account_fragment_release_revoke, null)

        root?.findViewById<Button>(R.id.btn_revoke)?.setOnClickListener(topBarClickListener)
        return root
    }

    override fun notifyVisibleToUserChanged(visibleToUser: Boolean) {
        super.notifyVisibleToUserChanged(visibleToUser)
    }

    override fun onClick(view: View?) {
        super.onClick(view)

        // The toast is shown before revokeAccountCancel is called, so it appears whatever the
        // request's outcome.
        if (view?.id == R.id.btn_revoke) {
            //取消
            ToastHelper.showShortToastRes(
                R.string.account_release_revoke_toast_content
            )

            presenter.revokeAccountCancel()

        }
    }
}
