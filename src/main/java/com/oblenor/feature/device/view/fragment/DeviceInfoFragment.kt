/*
 * Shows one device's detail screen: a header with name and status, a pager of device pages the
 * user cannot swipe, and a settings entry that opens menus, dialogs and device commands.
 * createContentView builds the views and registers the fragment with EventBus, and the device list
 * is requested from onViewCreated and again on the first visible change. Incoming callbacks keep
 * two shared fields up to date, curDevice and curInfo: onDeviceGroupUpdate picks the current
 * device and page, and onDeviceInfoUpdate redraws the header for the matching device. Click
 * handling reads those same fields, so most actions do nothing until a device has arrived, and
 * settings actions also need its detail.
 */
package com.oblenor.feature.device.view.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewpager2.widget.ViewPager2

import app.modules.feature.home.contract.DeviceInfoView
import app.device.callback.DeviceInfoDialogActionListener
import app.device.callback.DeviceInfoNotificationListener
import app.device.callback.DeviceInfoPresenterFactory
import app.device.callback.DevicePagerAdapter
import app.device.callback.DeviceWeightConfirmListener
import app.device.callback.SandPresenterModelFactory
import app.device.model.Device
import app.device.model.DeviceDetail
import app.device.model.LockInfo
import app.device.model2.StepDialog
import app.dialog.ConfirmDialog2
import app.dialog.InputDialog
import app.routes.DeviceRoutes
import app.routes.RouteResolver
import app.support.AppInfo
import app.support.CacheHolder
import app.support.NotificationHelper
import app.support.ToastHelper
import session.UserSession
import text.ActivityNameMatcher

import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.common.entity.BaseEntity
import com.oblenor.common.entity.Packet
import com.oblenor.common.entity.SettingItem
import com.oblenor.common.event.DeviceDataChangeEvent
import com.oblenor.common.event.DeviceDataReceiveEvent
import com.oblenor.common.event.DeviceRemoveEvent
import com.oblenor.common.event.PushMessageEvent
import com.oblenor.common.router.home.HomeStation
import com.oblenor.common.widget.ActionMenu
import com.oblenor.feature.device.event.DeviceInfoUpdateEvent
import com.oblenor.feature.device.presenter.DeviceInfoPresenter
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

import q.rorbin.badgeview.QBadgeView

import java.util.LinkedList

/**
 * Acts as the presenter's view and as the receiver of device removal, push, data-change and
 * info-update events, so these callbacks arrive only while the EventBus registration made in
 * createContentView is in place.
 */
class DeviceInfoFragment : BaseCompatFragment(), DeviceInfoView, DeviceRemoveEvent, PushMessageEvent,
    DeviceDataChangeEvent, DeviceInfoUpdateEvent {

    companion object {
        /**
         * Baseline compared with the chosen status drawable id in onDeviceInfoUpdate; an id above
         * zero counts as an icon to show.
         */
        const val DEFAULT_STATE = 0
    }

    var barLayout: View? = null
    var nameText: TextView? = null
    var stateText: TextView? = null
    var viewPager: ViewPager2? = null
    var backButton: View? = null
    var settingMenu: FrameLayout? = null
    @JvmField
    var actionMenu: ActionMenu? = null
    /**
     * Kept so hideInputDialog can dismiss it after a value is saved; each showWeightDialog call
     * replaces it with a new dialog.
     */
    var weightDialog: InputDialog? = null
    var stateIcon: ImageView? = null
    var selectIcon: ImageView? = null
    var statusLayout: LinearLayout? = null
    var toolbar: View? = null


    /**
     * Page selected when HomeActivity's intent carries a device and group id; this class never
     * assigns it, so it is 0 unless set from outside.
     */
    var targetPage: Int = 0
    /**
     * Applied as the pager's offscreen limit before the adapter is attached; a later step in
     * createContentView sets the limit to 1.
     */
    val pageLimit = 2

    /**
     * Set by refreshDevices and onDeviceDataChange; onClick returns at once while this is null.
     */
    var curDevice: Device? = null
    /**
     * Detail of the current device, set by onDeviceInfoUpdate and onDeviceDataChange; settings and
     * the online checks before dialogs read it.
     */
    var curInfo: DeviceDetail? = null

    /**
     * Built on first use from a factory that receives this fragment, which happens at the latest
     * on the getDeviceList call from onViewCreated.
     */
    val presenter: DeviceInfoPresenter by lazy(DeviceInfoPresenterFactory(this))

    val cachedDevices = LinkedList<Device>()

    /**
     * refreshDevices clears this and adds only the selected device, so it holds at most one entry.
     */
    val deviceList = LinkedList<Device>()

    override fun isLoginInputPage(): Boolean {
        return true
    }

    val lazyAdapter = lazy(SandPresenterModelFactory)

    /**
     * Binds every header view before the pager is configured, because the click listeners and the
     * later refresh methods reach these views through the fields and skip them while null.
     */
    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.device_fragment_info, container, false)
        barLayout = rootView.findViewById(R.id.cl_bar)
        nameText = rootView.findViewById(R.id.tv_name)
        stateIcon = rootView.findViewById(R.id.iv_state)
        stateText = rootView.findViewById(R.id.tv_state)
        selectIcon = rootView.findViewById(R.id.iv_select)
        statusLayout = rootView.findViewById(R.id.ll_status)
        val rootLayout: ConstraintLayout = rootView.findViewById(R.id.cl_root)
        toolbar = rootView.findViewById(R.id.toolbar)
        viewPager = rootView.findViewById(R.id.vp_info)
        backButton = rootView.findViewById(R.id.iv_back)
        settingMenu = rootView.findViewById(R.id.fl_setting)
        backButton?.setOnClickListener(topBarClickListener)
        settingMenu?.setOnClickListener(topBarClickListener)
        selectIcon?.setOnClickListener(topBarClickListener)
        viewPager?.offscreenPageLimit = pageLimit
        viewPager?.adapter = DevicePagerAdapter(this, this)
        // Swiping is off, so the page changes only through setCurrentItem in refreshDevices and
        // requestDeviceGroupList.
        viewPager?.isUserInputEnabled = false
        viewPager?.offscreenPageLimit = 1
        // A ViewPager2's first child is its inner RecyclerView, and that child is the one given
        // the over-scroll mode here.
        viewPager?.getChildAt(0)?.overScrollMode = View.OVER_SCROLL_ALWAYS

        viewPager?.registerOnPageChangeCallback(DeviceInfoFragmentCreateViewClosure(this))

        // Registration here is undone by the unregister calls in onDestroyView and onDestroy.
        EventBus.register(this)
        EventBus.register(this); EventBus.post(this)
        // Turns off change animations on the inner RecyclerView so notifyDataSetChanged in
        // refreshDevices redraws a page without a cross-fade; RecyclerView's default animator is a
        // SimpleItemAnimator, which the cast relies on.
        viewPager!!.let { vp ->
            for (i in 0 until vp.childCount) {
                val view = vp.getChildAt(i)
                if (view is RecyclerView) {
                    view.itemAnimator?.let { (it as SimpleItemAnimator).supportsChangeAnimations = false }
                }
            }
        }
        return rootView
    }

    /**
     * The list is fetched only on the first change to visible (count 1); later visibility changes
     * only log.
     */
    override fun notifyVisibleToUserChanged(visible: Boolean) {
        super.notifyVisibleToUserChanged(visible)
        LogUtil.d("onVisibleToUserChanged:{} currentItem:{}", visible, viewPager?.currentItem)
        if (visible && visibilityChangeCount == 1) {
            requestDeviceGroupList()
            return
        }
    }

    /**
     * Applies only to a logged-in user. The permission prompt appears when the cached
     * "user_show_notification" flag is false and system notifications are off, and
     * DeviceInfoNotificationListener handles the answer.
     */
    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        if (!UserSession.isLoggedIn()) return

        val deviceShown = CacheHolder.userCache.getBoolean("user_show_notification", false)
        if (!deviceShown) {
            if (!NotificationHelper.areNotificationsEnabled2()) {
                showPermissionDialog(
                    R.string.common_permission_content_notify_home,
                    DeviceInfoNotificationListener(this)
                )
            }
        }
    }

    /**
     * Back is not consumed here and returns false so the caller handles it; every other key goes
     * to the base class.
     */
    override fun onFragmentKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        LogUtil.d("action:{} keyCode:{}", event?.action, keyCode)

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false
        }
        return super.onFragmentKeyDown(keyCode, event)
    }

    /**
     * Dispatch runs in a fixed order: the curDevice guard, then fixed view ids, then btn_jump with
     * its tagged data, then setting rows matched by title.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        LogUtil.d("onClick:{}", v)
        if (curDevice == null) {
            return
        }
        when (v?.id) {
            R.id.iv_back -> {
                // Goes back to the main page only when the host is a BaseCompatActivity; any other
                // host is left as is.
                if (activity is BaseCompatActivity) {
                    val activity = this.activity as BaseCompatActivity
                    activity.backToMainPage()
                }
                return
            }

            R.id.iv_select, R.id.iv_notification -> {
                return
            }

            R.id.tv_add -> {
                LogUtil.d("add device")
                return
            }

            R.id.cl_switch -> {
                return
            }

            // Both the device and its detail must be present. They go to the
            // DeviceDataReceiveEvent poster channel before the settings route starts, and
            // onDestroyView later removes the sticky DeviceDataReceiveEvent.
            R.id.fl_setting -> {
                actionMenu?.dismiss()

                val device = curDevice
                val info = curInfo
                if (device == null || info == null) {
                    return
                }
                // These models take the same path as the others but call AppInfo.ensureApp
                // first.
                when (device.model) {
                    "u10", "u20", "u30", "u31" -> {
                        AppInfo.ensureApp()

                        val event: DeviceDataReceiveEvent =
                            EventBus.getPosterChannel(DeviceDataReceiveEvent::class.java)
                        event.onDeviceDataReceive(device, info)
                        DeviceRoutes.settingsStation().start(Activity.RESULT_OK, this)
                        return
                    }
                }

                val event: DeviceDataReceiveEvent =
                    EventBus.getPosterChannel(DeviceDataReceiveEvent::class.java)
                event.onDeviceDataReceive(device, info)
                DeviceRoutes.settingsStation().start(Activity.RESULT_OK, this)
                return
            }
        }


        // The button's id_view_data tag decides the target: a LockInfo with a non-empty
        // buttonAction routes to that action, a StepDialog opens the guide at its next step for
        // the current model, and any other tag does nothing.
        if (v?.id == R.id.btn_jump) {
            val data = v.getTag(R.id.id_view_data)

            LogUtil.d("data:{}", data)
            if (data is LockInfo && !StringUtils.isEmpty(data.buttonAction)) {
                RouteResolver.toStation(data.buttonAction!!).start(Activity.RESULT_OK, this)
                return
            }

            // The guide opens only when both curDevice and curInfo exist; otherwise the click is
            // dropped.
            if (data is StepDialog) {
                if (curDevice != null && curInfo != null) {
                    val step = data.nextStep
                    val station = DeviceRoutes.guideStation()
                    station.step = step
                    station.model = curDevice!!.model
                    station.start(Activity.RESULT_OK, this)
                }
                return
            }
            return
        }

        // Only views with these three ids reach the setting-row dispatch below; every other id
        // ends here.
        if (v?.id != R.id.cl_root && v?.id != R.id.cb_allow && v?.id != R.id.item_root) {
            return
        }

        // Rows are matched by comparing the item's title with localized strings, so a SettingItem
        // fires a branch only when its title comes from the same string resource.
        val data = v?.getTag(R.id.id_data)
        LogUtil.d("curDevice:{} curInfo:{} entity:{}", curDevice, curInfo, data)
        if (data is SettingItem && curDevice != null) {
            LogUtil.d("title:{} value:{}", data.title, data.value)
            val title = data.title
            // Cleaning needs the device online: online shows a confirm dialog with the action
            // title, offline shows the disconnect toast.
            if (title == StringUtils.getString(R.string.device_info_menu_clean, null)) {
                if (curDevice == null) {
                    return
                }

                // 清猫砂
                val title = StringUtils.getString(R.string.device_info_menu_clean, null)
                val callback = androidx.core.view.inputmethod.CallbackRouter(this, 25)
                if (curInfo?.statusInfo?.isOnline == true
                ) {
                    // 弹窗确认
                    val format =
                        StringUtils.getString(R.string.device_info_text_do_confirm, null).format(title)

                    // The listener gets this fragment and the callback and handles the confirm
                    // dialog's answers.
                    val listener = DeviceInfoDialogActionListener(this, callback)
                    AppInfo.ensureApp()

                    if (curInfo?.statusInfo?.isOnline == true) {
                        // Cancelable is false, so the dialog closes only through its confirm or
                        // cancel buttons.
                        val dialog2 = ConfirmDialog2(context)
                        dialog2.setCancelable(false)
                        dialog2.title = format

                        dialog2.content =
                            StringUtils.getString(R.string.device_info_menu_clean_content, null)
                        dialog2.setConfirmTextRes(R.string.yes)

                        // 根据设备类型设置主题色
                        if (curDevice?.model == "u30") {
                            // Model u30 gets the blue confirm style; every other model gets the
                            // yellow one.
                            dialog2.confirmBackgroundRes = R.drawable.selector_blue_btn
                            dialog2.confirmTextColorRes = R.color.common_selector_confirm_white
                        } else {
                            dialog2.confirmBackgroundRes = R.drawable.selector_yellow_btn
                            dialog2.confirmTextColorRes = R.color.common_selector_confirm_default
                        }

                        dialog2.setCancelTextRes(R.string.cancel)
                        dialog2.showCancel = true
                        dialog2.listener = listener

                        dialog2.show()
                    } else {
                        ToastHelper.showLongToastRes(R.string.device_settings_disconnect)
                    }
                } else {
                    AppInfo.ensureApp()
                    ToastHelper.showLongToastRes(R.string.device_settings_disconnect)
                }
            } else if (title == StringUtils.getString(R.string.device_info_menu_setting, null)) {
                // Like the settings button, this needs curInfo and posts the device and detail
                // before opening settings; curDevice is already known non-null here.
                actionMenu?.dismiss()

                if (curInfo == null) {
                    return
                }

                val event: DeviceDataReceiveEvent =
                    EventBus.getPosterChannel(DeviceDataReceiveEvent::class.java)
                event.onDeviceDataReceive(curDevice!!, curInfo!!)
                DeviceRoutes.settingsStation().start(Activity.RESULT_OK, this)
                return
            } else if (title == StringUtils.getString(R.string.device_info_menu_pour, null)) {
                // 倒猫砂
                presenter.pour(curDevice!!)
            } else if (title == StringUtils.getString(R.string.device_info_menu_calibrate_empty, null)) {
                // 猫砂盆矫正-液位低处
                presenter.calibrate(1, curDevice!!.id, curDevice!!.groupId)
            } else if (title == StringUtils.getString(R.string.device_info_menu_calibrate_full, null)) {
                // 猫砂盆矫正-液位高处
                presenter.calibrate(2, curDevice!!.id, curDevice!!.groupId)
            } else if (title == StringUtils.getString(R.string.device_info_menu_deodorize, null)) {
                // 除味
                presenter.removeSmell(curDevice!!.id, curDevice!!.groupId)
            } else if (title == StringUtils.getString(R.string.device_info_menu_clean_force, null)) {
                // 强制清理
                presenter.cleanDebug(
                    curDevice!!.id,
                    curDevice!!.groupId,
                    curDevice!!.model
                )
            } else if (title == StringUtils.getString(R.string.device_info_menu_smooth_sand, null)) {
                // 整平猫砂
                actionMenu?.dismiss()
                // Closes the action menu first, as the setting path does; the other presenter
                // commands leave the menu as it is.
                presenter.flatten(curDevice!!.id, curDevice!!.groupId)
            } else if (title == StringUtils.getString(R.string.device_info_menu_reboot, null)) {
                // 设备重启
                presenter.restart(curDevice!!.id, curDevice!!.groupId)
            } else if (title == StringUtils.getString(R.string.device_info_menu_catspring_adjust, null)) {
                // Sends a temperature calibration command for the current device id and group id.
                presenter.temperatureCalibrate(curDevice!!.id, curDevice!!.groupId)
            } else if (title == StringUtils.getString(R.string.device_info_menu_catquan_active_filter, null)) {
                // 激活滤网
                presenter.filmDebugActivate(curDevice!!.id, curDevice!!.groupId)
            } else if (title == StringUtils.getString(R.string.device_info_menu_calibrate_weight_empty_on, null)) {
                // 空猫砂盆-开
                presenter.calibrateWeight(curDevice!!.id, curDevice!!.groupId, 1, 1)
            } else if (title == StringUtils.getString(R.string.device_info_menu_calibrate_weight_empty_off, null)) {
                // 空猫砂盆-关
                presenter.calibrateWeight(curDevice!!.id, curDevice!!.groupId, 2, 1)
            } else if (title == StringUtils.getString(R.string.device_info_menu_calibrate_weight_box_on, null)) {
                // 猫砂盆已加满猫砂-开
                presenter.calibrateWeight(curDevice!!.id, curDevice!!.groupId, 1, 2)
            } else if (title == StringUtils.getString(R.string.device_info_menu_calibrate_weight_box_off, null)) {
                // 猫砂盆已加满猫砂-关
                presenter.calibrateWeight(curDevice!!.id, curDevice!!.groupId, 2, 2)
            } else if (title == StringUtils.getString(R.string.device_info_menu_dispense, null)) {
                // Opens the weight dialog for a normal dispense; force is false.
                showWeightDialog(curDevice?.id!!, curDevice?.groupId!!, false)
            } else if (title == StringUtils.getString(R.string.device_info_menu_dispense_force, null)) {
                // Same weight dialog, but with force set to true for the listener.
                showWeightDialog(curDevice?.id!!, curDevice?.groupId!!, true)
            } else {
                // Any SettingItem title that matches none of the strings above gets the
                // "developing" toast.
                ToastHelper.showLongToastRes(R.string.developing)
            }
        }
    }

    /**
     * Unregisters at teardown; onDestroyView also unregisters and clears the sticky data event.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.unregister(this)
        EventBus.unregister(this)
    }

    /**
     * Removing the sticky DeviceDataReceiveEvent here means a later receiver does not get the
     * device and detail posted by the settings actions.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.unregister(this)
        EventBus.removeSticky(DeviceDataReceiveEvent::class.java)
    }

    /**
     * An event for the device already shown is ignored by id and groupId. Example: current id 5
     * group 2, event id 5 group 2 does nothing; an event for id 6 replaces both fields, and
     * curInfo may become null.
     */
    override fun onDeviceDataChange(device: Device, info: DeviceDetail?) {
        LogUtil.d("onDeviceDataChange device:{}  info:{}", device, info)
        if (curDevice != null && device.id == curDevice!!.id && device.groupId == curDevice?.groupId) {
            return
        }

        curDevice = device
        curInfo = info
    }

    /**
     * Every group update counts as initial, so refreshDevices always rebuilds the list when the
     * list is not empty.
     */
    override fun onDeviceGroupUpdate(devices: MutableList<out Device>, device: Device) {
        LogUtil.d("onDeviceGroupUpdate devices size:{} device:{}", devices.size, device)
        refreshDevices(devices, device, true)
    }

    /**
     * Acts only when uniqueKey matches the current device, and then stores the detail in curInfo
     * before the header is redrawn.
     */
    override fun onDeviceInfoUpdate(device: Device, info: DeviceDetail, notifyCount: Int) {
        LogUtil.d(
            "onInfoUpdateReceive deviceId:{} device:{} info:{} notifyCount:{}",
            device.id,
            device,
            info,
            notifyCount
        )
        if (device.uniqueKey == curDevice?.uniqueKey) {
            LogUtil.d("refreshCurInfo curDevice:{} info:{}", curDevice, info)

            curInfo = info
            /************ refresh header *************/
            val status = info.statusInfo
            val state = info.workState
            // Bound devices: workState.status 0x01 gives red; otherwise an onlineStatus other than
            // 0x01 gives green, and 0x01 gives gray. Unbound devices, or a missing statusInfo, are
            // always gray.
            val res = if (status?.isBound == true) {
                if (state?.status == 0x01) {
                    R.drawable.device_info_round_red
                } else if (status.onlineStatus != 0x01) {
                    R.drawable.device_info_round_green
                } else {
                    R.drawable.device_info_round_gray
                }
            } else {
                R.drawable.device_info_round_gray
            }

            // A missing or empty status text becomes "", so the checks below treat both cases the
            // same.
            val workState = if (!StringUtils.isEmpty(info.workState?.statusInfo)) info.workState?.statusInfo!! else ""
            // Four layouts: text and icon, icon only, text only, or the whole status row hidden.
            if (!StringUtils.isEmpty(workState) && res > DEFAULT_STATE) {
                statusLayout?.visibility = View.VISIBLE
                stateText?.visibility = View.VISIBLE
                stateIcon?.visibility = View.VISIBLE
                stateText?.text = workState
                stateIcon?.setImageResource(res)

            } else if (res > DEFAULT_STATE) {
                statusLayout?.visibility = View.VISIBLE
                stateText?.visibility = View.GONE
                stateIcon?.visibility = View.VISIBLE
                stateIcon?.setImageResource(res)

            } else if (!StringUtils.isEmpty(workState)) {
                statusLayout?.visibility = View.VISIBLE
                stateText?.visibility = View.VISIBLE
                stateIcon?.visibility = View.GONE
                stateText?.text = workState

            } else {
                statusLayout?.visibility = View.GONE
            }

            // The name is replaced only by a non-empty value, so an empty name keeps the one set
            // by refreshDevices.
            if (!StringUtils.isEmpty(info.statusInfo?.name)) {
                nameText?.text = info.statusInfo?.name
            }

            // The OTA check runs only for an online device the user owns; in every other case the
            // settings badge is hidden.
            if (curInfo?.statusInfo?.isOnline == true && device.isOwner) {//设备在线
                presenter.checkOTAUpgrade(device.id)
            } else {
                refreshMenuBadge(false)
            }

            // Models u30 and u31 get the catspring toolbar colour; all other models get the
            // default info colour.
            if (device.model != "u31" && device.model != "u30") {
                toolbar?.setBackgroundColor(ColorUtils.getColor(R.color.device_information_info_bg))
            } else {
                toolbar?.setBackgroundColor(ColorUtils.getColor(R.color.device_information_catspring_bg))
            }
        }
    }

    /**
     * Finishes the host activity whatever the arguments are; onDeviceGroupUpdate() calls this with
     * two nulls.
     */
    override fun onDeviceRemove(future: Device?, entity: BaseEntity?) {
        LogUtil.d("newInfo:{} newInfo:{}", future, entity)
        activity?.finish()
    }

    /**
     * Only logs the push together with the current page and device.
     */
    override fun onMessagePush(message: Packet) {
        LogUtil.d(
            "onMessagePush isVisibleToUser:{} currentItem:{} message:{} curDevice:{}",
            visibleToUser,
            viewPager?.currentItem,
            message,
            curDevice
        )

    }

    /**
     * Fetches the list as soon as the view exists; notifyVisibleToUserChanged fetches again on the
     * first visible change.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requestDeviceGroupList()
    }

    /**
     * Finds the list position of the given device by id and groupId, defaulting to 0. Example:
     * [A(1,1), B(2,1)] with B gives 1. An empty list, or isInit false, leaves everything
     * unchanged.
     */
    fun refreshDevices(devices: List<Device>, device: Device, isInit: Boolean) {
        if (devices.isEmpty() || !isInit) {
            return
        }

        LogUtil.d("refreshDevices device size:{} device:{}", devices.size, device)

        deviceList.clear()

        var index = 0
        for (i in devices.indices) {
            val d = devices[i]
            if (device.id == d.id && device.groupId == d.groupId) {
                index = i
                break
            }
        }

        // Only the selected entry is kept; the pager moves to the same index before and after the
        // adapter refresh.
        deviceList.add(devices[index])
        viewPager?.currentItem = index
        viewPager?.adapter?.notifyDataSetChanged()
        viewPager?.setCurrentItem(index, false)
        if (curDevice == null || curDevice?.uniqueKey != device.uniqueKey) {
        }

        // Header name and curDevice always take the passed device, even when it was not found and
        // index fell back to 0.
        nameText?.text = device.name
        curDevice = device
    }

    /**
     * The badge is created on the first visible call and stored in the id_view tag of settingMenu
     * for reuse. A hidden call made before any badge exists does nothing.
     */
    fun refreshMenuBadge(visible: Boolean) {
        var qBadge = settingMenu?.getTag(R.id.id_view)

        if (qBadge == null && visible) {
            LogUtil.d("refreshMenuQBadge")

            qBadge = QBadgeView(context)
            qBadge.setGravityOffset(0.0F, true)
            qBadge.setBadgeGravity(android.view.Gravity.END or android.view.Gravity.TOP)
            qBadge.setBadgeBackgroundColor(ColorUtils.getColor(R.color.common_red))
            qBadge.bindTarget(settingMenu)
            qBadge.setShowShadow(false)
            qBadge.invalidate()
            qBadge.setBadgePadding(4.0F, true)
            qBadge.setBadgeTextSize(10.0F, true)
            settingMenu?.setTag(R.id.id_view, qBadge)
        }

        if (qBadge is QBadgeView) {
            qBadge.setBadgeText("")
            qBadge.setVisibility(if (visible) View.VISIBLE else View.GONE)
        }
    }


    /**
     * Matches the host activity's simple class name against two full names, and only the
     * HomeActivity branch acts. getDeviceList runs after both checks whatever the host.
     */
    fun requestDeviceGroupList() {
        if (activity != null && ActivityNameMatcher.matches(
                "com.oblenor.feature.home.view.activity.HomeActivity",
                requireActivity()::class.java.simpleName, false
            )
        ) {
            val station = HomeStation()
            station.parseIntent(activity?.intent)
            LogUtil.d("requestDeviceGroupList station:{}", station)
            LogUtil.d("station:{}", station)
            val deviceId = station.deviceId
            val groupId = station.groupId
            // With positive device and group ids the pager jumps to targetPage and a loading
            // dialog shows. The intent is replaced by an empty one, so a later call does not see
            // these ids again.
            if (deviceId > 0 && groupId > 0) {
                viewPager?.setCurrentItem(targetPage, false)
                activity?.intent = Intent()

                showLoadingDialog()
            }
        }


        if (activity != null && ActivityNameMatcher.matches(
                "com.oblenor.feature.device.view.activity.DeviceInfoActivity",
                requireActivity()::class.java.simpleName, false
            )
        ) {
            // For DeviceInfoActivity the route data is parsed from the intent and only logged.
            val station = DeviceRoutes.infoStationFromIntent(activity?.intent)
            LogUtil.d("requestDeviceGroupList station:{}", station)
            LogUtil.d("station:{}", station)
        }

        presenter.getDeviceList()
    }

    /**
     * Opens only while the current detail reports online; otherwise the disconnect toast shows.
     * Input is limited to numbers, and the listener gets the dialog, the force flag, this fragment
     * and both ids.
     */
    fun showWeightDialog(deviceId: Long, groupId: Long, force: Boolean) {
        AppInfo.ensureApp()
        if (curInfo?.statusInfo?.isOnline == true) {
            weightDialog = InputDialog(context)
            weightDialog!!.setCancelable(false)
            weightDialog!!.setTitle(R.string.device_info_dialog_show_weight)
            weightDialog!!.setConfirmText(R.string.save)
            weightDialog!!.inputType = InputType.TYPE_CLASS_NUMBER
            weightDialog!!.inputView?.inputType = InputType.TYPE_CLASS_NUMBER
            weightDialog!!.listener =
                DeviceWeightConfirmListener(weightDialog!!, force, this, deviceId, groupId)
            weightDialog!!.show()
        } else {
            ToastHelper.showLongToastRes(R.string.device_settings_disconnect)
        }
    }


    /**
     * Passes nulls to the DeviceRemoveEvent taken from EventBus; this class's onDeviceRemove
     * ignores its arguments and finishes the host activity.
     */
    override fun onDeviceGroupUpdate() {
        LogUtil.d("onDeviceGroupUpdate")
        (EventBus.get(DeviceRemoveEvent::class.java) as DeviceRemoveEvent).onDeviceRemove(null, null)
    }

    override fun onBackNavigationClick() {
        super.onBackNavigationClick()
    }

    /**
     * Closes the weight input dialog once its value is saved.
     */
    fun hideInputDialog() {
        weightDialog?.dismiss()
    }
}
