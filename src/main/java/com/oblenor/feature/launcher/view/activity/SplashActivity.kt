/*
 * Runs the splash. onCreate shows SplashFragment, announces the splash on the bus, asks the
 * presenter for the launch ad, and schedules hideRunnable on the main-thread handler after the
 * cached display time. The presenter reports the ad through onLauncherAdsLoaded into nextPage,
 * which ignores it once hasLaunched is true. Returning to this activity runs hideRunnable again at
 * once, and onDestroy removes any pending run.
 */
package com.oblenor.feature.launcher.view.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import ads.AdsLauncherEntity
import app.base.BaseView
import app.support.CacheHolder
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.event.LauncherShowEvent
import com.oblenor.common.router.common.LauncherStation
import com.oblenor.feature.launcher.presenter.SplashPresenter
import com.oblenor.feature.launcher.view.fragment.SplashFragment
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.FragmentUtil
import com.oblenor.melvilia.R
import device.dialog.UiTask
import splash.SplashPresenterFactory

/**
 * 启动页: shows SplashFragment for the configured display time, then UiTask kind 15 moves on to
 * the launch ad, home or login.
 */
class SplashActivity : BaseCompatActivity(), BaseView {
    var launcherStation: LauncherStation? = null
    /** Launch ad delivered by the presenter; when set, the ad page comes before home or login. */
    var nextPage: AdsLauncherEntity? = null
    /**
     * Bound to the main looper, so hideRunnable runs on the UI thread whichever thread schedules
     * it.
     */
    val handler = Handler(Looper.getMainLooper())
    /** Ends the splash after the display time (afterPermissionCheck). */
    val hideRunnable: Runnable = UiTask(this, 15)
    var hasLaunched = false
    private var presenter: SplashPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_activity_fragment)
        launcherStation = LauncherStation()
        launcherStation?.parseIntent(intent)

        val fragment = SplashFragment()
        FragmentUtil.add(supportFragmentManager, fragment, R.id.fg_content)
        FragmentUtil.show(fragment)
        curFragment = fragment

        EventBus.get(LauncherShowEvent::class.java).onLauncherShow(this)

        // The cached ad reaches nextPage synchronously inside loadLauncherAds, before the timer
        // below is set.
        presenter = SplashPresenterFactory(this).invoke()
        presenter?.loadLauncherAds()

        // A stored value of 0 or less falls back to the default: a cached -5 posts after 1000 ms,
        // and a missing key also gives 1000.
        val showTime = CacheHolder.getDefaultCache().getLong("app_splash_show_time", DEFAULT_SHOW_TIME)
        LogUtil.d("splash showTime:{} from:{}", showTime, launcherStation?.from)
        handler.postDelayed(hideRunnable, if (showTime > 0) showTime else DEFAULT_SHOW_TIME)
    }

    /** Called by the presenter when the launch ad arrives; an ad that comes after the splash ended is dropped. */
    fun onLauncherAdsLoaded(entity: AdsLauncherEntity?) {
        LogUtil.d("onLauncherAdsLoaded:{} hasLaunched:{}", entity, hasLaunched)
        if (!hasLaunched) {
            nextPage = entity
        }
    }

    /** Back from the ad page: the ad is not shown twice, the next run goes on to home or login. */
    override fun onRestart() {
        super.onRestart()
        nextPage = null
        // Removing first keeps a still-pending delayed run from firing a second time after this
        // immediate one.
        handler.removeCallbacks(hideRunnable)
        handler.post(hideRunnable)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (curFragment?.onFragmentKeyDown(keyCode, event) == true) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        // Removed before super, so no queued run reaches the activity after it is destroyed.
        handler.removeCallbacks(hideRunnable)
        super.onDestroy()
    }

    companion object {
        /**
         * Display time in milliseconds, used when the cache has no value or a non-positive one.
         */
        const val DEFAULT_SHOW_TIME = 1000L
    }
}
