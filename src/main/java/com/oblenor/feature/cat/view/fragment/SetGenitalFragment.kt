/*
 * Follows the same one-second delayed step as the gender page, but with three buttons marked
 * through isActivated and a NextPageRunnable index of 5. onClick keeps exactly one button
 * activated and passes the matching ApiConstants value to scheduleNextPage. scheduleNextPage
 * replaces any pending runnable, and onPause and onDestroy remove it.
 */
package com.oblenor.feature.cat.view.fragment

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.support.AppInfo
import cat.SetGenitalClickListener
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.lib.log.LogUtil
import com.oblenor.melvilia.R
import device.holder.ApiConstants

class SetGenitalFragment : BaseCompatFragment() {
    var noneButton: Button? = null
    var hasButton: Button? = null
    var unknownButton: Button? = null
    var pendingNextPage: NextPageRunnable? = null
    private val clickListener = SetGenitalClickListener(fragment = this)

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.cat_fragment_set_genital, null)
        noneButton = rootView.findViewById(R.id.btn_none)
        noneButton?.setOnClickListener(clickListener)
        hasButton = rootView.findViewById(R.id.btn_has)
        hasButton?.setOnClickListener(clickListener)
        unknownButton = rootView.findViewById(R.id.btn_unknown)
        unknownButton?.setOnClickListener(clickListener)
        return rootView
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        if (view?.id == R.id.btn_none) {
            // The none button schedules only when it was not already activated.
            if (!noneButton?.isActivated!!) {
                hasButton?.isActivated = false
                unknownButton?.isActivated = false
                noneButton?.isActivated = true
                scheduleNextPage(ApiConstants.NONE)
            }
        } else if (view?.id == R.id.btn_has) {
            if (!hasButton?.isActivated!!) {
                noneButton?.isActivated = false
                unknownButton?.isActivated = false
                hasButton?.isActivated = true
            }
            // Unlike none, the has and unknown buttons schedule on every tap, so tapping an
            // already active one again restarts the one-second delay.
            scheduleNextPage(ApiConstants.HAS)
        } else if (view?.id == R.id.btn_unknown) {
            if (!unknownButton?.isActivated!!) {
                noneButton?.isActivated = false
                hasButton?.isActivated = false
                unknownButton?.isActivated = true
            }
            scheduleNextPage(ApiConstants.UNKNOWN)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        pendingNextPage?.let { AppInfo.getMainHandler().removeCallbacks(it) }
    }

    override fun onPause() {
        super.onPause()
        // Pausing removes the pending step. A later tap on has or unknown posts a new one even if
        // that button is still active, but none does not.
        pendingNextPage?.let { AppInfo.getMainHandler().removeCallbacks(it) }
    }

    fun scheduleNextPage(state: Int) {
        LogUtil.d("delayToNextPage state:{}", state)
        val mainHandler: Handler = AppInfo.getMainHandler()
        // A later call removes the earlier post and posts a new runnable with its own state.
        pendingNextPage?.let { mainHandler.removeCallbacks(it) }
        // Index 5 here, against 4 on the gender page, with NONE, HAS or UNKNOWN as the state.
        pendingNextPage = NextPageRunnable(state, index = 5, this)
        mainHandler.postDelayed(pendingNextPage!!, 1000)
    }

    override fun isLoginInputPage(): Boolean {
        return true
    }

    companion object {
        private const val defaultIndex = 0
    }
}
