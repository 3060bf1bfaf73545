/*
 * Runs the device home screen as a pull-to-refresh grid backed by itemList, which updateAllData
 * rebuilds from a DeviceHomeEntity in a fixed order: scene row, tips row, then devices or a
 * placeholder, then ads, then a closing item. Taps reach onClick and are dispatched by view id to
 * navigation, the scene update request or the edit-mode actions. A long click enters edit mode: it
 * inflates editBar and saveBar once into the activity's content view, slides them in, disables
 * pull refresh and marks one device. Edit state is held in isEdit, selectDevice and each
 * DeviceDetail's selected and edit flags, and setEditItemSelected keeps them in step. onRefresh
 * stamps refreshTime so that stopRefresh can hold the spinner for at least refreshDelay.
 */
package com.oblenor.feature.device.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.api.paths.SceneParser
import app.device.callback.HomeDeleteDialogListener
import app.device.callback.HomeDismissListener
import app.device.callback.HomePresenterFactory
import app.device.callback.NameInputConfirmListener
import com.google.gson.JsonArray
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.common.entity.Packet
import com.oblenor.common.entity.TypedItem
import com.oblenor.common.event.HomeGuideEvent
import com.oblenor.common.event.NotifyUpdateReceiveEvent
import com.oblenor.common.event.PushMessageEvent
import com.oblenor.common.router.home.NotificationStation
import com.oblenor.common.widget.ShadowLayout
import com.oblenor.feature.device.presenter.HomePresenter
import com.oblenor.feature.device.widget.recyclerView.DeviceHomeHeader
import com.oblenor.feature.device.widget.recyclerView.PullRefreshRecyclerView
import com.oblenor.feature.device.widget.recyclerView.itemtouch.DeviceHomeItemDrag
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import app.callback.VideoListener
import device.dialog.EditTextDialog
import device.dialog.HomeSceneDialog
import device.dialog.UiTask
import app.dialog.ConfirmDialog2
import manager.DeviceManager
import app.device.model2.DeviceDetail
import app.device.model2.DeviceHomeEntity
import app.device.model2.MediaBanner
import network.HttpClient
import ui.recycler.RefreshCallback
import app.device.controller.ResponseMapper
import app.routes.DeviceRoutes
import app.routes.HomeRoutes
import app.routes.RouteResolver
import app.device.subscriber.HomeSceneObserver
import app.support.AppInfo
import app.support.CacheHolder
import app.support.CacheManager
import app.support.DateUtil
import app.socket.DeferredTask
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedList
import java.util.Locale

class DeviceHomeFragment : BaseCompatFragment(), VideoListener, RefreshCallback, PushMessageEvent,
    NotifyUpdateReceiveEvent {
    /**
     * Built on the first read of presenter, from a HomePresenterFactory that is given this
     * fragment.
     */
    val presenterLazy: Lazy<HomePresenter> = lazy(HomePresenterFactory(this))
    var recyclerView: PullRefreshRecyclerView? = null
    var itemDrag: DeviceHomeItemDrag? = null
    var titleView: TextView? = null
    var messageDot: TextView? = null
    var saveBar: View? = null
    /**
     * Adapter rows sit one position after their index here, because the pull header holds adapter
     * position 0.
     */
    val itemList = LinkedList<TypedItem>()
    /**
     * True between a long click that starts editing and any of save, remove, rename or onPause.
     */
    var isEdit: Boolean = false
    var titleLayout: ConstraintLayout? = null
    /**
     * Start of the current pull refresh as read from DateUtil.getAdjustedMillis; stopRefresh sets
     * it back to 0 after each refresh.
     */
    var refreshTime: Long = 0
    var pendingFlag: Boolean = false
    var messageView: ImageView? = null
    var titleBarChanged: Boolean = false
    var scrollOffset: Float = 0f
    val titleOffset: Int = DensityUtil.dpToPx(18.0f)
    /**
     * Minimum number of milliseconds the refresh spinner stays up; stopRefresh enforces it.
     */
    val refreshDelay: Long = 1000
    var editBar: View? = null
    /**
     * The one device marked in edit mode. It is matched by id and groupId, not by reference,
     * because updateAllData swaps in new DeviceDetail objects.
     */
    var selectDevice: DeviceDetail? = null
    val spanCount: Int = 2
    val itemSpacing: Int = 12

    /**
     * Also ends the pull refresh, subject to the delay in stopRefresh.
     */
    override fun hideLoading() {
        dismissLoadingDialog()
        stopRefresh()
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        LogUtil.d("onclick v is {}", view)
        when (view?.id) {
            // The scene name comes from the id_data tag. A missing tag becomes the text "null",
            // because toString is called on a nullable value.
            R.id.tv_scene -> {
                val sceneTag: Any? = view.getTag(R.id.id_data)
                val sceneText = sceneTag.toString()
                val homeSceneDialog = HomeSceneDialog(context)
                homeSceneDialog.sceneName = sceneText
                homeSceneDialog.listener = topBarClickListener
                homeSceneDialog.show()
            }
            R.id.iv_add, R.id.tv_connect -> DeviceRoutes.addStation().start(-1, this)
            R.id.iv_message -> {
                val notificationStation = NotificationStation()
                notificationStation.setRoute(
                    "Home",
                    HomeRoutes.mineNotificationPaths[0],
                    "com.oblenor.feature.home.view.activity.NotificationActivity"
                )
                notificationStation.start(-1, this)
            }
            // Outside edit mode this opens the device; inside edit mode it toggles which device is
            // selected.
            R.id.cl_root -> {
                val routeUri =
                    view.getTag(R.id.id_view_data)
                if (routeUri is DeviceDetail) {
                    if (!this.isEdit) {
                        // Both ids must be non-zero to open the device info screen, and the
                        // current device is set before the screen starts. Otherwise the item's
                        // route uri is used if it is not empty, and the tap does nothing when it
                        // is.
                        if (routeUri.id != 0L && routeUri.getGroupId() != 0L) {
                            DeviceManager.getInstance().setCurrentDevice(routeUri.id, routeUri.getGroupId())
                            val x = DeviceRoutes.infoStation()
                            x.deviceId = routeUri.id
                            x.groupId = routeUri.getGroupId()
                            x.start(-1, this)
                        } else if (!StringUtils.isEmpty(routeUri.getRouteUri())) {
                            RouteResolver.toStation(routeUri.getRouteUri()).start(-1, this)
                        }
                    } else {
                        // Example: tapping the selected device clears it, sets selectDevice to
                        // null and hides remove and rename. Tapping another device selects it,
                        // shows remove and shows rename only to its owner. Every other device is
                        // cleared.
                        for (i in 0 until this.itemList.size) {
                            val packet = this.itemList.get(i)
                            if (packet is DeviceDetail) {
                                if (packet.id == routeUri.id && packet.getGroupId() == routeUri.getGroupId()) {
                                    if (packet.isSelected) {
                                        packet.isSelected = false
                                        this.selectDevice = null
                                        (this.editBar?.findViewById<TextView?>(R.id.tv_remove))?.visibility =
                                            View.GONE
                                        (this.editBar?.findViewById<TextView?>(R.id.tv_rename))?.visibility =
                                            View.GONE
                                    } else {
                                        packet.isSelected = true
                                        (this.editBar?.findViewById<TextView?>(R.id.tv_remove))?.visibility =
                                            View.VISIBLE
                                        val tv_rename = this.editBar?.findViewById<TextView?>(R.id.tv_rename)
                                        tv_rename?.visibility =
                                            if (packet.isOwner) View.VISIBLE else View.GONE
                                        this.selectDevice = packet
                                    }
                                } else {
                                    packet.isSelected = false
                                }
                            }
                        }
                        // Several rows may change at once, so the whole adapter is redrawn.
                        this.recyclerView?.getAdapter()?.notifyDataSetChanged()
                    }
                }
            }
            R.id.ll_order_root -> {
            }
            // Ad banners carry their MediaBanner in the id_view_data tag and open its route uri.
            R.id.iv_ads -> {
                val viewData = view.getTag(R.id.id_view_data)
                if (viewData is MediaBanner) {
                    RouteResolver.toStation(viewData.getRouteUri()).start(-1, this)
                }
            }
            R.id.btn_confirm -> {
                val scene = view.getTag(R.id.id_view_data).toString()
                if (!StringUtils.isEmpty(scene)) {
                    // Sends only the "scene" field as an update for the home scene
                    val homePresenter = this.presenter
                    val repository = homePresenter.deviceRepository
                    val dataSource = repository.remoteDatasource
                    val deviceApi = dataSource.activeStore
                    // Capacity 2 fits the two keys, so the body takes the form
                    // {"updateFields":["scene"],"scene":name}.
                    val params = HashMap<String, Any>(2)
                    val updateFields = JsonArray()
                    updateFields.add("scene")
                    params["updateFields"] = updateFields
                    params["scene"] = scene
                    // The response is mapped through ResponseMapper with SceneParser and given to
                    // HomeSceneObserver along with the presenter and repository; nothing is sent
                    // until subscribe.
                    HttpClient.getInstance()
                        .request(deviceApi.getUrl(deviceApi.updateScenePath), params, String::class.java, false, true)
                        .map(ResponseMapper(22, SceneParser))
                        .subscribe(HomeSceneObserver(homePresenter, repository))
                }
            }
            // The dialog's wording and listener mode depend on ownership. An owner of the selected
            // device gets confirm, content_2 and mode 0; a non-owner, or no selection at all, gets
            // remove_confirm, content_1 and mode 1.
            R.id.tv_remove -> {
                val dialog = ConfirmDialog2(context)
                dialog.setTitle(R.string.device_home_edit_remove_title)
                dialog.showCancel = true
                dialog.setCancelTextRes(R.string.cancel)
                val selectDevice = this.selectDevice
                if (selectDevice != null && selectDevice.isOwner()) {
                    dialog.setConfirmTextRes(R.string.confirm)
                    dialog.setContentRes(R.string.device_home_edit_remove_content_2)
                    dialog.confirmListener = HomeDeleteDialogListener(
                        this, dialog, 0
                    )
                } else {
                    dialog.setConfirmTextRes(R.string.device_home_edit_remove_confirm)
                    dialog.setContentRes(R.string.device_home_edit_remove_content_1)
                    dialog.confirmListener = HomeDeleteDialogListener(
                        this, dialog, 1
                    )
                }
                dialog.setOnDismissListener(HomeDismissListener(this, 0))
                dialog.show()
                // Edit mode ends while the dialog is still open, and the bars are hidden with no
                // animation.
                this.isEdit = false
                this.editBar?.visibility = View.GONE
                this.saveBar?.visibility = View.GONE
                // The selected device is marked again with isDelete true, so it keeps its edit
                // flag while every other device loses it; onUnloadDevice clears this later.
                for (i in this.itemList.indices) {
                    val item = this.itemList[i]
                    if (item is DeviceDetail) {
                        val selected = this.selectDevice
                        if (selected != null && item.id == selected.id && item.getGroupId() == selected.getGroupId()) {
                            setEditItemSelected(i, this.isEdit, true)
                        }
                    }
                }
            }
            R.id.tv_rename -> {
                val editTextDialog = EditTextDialog(context)
                // The hint is set on the dialog and also on its EditText when one exists. The
                // field is filled with the current name only when both the selection and its name
                // are present.
                editTextDialog.autoFocus = false
                val string = StringUtils.getString(R.string.device_name_input, null)
                editTextDialog.hint = string
                val input = editTextDialog.editText
                if (input != null) {
                    input.hint = string
                }
                // Listener mode 1 tells this dismiss handler apart from the remove dialog's mode
                // 0.
                editTextDialog.setOnDismissListener(HomeDismissListener(this, 1))
                editTextDialog.confirmListener = NameInputConfirmListener(this, editTextDialog)
                val selectDevice = this.selectDevice
                if (selectDevice != null) {
                    val name = selectDevice.getName()
                    if (name != null) {
                        editTextDialog.setText(name)
                    }
                }
                editTextDialog.show()
                // Leaves edit mode in the same way as the remove branch, so the selected device
                // stays highlighted behind the rename dialog.
                this.isEdit = false
                this.editBar?.visibility = View.GONE
                this.saveBar?.visibility = View.GONE
                for (i in this.itemList.indices) {
                    val item: TypedItem = this.itemList[i]
                    if (item is DeviceDetail) {
                        val selected = this.selectDevice
                        if (selected != null && item.id == selected.id && item.getGroupId() == selected.getGroupId()) {
                            setEditItemSelected(i, this.isEdit, true)
                        }
                    }
                }
            }
            // Leaves edit mode. Slide-out animations start, the bars are set to GONE, and
            // setEditItemSelected with position 0 clears the selected and edit flags of every
            // device unless itemList[0] is itself a DeviceDetail.
            R.id.iv_save -> {
                hideEditBar()
                hideSaveBar()
                this.editBar?.visibility = View.GONE
                this.saveBar?.visibility = View.GONE
                this.isEdit = false
                setEditItemSelected(0, false, false)
                this.recyclerView?.setEnablePullRefresh(true)
                // Returns the cache size to 2, the value that onLongClick replaces with -1 on
                // entering edit mode.
                this.recyclerView?.setItemViewCacheSize(2)
            }
        }
    }

    override fun onLongClick(view: View?): Boolean {
        // Only views tagged with an Int position respond; the method consumes the long click in
        // every case.
        val tag = view?.getTag(R.id.id_position)
        LogUtil.d("onclick v is {} ,data is {}", view, tag)
        if (tag is Int) {
            if (!this.isEdit) {
                this.isEdit = true
                // Each bar is inflated once and added to the activity's content view, so it sits
                // over the whole screen and is reused on later long clicks.
                if (this.editBar == null || this.saveBar == null) {
                    if (this.editBar == null) {
                        this.editBar = LayoutInflater.from(context).inflate(
                            R.layout.device_home_edit_set, null as ViewGroup?, false
                        )
                        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. Gravity 80
                        // (BOTTOM) pins the edit bar to the bottom; the save bar gets no gravity
                        // and stays at the top.
                        val layoutParams = FrameLayout.LayoutParams(-1, -2)
                        (this.editBar?.findViewById<TextView?>(R.id.tv_remove))?.setOnClickListener(
                            this
                        )
                        (this.editBar?.findViewById<TextView?>(R.id.tv_rename))?.setOnClickListener(
                            this
                        )
                        (this.editBar?.findViewById<FrameLayout?>(R.id.sl_order))?.setOnClickListener(
                            this
                        )
                        layoutParams.gravity = 80
                        val activity = activity
                        activity?.addContentView(this.editBar, layoutParams)
                    }
                    if (this.saveBar == null) {
                        this.saveBar = LayoutInflater.from(context).inflate(
                            R.layout.device_home_edit_save, null as ViewGroup?, false
                        )
                        val layoutParams = FrameLayout.LayoutParams(-1, -2)
                        (this.saveBar?.findViewById<ImageView?>(R.id.iv_save))?.setOnClickListener(
                            this
                        )
                        (this.saveBar?.findViewById<ShadowLayout?>(R.id.sl_save))?.setOnClickListener(
                            this
                        )
                        val activity = activity
                        activity?.addContentView(this.saveBar, layoutParams)
                    }
                }
                this.editBar?.setVisibility(View.VISIBLE)
                if (this.editBar != null) {
                    // Type 1 is RELATIVE_TO_SELF, so the edit bar slides up from one bar height
                    // below its resting place over 200 ms. hideEditBar plays the reverse.
                    val translateAnimation = TranslateAnimation(
                        1,
                        0.0f,
                        1,
                        0.0f,
                        1,
                        1.0f,
                        1,
                        0.0f
                    )
                    val animationSet = AnimationSet(true)
                    animationSet.addAnimation(translateAnimation)
                    animationSet.duration = 200
                    this.editBar?.startAnimation(animationSet)
                }
                this.saveBar?.setVisibility(View.VISIBLE)
                if (this.saveBar != null) {
                    // The save bar enters from one bar height above its resting place; hideSaveBar
                    // plays the reverse.
                    val translateAnimation = TranslateAnimation(
                        1,
                        0.0f,
                        1,
                        0.0f,
                        1,
                        -1.0f,
                        1,
                        0.0f
                    )
                    val animationSet = AnimationSet(true)
                    animationSet.addAnimation(translateAnimation)
                    animationSet.duration = 200
                    this.saveBar?.startAnimation(animationSet)
                }
                // Pull refresh is turned off before the long-pressed position, read as an itemList
                // index, is marked.
                this.recyclerView?.setEnablePullRefresh(false)
                setEditItemSelected(tag, this.isEdit, false)
                this.recyclerView?.setItemViewCacheSize(-1)
            } else {
                // A long click made while already editing turns on dragging for the drag callback
                // instead.
                val dragCallback = this.itemDrag
                dragCallback?.dragEnabled = true
                this.recyclerView?.setItemViewCacheSize(2)
            }
        }
        return true
    }

    /**
     * Only animates the bar; callers set its visibility themselves.
     */
    fun hideEditBar() {
        if (this.editBar != null) {
            val translateAnimation = TranslateAnimation(
                1, 0.0f, 1, 0.0f, 1, 0.0f, 1, 1.0f
            )
            val animationSet = AnimationSet(true)
            animationSet.addAnimation(translateAnimation)
            animationSet.duration = 200
            this.editBar?.startAnimation(animationSet)
        }
    }

    override fun onMessagePush(packet: Packet) {
        LogUtil.d("onMessagePush message:{}", packet)
        // The packet is handed to a DeferredTask posted on the main looper rather than handled in
        // this call.
        AppInfo.getMainHandler().post(DeferredTask(15, this, packet))
    }

    override fun onPause() {
        super.onPause()
        // Performs the same exit steps as the save button, so bars added to the activity do not
        // stay on screen after the fragment pauses.
        if (this.isEdit) {
            hideEditBar()
            hideSaveBar()
            this.editBar?.visibility = View.GONE
            this.saveBar?.visibility = View.GONE
            this.isEdit = false
            setEditItemSelected(0, false, false)
            this.recyclerView?.setEnablePullRefresh(true)
            this.recyclerView?.setItemViewCacheSize(2)
        }
    }

    override fun onRefresh() {
        // Refreshes only while the fragment is visible. The adjusted clock is used for spinner
        // timing, and a wall-clock text in the "MM-dd HH:mm" pattern is stored under the user
        // cache key.
        if (visibleToUser) {
            this.refreshTime = DateUtil.getAdjustedMillis()
            val simpleDateFormat = SimpleDateFormat("MM-dd HH:mm", Locale.getDefault())
            CacheHolder.getUserCache().putString(
                "user_device_home_refresh",
                simpleDateFormat.format(Date(System.currentTimeMillis())),
                false
            )
            this.presenter.refreshNotifyCount(true)
        }
    }

    /**
     * Pushes the current isEdit into the selected device alone and redraws just its row, using the
     * same +1 offset as updateScene.
     */
    fun refreshItemSelection() {
        for (size in this.itemList.indices) {
            val packet = this.itemList[size]
            if (packet is DeviceDetail && this.selectDevice?.id == packet.id && this.selectDevice?.getGroupId() == packet.getGroupId()) {
                packet.setEdit(this.isEdit)
                this.recyclerView?.getAdapter()?.notifyItemChanged(size + 1)
            }
        }
    }

    /**
     * Marks the DeviceDetail at position as selected and makes it selectDevice. Its edit flag is
     * isDelete or isEditMode, while all other devices are cleared and get isEditMode. Example: (3,
     * true, false) selects index 3 with both bars' actions shown, while (0, false, false) normally
     * just clears every device.
     */
    fun setEditItemSelected(position: Int, isEditMode: Boolean, isDelete: Boolean) {
        // Pull refresh is allowed only when not in edit mode.
        this.recyclerView?.setEnablePullRefresh(!isEditMode)
        if (!this.itemList.isEmpty()) {
            for (size in this.itemList.indices) {
                val packet = this.itemList[size]
                if (packet is DeviceDetail) {
                    if (position == size) {
                        packet.isSelected = true
                        this.selectDevice = packet
                        (this.editBar?.findViewById<TextView?>(R.id.tv_remove))?.visibility =
                            View.VISIBLE
                        val tv_rename = this.editBar?.findViewById<TextView?>(R.id.tv_rename)
                        tv_rename?.visibility = if (packet.isOwner) View.VISIBLE else View.GONE
                        packet.setEdit(isDelete || isEditMode)
                    } else {
                        packet.isSelected = false
                        packet.setEdit(isEditMode)
                    }
                }
            }
        }
        // Runs even for an empty list, so the adapter always redraws.
        this.recyclerView?.getAdapter()?.notifyDataSetChanged()
    }

    fun hideSaveBar() {
        if (this.saveBar != null) {
            val translateAnimation = TranslateAnimation(
                1,
                0.0f,
                1,
                0.0f,
                1,
                0.0f,
                1,
                -1.0f
            )
            val animationSet = AnimationSet(true)
            animationSet.addAnimation(translateAnimation)
            animationSet.duration = 200
            this.saveBar?.startAnimation(animationSet)
        }
    }

    /**
     * Example: a refresh that began 300 ms ago posts UiTask(this, 9) to run in 700 ms, while one
     * that began 1500 ms ago finishes at once. When refreshTime is 0 the elapsed time is large, so
     * the refresh finishes immediately.
     */
    fun stopRefresh() {
        val elapsed = DateUtil.getAdjustedMillis() - this.refreshTime
        val delay = this.refreshDelay
        if (elapsed > delay) {
            this.recyclerView?.finishRefreshing()
        } else {
            AppInfo.getMainHandler().postDelayed(
                UiTask(this, 9),
                delay - elapsed
            )
        }
        this.refreshTime = 0L
    }

    fun updateAllData(deviceHomeEntity: DeviceHomeEntity, showGuide: Boolean) {
        LogUtil.d("updateAllData data is {} ", deviceHomeEntity)
        stopRefresh()
        // The list is always rebuilt from scratch, so previous DeviceDetail objects are dropped.
        this.itemList.clear()
        this.itemList.add(deviceHomeEntity.scene)
        this.itemList.add(deviceHomeEntity.tipsEntity)
        // Example: a count of 0 hides the dot, 5 shows "5" and 150 shows "...".
        val unreadCount = deviceHomeEntity.scene.count
        this.messageDot?.setVisibility(if (unreadCount > 0) View.VISIBLE else View.GONE)
        this.messageDot?.setText(
            if (unreadCount <= 99) unreadCount.toString() else "..."
        )
        val items = deviceHomeEntity.adsEntity.list
        // Any non-null ads list counts as having ads, even an empty one, so an empty but present
        // list suppresses the placeholder.
        val hasAds = items != null
        CacheManager.getMemoryCache().put(-1, "app_home_have_ads", hasAds)
        val deviceList = deviceHomeEntity.deviceList
        if (deviceList.isEmpty() && !hasAds) {
            // TypedItem(4) stands in for both devices and ads when there are none.
            this.itemList.add(TypedItem(4))
        } else {
            LogUtil.d("selectDevice is {},edit is {}", this.selectDevice, this.isEdit)
            // In edit mode the new objects inherit the edit flag, and the previously selected
            // device is found again by id and groupId.
            if (this.isEdit) {
                deviceList.forEach {
                    it.setEdit(isEdit)
                    if (this.selectDevice != null && selectDevice?.id == it.id && selectDevice?.getGroupId() == it.getGroupId()) {
                        it.isSelected = true
                    } else {
                        it.isSelected = false
                    }
                }
            }
            this.itemList.addAll(deviceList)
            if (this.itemList.isNotEmpty()) {
                val firstItem: TypedItem = this.itemList.get(0)
                if (firstItem is DeviceDetail) {
                    DeviceManager.getInstance().setCurrentDevice(firstItem.id, firstItem.getGroupId())
                }
            }
            val adsItems = deviceHomeEntity.adsEntity.list
            if (adsItems != null) {
                this.itemList.addAll(adsItems)
            }
        }
        // TypedItem(3) is always the last row, whichever branch ran.
        this.itemList.add(TypedItem(3))
        this.recyclerView?.getAdapter()?.notifyDataSetChanged()
        this.titleView?.setText(deviceHomeEntity.scene.scene)
        // HomeGuideEvent.onGuideInit is fired only when showGuide is false.
        if (!showGuide) {
            (EventBus.get(HomeGuideEvent::class.java) as HomeGuideEvent).onGuideInit()
        }
    }

    val presenter: HomePresenter
        get() = this.presenterLazy.value

    /**
     * Registers on EventBus here and unregisters in onDestroy.
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val inflate = inflater.inflate(R.layout.device_fragment_home, null as ViewGroup?)
        EventBus.register(this)
        this.recyclerView = inflate.findViewById(R.id.rv_home)
        this.titleLayout = inflate.findViewById(R.id.fl_title)
        this.titleView = inflate.findViewById(R.id.tv_title)
        inflate.findViewById<ImageView>(R.id.iv_add).setOnClickListener(this.topBarClickListener)
        this.messageView = inflate.findViewById(R.id.iv_message)
        this.messageDot = inflate.findViewById(R.id.device_fragment_message_dot)
        this.messageView?.setOnClickListener(this.topBarClickListener)
        // Uses two columns in VERTICAL orientation (1), not reversed, with span sizes decided by
        // DeviceHomeFragmentCreateViewClosure.
        val gridLayoutManager = GridLayoutManager(this.activity, 2, 1, false)
        gridLayoutManager.spanSizeLookup = DeviceHomeFragmentCreateViewClosure(this)
        this.recyclerView?.setLayoutManager(gridLayoutManager)
        this.recyclerView?.setEnablePullLoad(false)
        this.recyclerView?.setOnRefreshListener(this)
        this.recyclerView?.setNeedLongClick(true)
        this.recyclerView?.setOnItemLongClickLister(this.topBarClickListener)
        this.recyclerView?.setHeader(DeviceHomeHeader(context))
        // The adapter must be set before the drag helper is built, because the next lines cast
        // getAdapter to a non-null adapter.
        this.recyclerView?.setAdapter(DeviceHomeFragmentCreateViewClosure2(this))
        val drag = DeviceHomeItemDrag(
            this.recyclerView?.getAdapter() as RecyclerView.Adapter<RecyclerView.ViewHolder>,
            this
        )
        this.itemDrag = drag
        ItemTouchHelper(drag).attachToRecyclerView(this.recyclerView)
        // The scroll listener receives this fragment, so it can act on the title bar.
        this.recyclerView?.addOnScrollListener(DeviceHomeFragmentTitleBarClosure(this))
        return inflate
    }

    override fun notifyVisibleToUserChanged(isVisibleToUser: Boolean) {
        super.notifyVisibleToUserChanged(isVisibleToUser)
        // The unread count is refreshed each time the fragment becomes visible.
        if (isVisibleToUser) {
            this.presenter.refreshNotifyCount(true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.unregister(this)
    }

    override fun onLoadMore() {}

    /**
     * Refreshes the notification count when an update notification arrives.
     */
    override fun onNotifyUpdate() {
        this.presenter.refreshNotifyCount(true)
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
    }

    companion object {
        val DEFAULT_POSITION: Int = 0
    }

    /** Shows the home scene the server took, in the title and the list's scene row. */
    fun updateScene(scene: String?) {
        // Only updates the row when the first entry is a DeviceSceneEntity. The row stores "" for
        // a null scene, but the title is passed the value unchanged.
        val sceneItem = itemList.firstOrNull()
        if (sceneItem is app.device.model2.DeviceSceneEntity) {
            sceneItem.scene = scene ?: ""
            // The scene row is itemList[0]; the wrapper's pull header holds adapter position 0.
            recyclerView?.getAdapter()?.notifyItemChanged(1)
        }
        titleView?.setText(scene)
    }

    /** When the remove or rename dialog closes, no device row stays marked. */
    fun onUnloadDevice() {
        setEditItemSelected(0, false, false)
    }
}
