/*
 * Runs the home screen. A bottom bar of device, mall and mine tabs, plus an activity slot that can
 * take the mall tab's place, switches between fragments that are cached and shown in one
 * container. Each intent is parsed into a HomeStation whose path, tab name or device ids choose a
 * tab or open a device page. updateNavState then redraws checks, icons and mall badges from
 * currentTab and mallInfo. A HomePresenter built in onCreate reloads data on first show, on focus
 * and on return to foreground, and companion helpers place the first-run guide overlay around an
 * anchor view.
 */
package com.oblenor.feature.home.view.activity

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.base.BaseView
import app.callback.GuideClickListener
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
import com.google.android.material.navigation.NavigationBarView
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.entity.TypedFile
import com.oblenor.common.entity.VersionCheck
import com.oblenor.common.event.CacheEvent
import com.oblenor.common.event.FeedbackMessageEvent
import com.oblenor.common.event.HomeGuideEvent
import com.oblenor.common.event.HomePageShowEvent
import com.oblenor.common.router.BaseStation
import com.oblenor.common.router.home.HomeStation
import com.oblenor.common.widget.guide.GuideHighlight
import com.oblenor.common.widget.guide.GuideOverlay
import com.oblenor.common.widget.guide.GuideShape
import com.oblenor.common.widget.guide.GuideStep
import com.oblenor.common.widget.guide.GuideView
import com.oblenor.common.widget.guide.HighlightOptionsBuilder
import com.oblenor.feature.home.presenter.HomePresenter
import com.oblenor.feature.home.view.fragment.MineFragment
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ActivityRegistry
import com.oblenor.lib.utils.ActivityUtil
import com.oblenor.lib.utils.AppStatusListener
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.lib.utils.FragmentUtil
import com.oblenor.lib.utils.ReflectUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import manager.DeviceManager
import app.dialog2.AdsDialog
import app.dialog2.UpgradeDialog
import home.HomeRunnable
import app.image2.ImageLoader
import app.home.entity.MallIcon
import app.image.loader.DualSourceStore
import app.image.loader.MinePageRepository
import app.routes.AccountRoutes
import app.routes.DeviceRoutes
import session.UserSession
import app.core.HomeTagConfigRepository
import app.core.AppComponents
import app.support.AppInfo
import app.support.CacheHolder
import app.support.CacheManager
import app.support.DateUtil

class HomeActivity :
    BaseCompatActivity(),
    NavigationBarView.OnItemSelectedListener,
    FeedbackMessageEvent,
    BaseView,
    AppStatusListener,
    HomeGuideEvent,
    DefaultHardwareBackBtnHandler {
    /**
     * Badge dot on the mine tab; it is public so that code outside this class can show or hide it.
     */
    var mineDot: ImageView? = null
    private var mallDot: ImageView? = null
    private var mallText: TextView? = null
    private var activityLayout: FrameLayout? = null
    private var activityIcon: ImageView? = null
    var presenter: HomePresenter? = null
    private var upgradeDialog: UpgradeDialog? = null
    var loadingDialog3: AdsDialog? = null
    /**
     * The station parsed in onCreate. It is kept so that onWindowFirstShow can start its non-home
     * jumpStation once the window is visible.
     */
    private var pendingStation: HomeStation? = null
    /**
     * One of TAB_HOME (0), TAB_MALL (1), TAB_MINE (2) or TAB_CAT (3). onClick and handleStation
     * write it, and updateNavState reads it to set the checked state of each tab.
     */
    var currentTab: Int = 0
    /**
     * Server-provided mall tab configuration. While it is null or expired, the mall tab falls back
     * to the bundled drawables.
     */
    var mallInfo: MallIcon? = null

    var guideShown = false
    var guideHelper: GuideView? = null
    var guidePending = false
    var guideController: GuideOverlay? = null

    private var deviceLayout: ConstraintLayout? = null // 底部 Tab-- 3 个布局
    private var mallLayout: ConstraintLayout? = null
    private var mineLayout: ConstraintLayout? = null
    private var deviceCheck: CheckBox? = null // -- 底部Tab -- 3 个选中图标
    private var mallCheck: CheckBox? = null
    private var mineCheck: CheckBox? = null
    private var deviceIcon: ImageView? = null
    private var mallIcon: ImageView? = null
    private var mineIcon: ImageView? = null
    /**
     * The map is keyed by nav id, such as R.id.home_nav_home. showFragment fills it lazily, so
     * each tab's fragment is created at most once per map.
     */
    private val fragments = HashMap<Int, Fragment>(3) // -- 缓存 -- 3 个 Fragment
    /**
     * The nav id that was last passed to showFragment, even when no fragment could be created for
     * it.
     */
    var currentNavId = R.id.home_nav_device
    private val TAB_MALL = 1
    private val TAB_MINE = 2
    private val TAB_CAT = 3

    /**
     * Syncs the three CheckBoxes to tab, then paints the home, mine and mall icons and finally
     * shows the matching fragment. TAB_CAT (3) checks none of the boxes and, because of the
     * branches at the end, does not switch fragments.
     */
    fun updateNavState(tab: Int) {
        LogUtil.d("TimeTools.getWeeOfToday() is {}", DateUtil.getStartOfToday())
        deviceCheck?.isChecked = (tab == TAB_HOME)
        mallCheck?.isChecked = (tab == TAB_MALL)
        mineCheck?.isChecked = (tab == TAB_MINE)
        deviceIcon?.setImageResource(if (deviceCheck?.isChecked == true) R.drawable.navicon_home_checked else R.drawable.navicon_home_unchecked)
        mineIcon?.setImageResource(if (mineCheck?.isChecked == true) R.drawable.navicon_person_checked else R.drawable.navicon_person_unchecked)

        // The mall branch is used only while mall.expireTs is later than the adjusted current time
        // in seconds. For example, with expireTs 1000, a now of 999 uses the server icons, but a
        // now of 1000 uses defaultDrawable and leaves badge and layout visibility as they were.
        val mall = mallInfo
        val defaultDrawable = if (mallCheck?.isChecked == true) R.drawable.navicon_mall_checked else R.drawable.navicon_mall_unchecked

        if (mall != null && mall.expireTs > DateUtil.getAdjustedSeconds()) {
            LogUtil.d("mallIcon is {}, hasBadge is {}", mall, mall.hasUnreadBadge())
            if (!StringUtils.isEmpty(mall.title)) {
                mallCheck?.text = StringUtils.getString(R.string.home_nav_menu_mall, null)
            }
            // Type 1 keeps the normal mall tab. If the server marked the normal icon as changed,
            // that same icon is loaded whether or not the tab is checked; otherwise the local
            // checked or unchecked drawable is used.
            if (mall.type == 1) {
                activityLayout?.visibility = View.GONE
                mallLayout?.visibility = View.VISIBLE

                // Badge priority: an image URL shows mallDot as a picture, otherwise non-empty
                // text shows mallText, and otherwise both are hidden. Type 3 below repeats the
                // same rule.
                if (mall.hasUnreadBadge()) {
                    if (!StringUtils.isEmpty(mall.badge?.getMedia()?.getUrl())) {
                        mallDot?.visibility = View.VISIBLE
                        mallText?.visibility = View.GONE
                        loadMallImage(mall.badge?.getMedia()!!, mallDot!!)
                    } else {
                        val text = mall.badge?.getText()
                        if (!StringUtils.isEmpty(text)) {
                            mallText?.text = text
                            mallDot?.visibility = View.GONE
                            mallText?.visibility = View.VISIBLE
                        } else {
                            mallDot?.visibility = View.GONE
                            mallText?.visibility = View.GONE
                        }
                    }
                } else {
                    mallDot?.visibility = View.GONE
                    mallText?.visibility = View.GONE
                }

                if (mallCheck?.isChecked == true) {
                    if (mall.hasNormalIconChanged()) {
                        loadMallImage(mall.normalIcon!!, mallIcon!!)
                    } else {
                        mallIcon?.setImageResource(R.drawable.navicon_mall_checked)
                    }
                } else {
                    if (mall.hasNormalIconChanged()) {
                        loadMallImage(mall.normalIcon!!, mallIcon!!)
                    } else {
                        mallIcon?.setImageResource(R.drawable.navicon_mall_unchecked)
                    }
                }
            } else if (mall.type == 2) {
                if (!StringUtils.isEmpty(mall.normalIcon?.getUrl())) {
                    activityLayout?.visibility = View.VISIBLE
                    mallLayout?.visibility = View.INVISIBLE
                    loadMallImage(mall.normalIcon!!, activityIcon!!)
                } else {
                    activityLayout?.visibility = View.GONE
                    mallLayout?.visibility = View.VISIBLE
                    mallIcon?.setImageResource(R.drawable.navicon_mall_checked)
                }
            } else if (mall.type == 3) {
                if (!StringUtils.isEmpty(mall.title)) {
                    mallCheck?.text = mall.title
                }

                activityLayout?.visibility = View.GONE
                mallLayout?.visibility = View.VISIBLE

                if (mallCheck?.isChecked == true) {
                    if (StringUtils.isEmpty(mall.selectedIcon?.getUrl())) {
                        mallIcon?.setImageResource(R.drawable.navicon_mall_checked)
                    } else {
                        loadMallImage(mall.selectedIcon!!, mallIcon!!)
                    }
                } else {
                    if (StringUtils.isEmpty(mall.normalIcon?.getUrl())) {
                        mallIcon?.setImageResource(R.drawable.navicon_mall_unchecked)
                    } else {
                        loadMallImage(mall.normalIcon!!, mallIcon!!)
                    }
                }

                if (mall.hasUnreadBadge()) {
                    if (!StringUtils.isEmpty(mall.badge?.getMedia()?.getUrl())) {
                        mallDot?.visibility = View.VISIBLE
                        mallText?.visibility = View.GONE
                        loadMallImage(mall.badge?.getMedia()!!, mallDot!!)
                    } else {
                        val text = mall.badge?.getText()
                        if (!StringUtils.isEmpty(text)) {
                            mallText?.text = text
                            mallDot?.visibility = View.GONE
                            mallText?.visibility = View.VISIBLE
                        } else {
                            mallDot?.visibility = View.GONE
                            mallText?.visibility = View.GONE
                        }
                    }
                } else {
                    mallDot?.visibility = View.GONE
                    mallText?.visibility = View.GONE
                }
            }
        } else {
            mallIcon?.setImageResource(defaultDrawable)
        }

        // This runs after every redraw. Showing a tab that is already cached only re-applies show
        // and hide, so calling it again from handleStation is harmless.
        if (tab == TAB_HOME) {
            selectTab(R.id.home_nav_home)
            // Refreshes the mine data whenever the home tab is drawn. During onCreate, presenter
            // is still null here, so the call is skipped.
            presenter?.getMineListItem()
        } else if (tab == TAB_MALL) {
            selectTab(R.id.home_nav_mall)
        } else if (tab == TAB_MINE) {
            selectTab(R.id.home_nav_mine)
        }
    }

    // Builds a single-highlight guide step around the given view
    fun createGuideStep(view: View?, isLast: Boolean): GuideStep {
        // The step can be cancelled, has no dismiss view ids and uses home_guide_layout. Clicks on
        // the highlight go to a GuideClickListener that is told whether this is the last step.
        val optionsBuilder = HighlightOptionsBuilder()
        val clickListener = GuideClickListener(1, this, isLast)
        val options = optionsBuilder.options
        options.onClickListener = clickListener
        val step = GuideStep()
        val highlight = GuideHighlight(view, GuideShape.RECTANGLE, 0, 0)
        highlight.options = options
        step.highlights.add(highlight)
        step.cancelable = true
        val dismissViewIds = IntArray(0)
        step.layoutRes = R.layout.home_guide_layout
        step.dismissViewIds = dismissViewIds
        step.layoutListener = androidx.core.view.inputmethod.CallbackRouter(this, 29)
        return step
    }

    /**
     * Tab clicks only change currentTab when the tab differs, but updateNavState runs on every
     * click, so tapping the current tab still redraws the bar.
     */
    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.home_bottom_device -> if (currentTab != TAB_HOME) {
                currentTab = TAB_HOME
            }

            R.id.home_bottom_mall -> if (currentTab != TAB_MALL) {
                currentTab = TAB_MALL
                // Opening the mall tab consumes its badge. For type 1, the current normal icon is
                // also cached, which feeds hasNormalIconChanged on later redraws. Type 2 has no
                // badge handling here.
                val mall = mallInfo
                mall?.apply {
                    if (mall.type == 1) {
                        mall.markBadgeRead()
                        mall.cacheNormalIcon()
                    } else if (mall.type == 3) {
                        mall.markBadgeRead()
                    }
                }
            }

            R.id.home_bottom_mine -> if (currentTab != TAB_MINE) {
                currentTab = TAB_MINE
            }

            // The activity slot that replaces the mall tab for type 2 maps to the same TAB_MALL
            // index.
            R.id.home_bottom_activity -> if (currentTab != TAB_MALL) {
                currentTab = TAB_MALL
            }
        }
        updateNavState(currentTab)
    }

    /**
     * Loads a remote TypedFile into target and does nothing while the activity is finishing. A
     * "gif" extension is decoded as an animated GIF, and any other extension as a bitmap, with a
     * file strategy keyed by the same URL.
     */
    private fun loadMallImage(typedFile: TypedFile, target: ImageView) {
        if (isFinishing) {
            return
        }
        if ("gif" == typedFile.getExt()) {
            ImageLoader.fromFragmentActivity(this)
                .asGif()
                .applyFileStrategy(typedFile.getUrl())
                .load(typedFile.getUrl())
                .into(target)
        } else {
            ImageLoader.fromFragmentActivity(this)
                .asBitmap()
                .load(typedFile.getUrl())
                .applyFileStrategy(typedFile.getUrl())
                .into(target)
        }
    }


    override fun hideLoading() {
        LogUtil.d("hideLoading")
        dismissLoading()
    }

    override fun showLoading() {
        LogUtil.d("showLoading")
        showLoadingDialog()
    }


    /**
     * Resolution order: a known path wins, then a known tab name, then a device deep link, and
     * otherwise the home tab. For example, path "router/home/mine" sets currentTab to 2, and
     * updateNavState(2) then checks the mine box.
     */
    private fun handleStation(station: HomeStation) {
        run handle@{
            when (station.path) {
                "router/home/mall" -> {
                    selectTab(R.id.home_nav_mall)
                    currentTab = TAB_MALL
                    return@handle
                }

                "router/home/mine" -> {
                    selectTab(R.id.home_nav_mine)
                    currentTab = TAB_MINE
                    return@handle
                }

                "router/home/cat" -> {
                    selectTab(R.id.home_nav_cat)
                    currentTab = TAB_CAT
                    return@handle
                }
            }

            when (station.tab) {
                "mall" -> {
                    selectTab(R.id.home_nav_mall)
                    currentTab = TAB_MALL
                    return@handle
                }

                "mine" -> {
                    selectTab(R.id.home_nav_mine)
                    currentTab = TAB_MINE
                    return@handle
                }

                "cat" -> {
                    selectTab(R.id.home_nav_cat)
                    currentTab = TAB_CAT
                    return@handle
                }

                else -> {}
            }

            // Both ids must be positive. The device becomes current and its info page opens on
            // top, while currentTab and the visible fragment stay as they were.
            if (station.deviceId > 0 && station.groupId > 0) {
                DeviceManager.getInstance().setCurrentDevice(station.deviceId, station.groupId)
                //跳转设备详情页
                val infoStation = DeviceRoutes.infoStation()
                infoStation.deviceId = station.deviceId
                infoStation.groupId = station.groupId
                infoStation.start(this)
            } else {
                // Only the home fallback registers this activity for app foreground and background
                // callbacks, keyed by the activity itself, so repeated calls replace the entry.
                ActivityRegistry.instance.statusListeners[this] = this
                selectTab(R.id.home_nav_home)
                currentTab = TAB_HOME
            }
        }

        updateNavState(currentTab)
    }

    /**
     * Shows the fragment for navId and hides all other cached ones. Creation uses reflection for
     * the home, cat and mall fragments and direct construction for MineFragment.
     */
    private fun showFragment(navId: Int) {
        var fragment = fragments[navId]
        currentNavId = navId
        if (fragment == null) {
            if (navId == R.id.home_nav_home) {
                val createObject =
                    ReflectUtil.forName("com.oblenor.feature.device.view.fragment.DeviceHomeFragment")
                        .newInstance()
                fragment = createObject.value as Fragment
            } else if (navId == R.id.home_nav_cat) {
                val createObject =
                    ReflectUtil.forName("com.oblenor.feature.home.view.fragment.CatInfoFragment")
                        .newInstance()
                fragment = createObject.value as Fragment
            } else if (navId == R.id.home_nav_mall) {
                val createObject =
                    ReflectUtil.forName("com.oblenor.feature.trade.view.fragment.MallFragment")
                        .newInstance()
                fragment = createObject.value as Fragment
            } else if (navId == R.id.home_nav_mine) fragment = MineFragment()
            // A new fragment is added to fg_content before it is stored. An id outside the four
            // known ones leaves fragment null, and the method returns after updating currentNavId.
            if (fragment != null) {
                FragmentUtil.add(supportFragmentManager, fragment, R.id.fg_content)
            }
        }
        // The list collects every cached fragment under another key. It is built before the new
        // fragment is stored, so it never contains the target.
        val list = ArrayList<Fragment>(2)
        for ((key, value) in fragments.entries) {
            if (key != navId) {
                list.add(value)
            }
        }
        if (fragment == null) {
            return
        }
        fragments[navId] = fragment
        LogUtil.d("fragment:{}", fragment)
        for (f in list) {
            FragmentUtil.setHidden(f, f != fragment)
        }
        FragmentUtil.showHide(fragment.fragmentManager, 1 shl 3, fragment, *list.toTypedArray())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a process or config recreation, the fragment manager already holds restored
        // fragments while the fragments map is empty. All restored fragments are passed to
        // showHide with no fragment to show.
        if (savedInstanceState != null) {
            val existing = supportFragmentManager.getFragments()
            FragmentUtil.showHide(
                supportFragmentManager,
                1 shl 5,
                null,
                *(if (existing == null || existing.isEmpty()) emptyList() else existing).toTypedArray<Fragment>()
            )
        }

        setContentView(R.layout.home_activity_main)
        deviceLayout = findViewById(R.id.home_bottom_device)
        mallLayout = findViewById(R.id.home_bottom_mall)
        mineLayout = findViewById(R.id.home_bottom_mine)
        deviceCheck = findViewById(R.id.home_bottom_device_cb)
        mallCheck = findViewById(R.id.home_bottom_mall_cb)
        mineCheck = findViewById(R.id.home_bottom_mine_cb)
        deviceIcon = findViewById(R.id.home_bottom_device_iv)
        mallIcon = findViewById(R.id.home_bottom_mall_iv)
        mineIcon = findViewById(R.id.home_bottom_mine_iv)
        mineDot = findViewById(R.id.home_bottom_mine_dot)
        activityLayout = findViewById(R.id.home_bottom_activity)
        activityIcon = findViewById(R.id.iv_activity)
        mallDot = findViewById(R.id.home_bottom_mall_dot)
        mallText = findViewById(R.id.home_bottom_mall_text)

        // In the special environment the mall tab is removed from the bar layout entirely.
        if (AppInfo.isSpecialEnvironment()) {
            mallLayout?.visibility = View.GONE
        } else {
            mallLayout?.visibility = View.VISIBLE
        }

        // Draws the bar once with currentTab 0 before the presenter and station exist.
        // handleStation below corrects it.
        updateNavState(currentTab)
        // Both repositories share the same remote and local sources.
        val remoteDataSource = AppComponents()
        val localDataSource = HomeTagConfigRepository()
        presenter = HomePresenter(
            this,
            DualSourceStore(remoteDataSource, localDataSource),
            MinePageRepository(remoteDataSource, localDataSource)
        )
        val intent = getIntent()

        var station = HomeStation()
        station.parseIntent(intent)
        LogUtil.d("station:{} jumpStation:{}", station, station.jumpStation)
        // Registers for bus events before handleStation runs; onDestroy unregisters.
        EventBus.register(this)

        // A nested HomeStation replaces the outer one right away. Any other jump target is kept in
        // pendingStation and only opened in onWindowFirstShow, once the page is on screen.
        if (station.jumpStation is HomeStation) {
            station = station.jumpStation as HomeStation
        }
        pendingStation = station
        handleStation(station)

        deviceLayout?.setOnClickListener(this)
        mallLayout?.setOnClickListener(this)
        mineLayout?.setOnClickListener(this)
        activityLayout?.setOnClickListener(this)
    }

    /**
     * Runs once when the window first appears. It announces the first show, starts a deferred
     * non-home jump and then loads home data.
     */
    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        EventBus.get(HomePageShowEvent::class.java).onHomePageFirstShow(this)
        if (pendingStation != null) {
            // A jumpStation that is a BaseStation but not a HomeStation is started here. It is
            // then cleared so that a later call cannot start it again, while pendingStation itself
            // is kept.
            if (pendingStation!!.jumpStation != null) {
                if (pendingStation!!.jumpStation !is HomeStation) {
                    if (pendingStation!!.jumpStation is BaseStation) {
                        (pendingStation!!.jumpStation as BaseStation).start(this)
                        pendingStation!!.jumpStation = null
                    }
                }
            }
        }
        AppInfo.runOnMainThread(HomeRunnable(this, 1))
        presenter?.loadHomeData()
    }

    /**
     * Always reports the item as handled. Tab switching in the code shown goes through onClick
     * instead.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        return true
    }

    /**
     * The new intent replaces the stored one so that later getIntent calls see it. Unlike
     * onCreate, a nested jumpStation is neither unwrapped nor deferred.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        val station = HomeStation()
        station.parseIntent(intent)
        LogUtil.d("station:{}", station)
        handleStation(station)
    }

    /**
     * Reacts only while this activity is on top and the ad dialog is not showing. In that case it
     * reloads ads and home data.
     */
    override fun onForeground(foreground: Boolean) {
        if (ActivityUtil.current() == this) {
            if (loadingDialog3 == null || !loadingDialog3!!.isShowing) {
                presenter?.loadAdsInfo()
                presenter?.loadHomeData()
            }
        }
    }

    override fun onBackground() {}
    /**
     * Any exception from showFragment, such as a failed reflective lookup or cast, is logged so
     * that a broken tab cannot crash the activity.
     */
    private fun selectTab(navId: Int) {
        try {
            showFragment(navId)
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    /**
     * Only a positive count refreshes the mine list items.
     */
    override fun onMessagePush(count: Int, message: String) {
        LogUtil.d("count:{} message:{}", count, message)
        if (count > 0) {
            LogUtil.d("progressBadgeAndUpgrade")
            presenter?.getMineListItem()
        }
    }

    /**
     * Returns without showing anything when there is no new version, no version info, or strategy
     * 0. The dialog is created lazily and reused.
     */
    fun showUpgradeDialog(data: VersionCheck) {
        LogUtil.d("renderUpdate:{}", data)
        val versionInfo = data.getVersionInfo()
        if (!data.hasNewVersion() || versionInfo == null || versionInfo.getStrategy() == 0) {
            return
        }
        if (upgradeDialog == null) {
            upgradeDialog = UpgradeDialog(this)
        }
        if (isFinishing || upgradeDialog == null) {
            return
        }
        // A dialog that is already showing just receives the new data.
        upgradeDialog?.apply {
            upgrade = data
            if (!isShowing) {
                val now = DateUtil.getAdjustedSeconds()
                val last =
                    CacheHolder.getUserCache().getLong("user_last_upgrade_ts_", 0L)
                // Within 24 hours (86400 s) of the stored last-upgrade timestamp, the dialog is
                // suppressed unless strategy is 2. For example, with now 100000 and last 20000,
                // the difference is 80000, so the dialog only shows for strategy 2.
                if (now - last <= 3600 * 24 && upgrade!!.getVersionInfo()
                        .getStrategy() != 2
                ) {
                    return
                }
                show()
            }
        }
    }

    /**
     * Back from the React host keeps the activity alive. It clears memory through CacheEvent and
     * moves the whole task to the background instead of finishing.
     */
    override fun invokeDefaultOnBackPressed() {
        LogUtil.d("invokeDefaultOnBackPressed")
        ActivityUtil.onBackPressed(this)
        EventBus.get(CacheEvent::class.java).onClearMemory(this)
        moveTaskToBack(true)
    }

    override fun onBackNavigationClick() {
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.unregister(this)
    }

    /**
     * Every focus gain refreshes the mine list and home config and may prompt for phone binding.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            EventBus.get(HomePageShowEvent::class.java).onHomePageShow(this)
            LogUtil.d("progressBadgeAndUpgrade")
            presenter?.getMineListItem()
            // The phone page opens only when real names are required, the user has no phone, the
            // phone page is not already open, and the cached show count is below the limit. The
            // count defaults to 0.
            if (DeviceManager.getInstance().isRealNameRequired()) {
                if (StringUtils.isEmpty(UserSession.getInstance().user.getPhone())) {
                    if (!ActivityUtil.isOpened("com.oblenor.feature.account.view.activity.PhoneActivity")) {
                        val count = CacheManager.getMemoryCache()
                            .get(0, "has_phone_show") as Int
                        LogUtil.d(
                            "实名处理逻辑 {}:{}",
                            "has_phone_show",
                            count
                        )
                        if (count < DeviceManager.getInstance().getPhoneShowLimit()) {
                            val phoneStation = AccountRoutes.phoneStation()
                            phoneStation.loginType = 2
                            phoneStation.startAnimal = 7
                            phoneStation.backAnimal = 7
                            phoneStation.start(this)
                        }
                        // After each check, getPhoneShowLimit() is written under the same key.
                        // Later focus gains read that value when comparing the count against the
                        // limit.
                        CacheManager.getMemoryCache()
                            .put(-1, "has_phone_show", DeviceManager.getInstance().getPhoneShowLimit())
                    }
                }
            }
            presenter?.getHomeConfigInfo()
        }
    }

    /**
     * Every transition override also sets animType to 8 on the base activity.
     */
    override fun overridePendingTransition(enterAnim: Int, exitAnim: Int) {
        super.overridePendingTransition(enterAnim, exitAnim)
        animType = 8
    }

    /**
     * The back key does the same work as invokeDefaultOnBackPressed, then still passes the event
     * to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        LogUtil.d("key code -> {} event -> {}", keyCode, event)
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityUtil.onBackPressed(this)
            EventBus.get(CacheEvent::class.java).onClearMemory(this)
            moveTaskToBack(true)
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The guide is skipped in beta builds, in the special environment, or when the per-class key
     * already holds 70. Otherwise HomeRunnable is posted to the main handler and the key is
     * written right after.
     */
    override fun onGuideInit() {
        val guideKey = "show_guide_code_" + className
        if (AppInfo.isBetaVersion() ||
            CacheHolder.getDefaultCache().getInt(guideKey, 0) == 70 ||
            AppInfo.isSpecialEnvironment()
        ) {
            return
        }
        AppInfo.getMainHandler().post(HomeRunnable(this, 0))
        CacheHolder.getDefaultCache().put(70, guideKey, false)
    }

    companion object {
        private const val TAB_HOME = 0

        /**
         * The size is the anchor size plus 20 dp in each dimension; a null anchor counts as 0 by
         * 0, giving a 20 dp square.
         */
        fun createGuideLayoutParams(anchorView: View?): FrameLayout.LayoutParams {
            val params = FrameLayout.LayoutParams(
                (anchorView?.getWidth()
                    ?: 0) + DensityUtil.dpToPx(20f), (anchorView?.getHeight()
                    ?: 0) + DensityUtil.dpToPx(20f)
            )
            LogUtil.d(
                "引导页width--{}---height -----{}",
                params.width,
                params.height
            )
            return params
        }

        /**
         * Picks the anchor name for the guide in a fixed priority: real-name requirement first,
         * then cached ads, then the empty device list. layoutGuideViews follows the same priority.
         */
        @JvmStatic
        fun getGuideType(): String{
            val haveAds = CacheManager.getMemoryCache()
                .get(false, "app_home_have_ads") as Boolean
            if (DeviceManager.getInstance().isRealNameRequired()) {
                return "sl_shadow"
            } else if (haveAds) {
                return "iv_add"
            } else {
                return "device_home_item_empty"
            }
        }

        /**
         * Returns the anchor's visible bounds in window coordinates. A null anchor yields an empty
         * Rect at 0,0.
         */
        fun getVisibleRect(anchorView: View?): Rect {
            val anchorRect = Rect()
            anchorView?.getGlobalVisibleRect(anchorRect)
            LogUtil.d("引导页 rect :{}", anchorRect)
            return anchorRect
        }

        /**
         * Places the close frame around the anchor and the hint image beside it. Nothing happens
         * unless guideImageViewClose exists and already has FrameLayout params.
         */
        fun layoutGuideViews(
            guideImageView: ImageView?,
            guideImageViewClose: ImageView?,
            anchorView: View?
        ) {
            val anchorRect = getVisibleRect(anchorView)
            if (guideImageViewClose == null || guideImageViewClose.getLayoutParams() !is FrameLayout.LayoutParams) {
                return
            }

            // The frame is 20 dp larger than the anchor and shifted 10 dp up and left, so it
            // overhangs 10 dp on every side. For example, if 10 dp is 30 px, an anchor 100×40 at
            // 50,200 gives a 160×100 frame at 20,170.
            guideImageViewClose.setLayoutParams(createGuideLayoutParams(anchorView))
            var params: ViewGroup.LayoutParams? = guideImageViewClose.getLayoutParams()
            (params as FrameLayout.LayoutParams).setMargins(
                anchorRect.left - DensityUtil.dpToPx(10f),
                anchorRect.top - DensityUtil.dpToPx(10f),
                0,
                0
            )

            val haveAds = CacheManager.getMemoryCache()
                .get(false, "app_home_have_ads") as Boolean

            if (DeviceManager.getInstance().isRealNameRequired()) {
                if (guideImageView != null) {
                    guideImageView.setLayoutParams(
                        FrameLayout.LayoutParams(
                            DensityUtil.dpToPx(
                                152f
                            ), DensityUtil.dpToPx(88f)
                        )
                    )
                }
                // Real-name case: a 152×88 dp image placed 20 dp right of the anchor, with its top
                // 170 dp above the anchor's bottom.
                guideImageView?.setImageResource(R.drawable.home_guide_device)
                params = guideImageView?.getLayoutParams()
                (params as FrameLayout.LayoutParams).setMargins(
                    anchorRect.right + DensityUtil.dpToPx(20f),
                    anchorRect.bottom - DensityUtil.dpToPx(170f),
                    0,
                    0
                )
            } else if (haveAds) {
                if (guideImageView != null) {
                    guideImageView.setLayoutParams(
                        FrameLayout.LayoutParams(
                            DensityUtil.dpToPx(
                                250f
                            ), DensityUtil.dpToPx(98f)
                        )
                    )
                }
                // Ads case: a 250×98 dp image aligned to the right edge, starting just below the
                // anchor.
                guideImageView?.setImageResource(R.drawable.home_guide_ads_add)
                params = guideImageView?.getLayoutParams()
                (params as FrameLayout.LayoutParams).gravity = Gravity.RIGHT
                params = guideImageView?.getLayoutParams()
                (params as FrameLayout.LayoutParams).setMargins(
                    0,
                    anchorRect.bottom,
                    0,
                    0
                )
            } else {
                if (guideImageView != null) {
                    guideImageView.setLayoutParams(
                        FrameLayout.LayoutParams(
                            DensityUtil.dpToPx(
                                200f
                            ), DensityUtil.dpToPx(93f)
                        )
                    )
                }
                // Empty case: a 200×93 dp image inset 87 dp from the left, starting 10 dp below
                // the anchor.
                guideImageView?.setImageResource(R.drawable.home_guide_empty)

                params = guideImageView?.getLayoutParams()
                (params as FrameLayout.LayoutParams).setMargins(
                    DensityUtil.dpToPx(87f),
                    anchorRect.bottom + DensityUtil.dpToPx(10f),
                    anchorRect.right,
                    anchorRect.bottom
                )
            }
        }
    }
}
