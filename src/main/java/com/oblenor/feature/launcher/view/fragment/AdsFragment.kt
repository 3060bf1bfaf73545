/*
 * Shows a launcher ad with a skip countdown, then sends the user to the home route when a session
 * is logged in and to the login route otherwise. createContentView registers the fragment on
 * EventBus, and the ad arrives through onAdsLauncherShow. When the fragment becomes visible, a
 * stored ad starts countdown; without one, the app is prepared and toNextPage runs at once.
 * countdown reposts countdownTask on handler every second while time is left, and each visibility
 * change or navigation first removes any pending post. The jumped flag makes the first toNextPage
 * navigate and any later one finish the activity.
 */
package com.oblenor.feature.launcher.view.fragment

import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import ads.AdsLauncherEntity
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.common.router.common.LauncherStation
import com.oblenor.feature.launcher.event.LauncherAdsEvent
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import session.UserSession
import app.image2.ImageLoader
import app.image2.ImageSource
import com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888
import app.routes.AccountRoutes
import app.routes.HomeRoutes
import app.routes.RouteResolver
import app.support.AppInfo
import timer.CountdownTask

/**
 * 广告页
 *
 */
class AdsFragment : BaseCompatFragment(), LauncherAdsEvent {
    /**
     * Set by the first toNextPage; after that, toNextPage finishes the activity instead of
     * navigating again.
     */
    private var jumped = false
    /**
     * Built from the hosting activity's intent; its jumpStation is handed on to the home route.
     */
    private var launcherStation: LauncherStation? = null
    private var adsImageView: ImageView? = null
    private var jumpTextView: TextView? = null
    private var adsEntity: AdsLauncherEntity? = null
    /**
     * Seconds left on the skip label, taken from the ad's duration and lowered by each countdown
     * call.
     */
    private var durationSecond: Long = 0
    /**
     * Bound to the looper of the thread that creates the fragment; it carries the one-second
     * countdown posts.
     */
    private val handler = Handler()
    private val countdownTask = CountdownTask(this)

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.launcher_fragment_ads, null)
        adsImageView = rootView.findViewById(R.id.iv_ads)
        jumpTextView = rootView.findViewById(R.id.tv_jump)

        adsImageView?.setOnClickListener(topBarClickListener)
        jumpTextView?.setOnClickListener(topBarClickListener)

        val intent = activity?.intent
        launcherStation = LauncherStation()
        launcherStation?.parseIntent(intent)

        EventBus.register(this)
        return rootView
    }

    override fun notifyVisibleToUserChanged(visibleToUser: Boolean) {
        super.notifyVisibleToUserChanged(visibleToUser)

        // 确保清除现有Runnable
        handler.removeCallbacks(countdownTask)

        // Without an ad there is nothing to count down, so the app is set up and the user moves on
        // immediately.
        if (visibleToUser) {
            if (adsEntity != null) {
                countdown()
            } else {
                AppInfo.ensureApp()
                toNextPage()
            }
        }
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
    }

    override fun onAdsLauncherShow(entity: AdsLauncherEntity) {
        LogUtil.d("onAdsLauncherShow:{}", entity)

        adsEntity = entity
        durationSecond = entity.getDuration()

        if(adsImageView != null) {
            ImageLoader.fromFragment(this)
                .load(ImageSource(entity.getImage()?.getUrl()).resolveSource())
                .withDecodeFormat(PREFER_ARGB_8888)
                .skipMemoryCache(false)
                .placeholder(R.color.colorWhite)
                .centerCrop()
                .into(adsImageView!!)
        }
    }

    override fun onFragmentKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true without calling super keeps the back key from the base handling, so
            // back does not leave the ad page.
            return true
        }

        return super.onFragmentKeyDown(keyCode, event)
    }

    override fun onClick(v: View?) {
        super.onClick(v)

        // A tap on the ad acts only for a logged-in session: it opens home and then, when the ad
        // has a link, the route resolved from it. The jumped flag stays unset on this path.
        if (v?.id == R.id.iv_ads && UserSession.isLoggedIn()) {
            HomeRoutes.homeStation().start(-1, this)
            if (adsEntity != null && !StringUtils.isEmpty(adsEntity!!.getLink())) {
                RouteResolver.toStation(adsEntity!!.getLink()).start(-1, this)
            }
        } else if (v?.id == R.id.tv_jump) {
            toNextPage()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacks(countdownTask)
        EventBus.removeSticky(LauncherAdsEvent::class.java)
    }

    /**
     * The duration is lowered before it is tested. Starting from 3, the calls show (2), then (1),
     * and the third call navigates. A duration of 1 or less navigates on the first call.
     */
    fun countdown() {
        LogUtil.d("doNext durationSecond:{}", durationSecond)
        if (--durationSecond > 0L) {
            jumpTextView?.text = "${StringUtils.getString(R.string.skip, null)}($durationSecond)"
            handler.postDelayed(countdownTask, 1000L)
        } else {
            toNextPage()
        }
    }

    /**
     * Clears the pending countdown first, so a later tick cannot reach this method again after a
     * skip tap or a visibility change.
     */
    fun toNextPage() {
        LogUtil.d("toNextPage jumped:{}", jumped)

        // 确保清除现有Runnable
        handler.removeCallbacks(countdownTask)

        if (jumped) {
            activity?.let {
                if(!it.isFinishing) {
                    it.finish()
                }
            }
        } else {
            if (UserSession.isLoggedIn()) {
                LogUtil.d("toHomePage")
                val nextStation = HomeRoutes.homeStation()
                // Only the logged-in path passes on the intent's jumpStation; the login route gets
                // none.
                nextStation.jumpStation = launcherStation?.jumpStation
                nextStation.startAnimal = 8
                nextStation.backAnimal = 8
                nextStation.setNewTaskFlags()
                nextStation.start(-1, this)
            } else {
                LogUtil.d("toLoginPage")
                val nextStation = AccountRoutes.loginStation()
                nextStation.startAnimal = 8
                nextStation.backAnimal = 8
                nextStation.setNewTaskFlags()
                nextStation.start(-1, this)
            }

            jumped = true
        }
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}
