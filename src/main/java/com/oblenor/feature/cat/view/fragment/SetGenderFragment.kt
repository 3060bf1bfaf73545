/*
 * Presents three gender buttons that act as a single-choice group. After a choice, it waits one
 * second and then runs a NextPageRunnable on the main handler, built with the chosen ApiConstants
 * value and index 4. onClick updates the buttons' selected states and calls scheduleNextPage. At
 * most one runnable is pending at a time, and onPause and onDestroy remove it, so nothing fires
 * once the fragment is paused or destroyed.
 */
package com.oblenor.feature.cat.view.fragment

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import app.support.AppInfo
import cat.SetGenderClickListener
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.lib.log.LogUtil
import com.oblenor.melvilia.R
import device.holder.ApiConstants

class SetGenderFragment : BaseCompatFragment() {
    var maleButton: ImageButton? = null
    var femaleButton: ImageButton? = null
    var unknownButton: ImageButton? = null
    /**
     * Holds the runnable most recently posted by scheduleNextPage. The reference is kept after the
     * runnable runs or is removed, and calling removeCallbacks on it then has no effect.
     */
    var pendingNextPage: NextPageRunnable? = null
    private val clickListener = SetGenderClickListener(this)

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.cat_fragment_set_gender, null)
        maleButton = rootView.findViewById(R.id.ib_male)
        maleButton?.setOnClickListener(clickListener)
        femaleButton = rootView.findViewById(R.id.ib_female)
        femaleButton?.setOnClickListener(clickListener)
        unknownButton = rootView.findViewById(R.id.ib_unknown)
        unknownButton?.setOnClickListener(clickListener)
        return rootView
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        if (view?.id == R.id.ib_male) {
            // A tap on the button that is already selected does nothing, so it neither posts nor
            // restarts the delay.
            if (!maleButton?.isSelected!!) {
                femaleButton?.isSelected = false
                unknownButton?.isSelected = false
                maleButton?.isSelected = true
                scheduleNextPage(ApiConstants.MALE)
            }
        } else if (view?.id == R.id.ib_female) {
            if (!femaleButton?.isSelected!!) {
                maleButton?.isSelected = false
                unknownButton?.isSelected = false
                femaleButton?.isSelected = true
                scheduleNextPage(ApiConstants.FEMALE)
            }
        } else if (view?.id == R.id.ib_unknown) {
            if (!unknownButton?.isSelected!!) {
                femaleButton?.isSelected = false
                maleButton?.isSelected = false
                unknownButton?.isSelected = true
                scheduleNextPage(ApiConstants.UNKNOWN)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        pendingNextPage?.let { AppInfo.getMainHandler().removeCallbacks(it) }
    }

    override fun onPause() {
        super.onPause()
        // Pausing cancels the pending step, and nothing posts it again on resume. Since tapping
        // the selected button is ignored, the user must choose a different button to move on.
        pendingNextPage?.let { AppInfo.getMainHandler().removeCallbacks(it) }
    }

    fun scheduleNextPage(state: Int) {
        LogUtil.d("delayToNextPage:{}", state)
        val mainHandler: Handler = AppInfo.getMainHandler()
        // A later call removes the earlier post and posts a new runnable with its own state.
        pendingNextPage?.let { mainHandler.removeCallbacks(it) }
        // The state and the page index 4 are fixed when the runnable is built. Example: a female
        // tap posts NextPageRunnable(FEMALE, 4) to run 1000 ms later.
        pendingNextPage = NextPageRunnable(state, index = 4, this)
        mainHandler.postDelayed(pendingNextPage!!, 1000)
    }

    override fun isLoginInputPage(): Boolean {
        return true
    }

    companion object {
        private const val defaultIndex = 0
    }
}
