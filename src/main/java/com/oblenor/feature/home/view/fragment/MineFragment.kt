/*
 * Runs the "mine" tab: it builds a vertical list whose title fades in with scrolling and reloads
 * page data through the presenter's repository each time the fragment becomes visible.
 * renderMineConfig applies a MinePage to the adapter and, when rows are rebuilt, resets the scroll
 * total that the scroll listener also writes. Taps arrive in onClick, which reads the entity
 * tagged on the view and dispatches by its type, and for MineItem by routeUri and localized title,
 * to a route, toast, notification, settings screen or Bluetooth action. onCreate must run before
 * visibility changes, since it creates the presenter that loading relies on, and the event bus
 * registration made there lasts until onDestroy.
 */
package com.oblenor.feature.home.view.fragment

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.to.aboomy.pager2banner.Banner
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.common.entity.BannerItem
import com.oblenor.common.entity.BaseEntity
import com.oblenor.common.entity.Packet
import com.oblenor.common.entity.TypedItem
import com.oblenor.common.event.PushMessageEvent
import com.oblenor.common.router.BaseStation
import com.oblenor.common.router.cat.ManagerStation
import com.oblenor.common.router.device.GroupStation
import com.oblenor.common.router.home.NotificationStation
import com.oblenor.common.router.settings.AboutStation
import com.oblenor.common.widget.recyclerview.RefreshRecyclerView
import com.oblenor.common.widget.recyclerview.SpacesItemDecoration
import com.oblenor.feature.home.presenter.MinePresenter
import com.oblenor.feature.home.view.adapter.MineAdapter
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.lib.utils.ReflectUtils
import com.oblenor.lib.utils.StatusBarUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import homeui.AdapterCallback
import homeui.BluetoothEnableDialog
import app.bluetooth.ble.BleClient
import blecore.BleManagerHolder
import com.oblenor.feature.home.view.activity.HomeActivity
import contract.MineView
import device.dialog.UiTask
import app.core.AppComponents
import app.core.HomeTagConfigRepository
import app.image.loader.MinePageRepository
import app.routes.AccountRoutes
import app.routes.CatRoutes
import app.routes.DebugRoutes
import app.routes.DeviceRoutes
import app.routes.FeedbackRoutes
import app.routes.HomeRoutes
import app.routes.RouteResolver
import app.routes.SettingsRoutes
import app.routes.TradeRoutes
import app.home.entity.CatListSection
import app.home.entity.CatProfile
import app.home.entity.MineActivity
import app.home.entity.MineItem
import app.home.entity.MinePage
import app.home.entity.ValueCell
import app.support.AppInfo
import app.support.BluetoothPermissionManager
import app.support.CacheManager
import app.support.NetworkUtils
import app.support.NotificationDraft
import app.support.NotificationHelper
import app.support.ToastHelper
import app.support.UrlEncoder
import home.subscriber.MineDataSubscriber
import app.user.UserInfo
import session.UserSession
import manager.DeviceManager
import org.json.JSONObject

/**
 * Push messages received through PushMessageEvent are only logged; none of them changes the list.
 */
class MineFragment :
    BaseCompatFragment(),
    MineView,
    PushMessageEvent {
    /**
     * Running sum of every dy reported by the scroll listener, in pixels, rather than an offset
     * read from the RecyclerView. renderMineConfig sets it back to 0 when it rebuilds all rows.
     */
    var scrollY = 0.0f
    var recyclerView: RefreshRecyclerView? = null
    var titleView: TextView? = null
    var titleContainer: FrameLayout? = null
    var adapter: MineAdapter? = null
    var presenter: MinePresenter? = null
    /**
     * Fixed when the fragment instance is created: 48dp in pixels minus the status bar height. For
     * example, at density 3 that is 144 - 72 = 72. If the status bar is 48dp or taller, the value
     * is 0 or less and the title fade is skipped.
     */
    val toolbarHeight = DensityUtil.dp2px(48f) - StatusBarUtil.getStatusBarHeight()

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        saveInstance: Bundle?
    ): View {
        // Inflated without a parent, so the root view's layout_* attributes are not resolved
        // against a container here; the base class decides where the view goes.
        val content = inflater.inflate(R.layout.home_fragment_mine, null)
        recyclerView = content.findViewById(R.id.rv_settings)
        titleContainer = content.findViewById(R.id.fl_title)
        titleView = content.findViewById(R.id.tv_title)
        // Refresh, load-more and the swipe gesture are all switched off, so the wrapper acts as a
        // plain list and content changes only through renderMineConfig.
        recyclerView?.isRefreshing = false
        recyclerView?.disableLoadMore()
        recyclerView?.swipeRefreshLayout?.setEnabled(false)

        recyclerView?.setHasHorizontalNested(true)

        titleContainer?.setPadding(0, StatusBarUtil.getStatusBarHeight(), 0, 0) // 标题根据安全区高度适配
        // The adapter gets the base class's top-bar listener and a fresh AdapterCallback before it
        // is attached below.
        adapter = MineAdapter(topBarClickListener).apply { callback = AdapterCallback() }
        recyclerView?.layoutManager = LinearLayoutManager(content.context, RecyclerView.VERTICAL, false)
        recyclerView?.adapter = adapter
        // Adds 2dp of spacing between rows, converted to pixels for the current density.
        recyclerView?.addItemDecoration(SpacesItemDecoration(DensityUtil.dp2px(2f)))
        // The listener goes on the inner RecyclerView of the RefreshRecyclerView wrapper, because
        // that is the view that reports scroll deltas.
        recyclerView?.recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(view, dx, dy)
                // 根据滚动距离调整标题透明度
                scrollY += dy
                if (toolbarHeight > 0) {
                    // Alpha is the share of the toolbar height scrolled so far, clamped to [0, 1].
                    // With toolbarHeight 72: scrollY 36 gives 0.5, scrollY 200 gives 1, and a
                    // negative total gives 0.
                    titleView?.alpha = (scrollY / toolbarHeight).coerceIn(0f, 1f)
                }
            }
        })
        return content
    }

    /**
     * When the fragment becomes visible it queues a UiTask, reloads page data, starts banner
     * autoplay and refreshes the title; when hidden it only stops autoplay. The banner is looked
     * up in rootView on each call, and a null result makes the ?. calls skip the autoplay change.
     */
    override fun notifyVisibleToUserChanged(visibleToUser: Boolean) {
        super.notifyVisibleToUserChanged(visibleToUser)
        val banner = rootView.findViewById<Banner>(R.id.banner)
        if (visibleToUser) {
            // The UiTask runs on the shared pool executor instead of on the calling thread.
            AppInfo.getExecutors().poolExecutor.execute(UiTask(this, 14))
            // presenter is null until onCreate, and in that case no reload happens. The cast to
            // MinePageRepository matches the model that onCreate passes in.
            presenter?.let {
                LogUtil.d("getMineConfigInfo")
                (it.model as MinePageRepository).getMineListItem().subscribe(MineDataSubscriber(it))
            }
            banner?.setAutoPlay(true)
            // Re-read on every show, so a nickname changed elsewhere appears when the user returns
            // to this tab.
            titleView?.text = UserSession.getInstance().getUser().getNickname()
        } else {
            banner?.setAutoPlay(false)
        }
    }

    /**
     * Rows carry their data entity under the R.id.id_view_data tag. Tagged taps are dispatched by
     * entity type, and untagged views only match the notification icon check at the end.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        val value = v?.getTag(R.id.id_view_data)
        if (value is BaseEntity) {
            if (value is UserInfo) {
                LogUtil.d("account:{}", value)
                // Opens the person screen through the first entry of AccountRoutes.personPaths,
                // with an explicit module and activity class name.
                BaseStation().apply {
                    setRoute(
                        "Account",
                        AccountRoutes.personPaths[0],
                        "com.oblenor.feature.account.view.activity.PersonActivity"
                    )
                }.start(-1, this)
            } else if (value is MineActivity) {
                // Activity entries go to their own routeUri; the red dot is marked read only after
                // navigation has started.
                LogUtil.d("item is {}", value)
                RouteResolver.toStation(value.routeUri)
                    .start(-1, this)
                // Red-dot state belongs to the entity, so the adapter shows the change only when
                // the row is bound again.
                value.markRedDotRead()
            } else if (value is MineItem) {
                LogUtil.d("MineItemClick is {}", value)
                // A non-empty routeUri means the item navigates: About and cat manager get
                // dedicated stations, and any other title resolves the routeUri directly. An empty
                // routeUri falls through to the built-in actions chosen by title.
                if (!StringUtils.isEmpty(value.routeUri)) {
                    // Titles are compared with localized strings from resources, so matching
                    // depends on the current locale. A title that equals none of them takes the
                    // else branch.
                    when (value.title) {
                        StringUtils.getString(R.string.home_mine_item_about) -> {
                            // Both badge flags default to false when missing from the memory
                            // cache. The cast assumes any stored value is a Boolean.
                            val appBadge = CacheManager.getMemoryCache().get(
                                false,
                                "app_upgrade_has_new"
                            ) as Boolean
                            val deviceBadge = CacheManager.getMemoryCache().get(
                                false,
                                "device_upgrade_has_new"
                            ) as Boolean
                            // The About station carries both upgrade badges so the settings screen
                            // can mark app and device updates.
                            AboutStation().apply {
                               setRoute(
                                   "Settings",
                                   SettingsRoutes.aboutPaths[0],
                                   "com.oblenor.feature.settings.view.activity.SettingsAboutActivity"
                               )
                               appUpdate = appBadge
                               deviceUpdate = deviceBadge
                            }.start(-1, this)
                        }
                        StringUtils.getString(R.string.mine_cat_manager) -> {
                            ManagerStation().apply {
                                setRoute(
                                    "Cat",
                                    CatRoutes.managerListPaths[0],
                                    "com.oblenor.feature.cat.view.activity.CatManagerActivity"
                                )
                            }.start(-1, this)
                        }
                        else -> {
                            RouteResolver.toStation(value.routeUri)
                                .start(-1, this)
                        }
                    }
                    // Runs after every routed MineItem, including About and cat manager, but not
                    // for the title-only actions below.
                    value.markRedDotRead()
                } else {
                    when (value.title) {
                        StringUtils.getString(R.string.home_mine_item_test) -> {
                            DeviceRoutes.guideStation().start(-1, this)
                        }
                        StringUtils.getString(R.string.home_mine_item_order) -> {
                            TradeRoutes.tradeStation().apply {
                                // Trade stations take a JSON payload: "name" selects the screen
                                // (order/list here, product/list in the next branch) and "options"
                                // is empty.
                                data = """{"name":"order/list", "options":{}}"""
                            }.start(-1, this)
                        }
                        StringUtils.getString(R.string.home_mine_item_trade) -> {
                            TradeRoutes.tradeStation().apply {
                                data = """{"name":"product/list", "options":{}}"""
                            }.start(-1, this)
                        }
                        StringUtils.getString(R.string.home_mine_item_group) -> {
                            GroupStation().apply {
                                setRoute(
                                    "Device",
                                    DeviceRoutes.groupPaths[0],
                                    "com.oblenor.feature.device.view.activity.DeviceGroupActivity"
                                )
                            }.start(-1, this)
                        }
                        StringUtils.getString(R.string.home_mine_item_help) -> {
                            BaseStation().apply {
                                setRoute(
                                    "Settings",
                                    SettingsRoutes.helpListPaths[0],
                                    "com.oblenor.feature.settings.view.activity.SettingsHelpListActivity"
                                )
                            }.start(-1, this)
                        }

                        StringUtils.getString(R.string.home_mine_item_feedback) -> {
                            FeedbackRoutes.feedbackStation().start(-1, this)
                        }
                        // Same feedback station as the previous branch, but with defaultType set.
                        StringUtils.getString(R.string.home_mine_item_feedback_default) -> {
                            FeedbackRoutes.feedbackStation().apply { defaultType = true }.start(-1, this)
                        }
                        // The settings entry has no destination yet and shows the "developing"
                        // toast, the same as unknown titles.
                        StringUtils.getString(R.string.home_mine_item_setting) -> {
                            ToastHelper.showLongToastRes(R.string.developing)
                        }
                        StringUtils.getString(R.string.home_mine_item_debug) -> {
                            com.oblenor.common.router.debug.HomeStation().apply {
                                setRoute(
                                    "Debug",
                                    DebugRoutes.debugPaths[0],
                                    "com.oblenor.common.debug.activity.DebugActivity"
                                )
                            }.start(-1, this)
                        }
                        StringUtils.getString(R.string.home_mine_item_product_catta) -> {
                            // The three product entries differ only in productId. Uri.encode
                            // escapes the braces, quotes and colons so the JSON survives as the
                            // single "params" query value.
                            RouteResolver.toStation("melvilia://router/mall/index?params=${Uri.encode("""{"name":"product", "options":{"productId":1}}""")}")
                                .start(-1, this)
                        }
                        StringUtils.getString(R.string.home_mine_item_product_sand) -> {
                            RouteResolver.toStation("melvilia://router/mall/index?params=${Uri.encode("""{"name":"product", "options":{"productId":2}}""")}")
                                .start(-1, this)
                        }
                        StringUtils.getString(R.string.home_mine_item_product_box) -> {
                            RouteResolver.toStation("melvilia://router/mall/index?params=${Uri.encode("""{"name":"product", "options":{"productId":3}}""")}")
                                .start(-1, this)
                        }
                        StringUtils.getString(R.string.home_mine_item_warning_test_1) -> {
                            // The dialog class is loaded by name and built with the host activity,
                            // so this code compiles without the device module. This variant calls
                            // show with a string argument.
                            ReflectUtils
                                .reflect("com.oblenor.feature.device.view.dialog.DeviceRemindDialog")
                                .newInstance(requireActivity())
                                .method("show", "w1005")
                        }
                        // Second variant: it takes the instance itself, casts it to Dialog and
                        // calls the no-argument show.
                        StringUtils.getString(R.string.home_mine_item_warning_test_2) -> {
                            (ReflectUtils
                                .reflect("com.oblenor.feature.device.view.dialog.DeviceRemindDialog")
                                .newInstance(requireActivity())
                                .get() as Dialog)
                                .show()
                        }
                        StringUtils.getString(R.string.home_mine_item_bluetooth_test_1) -> {
                            ToastHelper.showShortToastRes(R.string.home_mine_item_bluetooth_test_1)
                            // The BLE client is initialized before the adapter is asked to enable
                            // Bluetooth. If there is no adapter, the ?. skips enable.
                            BleClient.initBle()
                            BleManagerHolder.INSTANCE.bluetoothAdapter?.enable()
                        }
                        StringUtils.getString(R.string.home_mine_item_bluetooth_test_2) -> {
                            // This path asks through BluetoothPermissionManager and passes a
                            // BluetoothEnableDialog, instead of enabling Bluetooth directly as the
                            // previous entry does.
                            val bluetoothPermissionManager = BluetoothPermissionManager()
                            bluetoothPermissionManager.requestEnable(
                                this@MineFragment,
                                BluetoothEnableDialog()
                            )
                        }
                        StringUtils.getString(R.string.home_mine_item_notification_test_fackback) -> {
                            NotificationDraft().apply {
                                title = StringUtils.getString(R.string.app_name)
                                content = StringUtils.getString(R.string.home_mine_item_notification_test_fackback)
                                count = 1
                                notifyId = 1001
                                mute = false
                                // showNotification is called inside apply, after every field is
                                // set, so toNotificationInfo sees the finished title, content,
                                // count, id and mute values.
                                NotificationHelper.showNotification(toNotificationInfo(), FeedbackRoutes.feedbackStation())
                            }
                        }
                        StringUtils.getString(R.string.home_mine_item_notification_test_device) -> {
                            NotificationDraft().apply {
                                title = StringUtils.getString(R.string.app_name)
                                content = StringUtils.getString(R.string.home_mine_item_notification_test_device)
                                count = 1
                                notifyId = 1000
                                mute = false
                                val info = toNotificationInfo()
                                // The notification info is built every time, but it is shown only
                                // when a device exists. Tapping it opens the product list.
                                if (DeviceManager.getInstance().hasDevice()) {
                                    TradeRoutes.tradeStation().apply {
                                        data = """{"name":"product/list", "options":{}}"""
                                    }.run {
                                        NotificationHelper.showNotification(info, this)
                                    }
                                }
                            }
                        }
                        StringUtils.getString(R.string.home_mine_item_notification_test_catta) -> {
                            // Needs a current device, because its id and groupId become the route
                            // parameters.
                            if (DeviceManager.getInstance().hasDevice()) {
                                NotificationDraft().apply {
                                    title = StringUtils.getString(R.string.app_name)
                                    content = StringUtils.getString(R.string.home_mine_item_notification_test_catta)
                                    count = 1
                                    notifyId = 1000
                                    mute = false
                                    val info = toNotificationInfo()
                                    val obj = JSONObject().apply {
                                        put("deviceId", DeviceManager.getInstance().currentDevice.id)
                                        put("groupId", DeviceManager.getInstance().currentDevice.groupId)
                                    }
                                    // The result is the scheme, then the first catta remind path,
                                    // then "?params=", then the URL-encoded JSON. For example, the
                                    // payload {"deviceId":…,"groupId":…} ends up as one encoded
                                    // query value.
                                    val path = String.format(
                                        "%s%s%s%s",
                                        "melvilia://",
                                        DeviceRoutes.cattaRemindPaths[0],
                                        "?params=",
                                        UrlEncoder.encodeUrlComponent(obj.toString())
                                    )
                                    // Uses notify id 1000, the same id as the device test above.
                                    NotificationHelper.showNotification(info, RouteResolver.toStation(path))
                                }
                            }
                        }
                        StringUtils.getString(R.string.home_mine_item_miniprogram_test) -> {
                            // Builds a name/path JSON object and passes it URL-encoded as the
                            // miniprogram route's "params".
                            val obj = JSONObject().apply {
                                put("name", "YOUR_MINIPROGRAM_ID")
                                put("path", "pages/home/index")
                            }
                            RouteResolver.toStation("melvilia://router/miniprogram/index?params=${Uri.encode(obj.toString())}")
                                .start(-1, this)
                        }
                        StringUtils.getString(R.string.home_mine_item_hotspot_test) -> {
                            // Tries the Wi-Fi settings intent first. Any exception is logged and
                            // leaves launched false, so the general settings screen is tried next
                            // with FLAG_ACTIVITY_NEW_TASK. A null activity makes !! throw, and the
                            // same catch sends that case to the fallback too.
                            val activity: Activity? = activity
                            var launched = false
                            val intent: Intent = NetworkUtils.createWifiSettingsIntent()
                            try {
                                activity!!.startActivity(intent)
                                launched = true
                            } catch (e: Exception) {
                                LogUtil.e(e)
                            }
                            if (!launched) {
                                val secondIntent = Intent("android.settings.SETTINGS")
                                secondIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                try {
                                    // The fallback is started through the fragment, not the
                                    // activity; a failure here is only logged.
                                    startActivity(secondIntent)
                                } catch (e: Exception) {
                                    LogUtil.e(e)
                                }
                            }
                        }
                        else -> {
                            // Any title without a route and without a match gets the "developing"
                            // toast.
                            ToastHelper.showLongToastRes(R.string.developing)
                        }
                    }
                }
            } else if (value is ValueCell) {
                // Value cells and banner items navigate through routeUri only; unlike MineItem and
                // MineActivity, they keep no red-dot state.
                RouteResolver.toStation(value.routeUri)
                    .start(-1, this)
            } else if (value is BannerItem) {
                RouteResolver.toStation(value.routeUri)
                    .start(-1, this)
            } else if (value is CatProfile) {
                // 不处理
            } else if (value is CatListSection) {
                // Tapping a cat list section only shows its title as a toast.
                ToastHelper.showShortToast(value.title)
            }
        } else {
            // The notification icon has no entity tag, so it is recognized by view id and opens
            // the notification list.
            if (v?.id == R.id.iv_notification) {
                NotificationStation().apply {
                    setRoute(
                        "Home",
                        HomeRoutes.mineNotificationPaths[0],
                        "com.oblenor.feature.home.view.activity.NotificationActivity"
                    )
                }.start(-1, this)
            }
        }
    }

    /**
     * Registering here pairs with unregistering in onDestroy. The presenter gets a new
     * MinePageRepository, which the visibility handler later casts back from presenter.model.
     */
    override fun onCreate(saveInstance: Bundle?) {
        super.onCreate(saveInstance)
        EventBus.register(this)
        presenter = MinePresenter(this, MinePageRepository(AppComponents(), HomeTagConfigRepository()))
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.unregister(this)
    }

    /**
     * Logs the packet only; the page is not reloaded or changed.
     */
    override fun onMessagePush(message: Packet) {
        LogUtil.d("onMessagePush message:{}", message)
    }

    /**
     * Applies page data only while the fragment is visible, so data that arrives while hidden is
     * dropped until the next show triggers a reload. An empty itemList leaves the adapter
     * unchanged, but the upgrade dialog step below still runs.
     */
    fun renderMineConfig(data: MinePage) {
        LogUtil.d("renderMineConfig:{}", data)
        if (visibleToUser) {
            if (!data.itemList.isEmpty()) {
                var position = 0
                // A full rebuild is forced when there is no adapter or the row count differs. With
                // no adapter, the later adapter?.let blocks do nothing either way.
                var updateAll = adapter == null || data.itemList.size != (adapter as MineAdapter).itemCount
                if (updateAll) {
                    scrollY = 0.0f
                }
                // Row 0 (position) is never checked. Every later row is checked for its change
                // flag until one is true; after that, updateAll stays true and the remaining rows
                // are skipped. Example: 5 rows, same count, only row 2 changed gives a full
                // rebuild; no row changed gives a refresh of row 0 only. Every row after the first
                // must be a TypedItem.
                var index = 0
                val length = data.itemList.size
                while (index < length) {
                    if (index != position && !updateAll) {
                        updateAll = (data.itemList[index] as TypedItem).change
                    }
                    index++
                }
                if (updateAll) {
                    adapter?.let {
                        val items = data.itemList
                        LogUtil.d("items size:{}", items.size)
                        // Both branches replace the backing list completely. They differ only in
                        // what the adapter is told to redraw.
                        it.items.clear()
                        items.forEach { item ->
                            it.items.add(item)
                        }
                        it.notifyDataSetChanged()
                    }
                } else {
                    adapter?.let {
                        val items = data.itemList
                        LogUtil.d("items size:{} position:{}", items.size, position)
                        it.items.clear()
                        items.forEach { item ->
                            it.items.add(item)
                        }
                        // notifyItemChanged(0) rebinds only the first row, and the other rows keep
                        // their current views even though the list behind them was replaced. A
                        // count of 0 falls back to a full redraw.
                        if (it.itemCount > 0) {
                            LogUtil.d("notifyRefreshItemChanged position:{}", position)
                            it.notifyItemChanged(position)
                        } else {
                            it.notifyDataSetChanged()
                        }
                    }
                }
            }
            // The upgrade dialog is shown only when the host activity implements HomeActivity.
            if (activity is HomeActivity) {
                (activity as HomeActivity).showUpgradeDialog(data.appUpgrade)
            }
        }
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
    }

    /**
     * Always reports true to the base class.
     */
    override fun isLoginInputPage(): Boolean = true

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
