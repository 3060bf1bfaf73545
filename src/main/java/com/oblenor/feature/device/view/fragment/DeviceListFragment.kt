/*
 * Shows the user's devices in a vertical pull-to-refresh list and turns a tap on a row into the
 * current device selection. createContentView inflates the layout, wires the top-bar buttons and
 * the list, creates the presenter and adapter, and registers the fragment on the EventBus;
 * onDestroy unregisters it. Every click lands in onClick, which sorts it by view id. The add
 * button opens the add-station route, and the back button leaves the screen. A row click publishes
 * the device through DeviceSelectEvent, records it in DeviceManager, then leaves the screen the
 * same way.
 */
package com.oblenor.feature.device.view.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callback.DeviceListItemCallback
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.common.entity.Packet
import com.oblenor.common.event.DeviceSelectEvent
import com.oblenor.common.event.PushMessageEvent
import com.oblenor.common.widget.recyclerview.RefreshRecyclerView
import com.oblenor.common.widget.recyclerview.SpacesItemDecoration
import com.oblenor.feature.device.presenter.DeviceListPresenter
import com.oblenor.feature.device.view.adapter.DeviceListAdapter
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ActivityStackUtils
import com.oblenor.lib.utils.DensityUtils
import com.oblenor.melvilia.R
import contract.DeviceListView
import app.remind.RemindRepository
import app.remind.RemindManager
import manager.DeviceManager
import model.DeviceListItem
import app.device.controller.DeviceRepository
import app.routes.DeviceRoutes

class DeviceListFragment : BaseCompatFragment(), DeviceListView, RefreshRecyclerView.OnRefreshListener,
    PushMessageEvent {
    var recyclerView: RefreshRecyclerView? = null
    var adapter: DeviceListAdapter? = null

    var presenter: DeviceListPresenter? = null

    var addButton: ImageView? = null

    /**
     * The same click listener serves the back and add buttons. The adapter gets a
     * DeviceListItemCallback that wraps this fragment, so row views reach onClick too. The
     * EventBus registration here is matched only by the unregister in onDestroy.
     */
    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val fragment: View = inflater.inflate(R.layout.device_fragment_list, container, false)
        val titleView = fragment.findViewById<TextView>(R.id.tv_title)
        addButton = fragment.findViewById(R.id.iv_add)
        val backButton = fragment.findViewById<View>(R.id.iv_back)
        val onClickListener = topBarClickListener
        backButton?.setOnClickListener(onClickListener)
        addButton?.setOnClickListener(onClickListener)
        recyclerView = fragment.findViewById(R.id.rv_devices)
        // Pull-to-refresh is switched on and load-more is disabled, so onRefresh is the only
        // paging callback in use and onLoadMore stays empty.
        recyclerView?.swipeRefreshLayout?.isEnabled = true
        presenter = DeviceListPresenter(this, DeviceRepository(RemindManager(), RemindRepository()))
        recyclerView?.setRefreshing(false)
        recyclerView?.disableLoadMore()
        recyclerView?.setOnRefreshListener(this)
        recyclerView?.setLayoutManager(LinearLayoutManager(fragment.context, RecyclerView.VERTICAL, false))
        adapter = DeviceListAdapter()
        recyclerView?.setAdapter(adapter)
        // The 12 dp gap between rows is converted to pixels for the current screen density.
        recyclerView?.addItemDecoration(SpacesItemDecoration(DensityUtils.dpToPx(12.0f)))
        adapter?.callback = DeviceListItemCallback(
            this
        )
        // The first argument lets the refresh spinner scale as it is pulled, and it comes to rest
        // 94 dp from the top.
        recyclerView?.swipeRefreshLayout?.setProgressViewEndTarget(
            true,
            DensityUtils.dpToPx(94.0f)
        )
        EventBus.register(
            this
        )
        return fragment
    }

    override fun notifyVisibleToUserChanged(visibleToUser: Boolean) {
        super.notifyVisibleToUserChanged(visibleToUser)
        if (visibleToUser && this.presenter != null) {
            LogUtil.d("requestList showError:{}", false)
        }
    }

    override fun onFragmentKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        LogUtil.d("action:{} keyCode:{}", event?.action, keyCode)
        // For the back key this returns false instead of handling it here. Every other key goes to
        // the base class.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            false
        } else super.onFragmentKeyDown(keyCode, event)
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        val id = view?.id
        // Any id other than add or back is treated as a list row whose DeviceListItem is stored as
        // a tag under id_view_data.
        if (id == R.id.iv_add) {
            LogUtil.d("add device")
            DeviceRoutes.addStation().start(-1, this)
        } else if (id == R.id.iv_back) {
            // If HomeActivity is already on the activity stack, finishing this activity returns to
            // it. Otherwise the base class's backMainPage is called directly, not this class's
            // override.
            if (ActivityStackUtils.isActivityInStack("com.oblenor.feature.home.view.activity.HomeActivity")) {
                activity?.finish()
            } else {
                super.backMainPage()
            }
        } else {
            val data = view?.getTag(R.id.id_view_data)
            LogUtil.d("view:{} data:{}", view, data)
            // A click without a DeviceListItem tag, or with a null view, is ignored.
            if (data !is DeviceListItem) {
                return
            }
            // 选择设备
            val selectEvent =
                EventBus.get(
                    DeviceSelectEvent::class.java
                ) as DeviceSelectEvent
            selectEvent.onDeviceSelect(data.device)
            // The device's groupId is widened to Long to match the setCurrentDevice signature.
            DeviceManager.getInstance()
                .setCurrentDevice(data.device.id, data.device.groupId.toLong())
            if (ActivityStackUtils.isActivityInStack("com.oblenor.feature.home.view.activity.HomeActivity")) {
                activity?.finish()
            } else {
                super.backMainPage()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.unregister(this)
    }

    override fun onMessagePush(message: Packet?) {
        LogUtil.d("onMessagePush isVisibleToUser:{} message:{}", isVisibleToUser, message)
        // Pushes are handled only while the fragment is visible. A null message or payload gives a
        // null uri, which never matches the device-update path.
        if (isVisibleToUser) {
            val uri = message?.payload?.uri
            if ("/action/device/update" == uri && presenter != null) {
                LogUtil.d("requestList showError:{}", false)
            }
        }
    }

    override fun onRefresh() {
        if (this.presenter != null) {
            LogUtil.d("requestList showError:{}", true)
        }
    }

    override fun onLoadMore() {}

    override fun showLoading() {
    }

    override fun hideLoading() {
        // Stops the spinner that a pull-to-refresh started. showLoading leaves the view unchanged.
        recyclerView?.setRefreshing(false)
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
    }

    override fun onBackNavigationClick() {
        super.onBackNavigationClick()
    }

    override fun backMainPage() {
        throw NullPointerException()
    }

    override fun isLoginInputPage(): Boolean {
        return true
    }

    companion object {
        const val NO_INDEX = 0
    }
}
