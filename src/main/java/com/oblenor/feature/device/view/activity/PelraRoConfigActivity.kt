/*
 * Shows the user's devices so one can be bound to a home-screen app widget, then exits in one of
 * two ways. onResume reads any preselected device and group ids from the intent and asks
 * WidgetPresenter, which is built with this activity, to load the list. Results come back through
 * the DeviceConnectCallback methods: onCommandResult fills the shared items list that the
 * RecyclerView adapter renders, onConnected saves the chosen device, and onConnectError handles
 * failures. widgetConfigType picks the exit. With 101 (first setup) the activity returns RESULT_OK
 * with the widget id and finishes. With any other value it moves the task to the back and posts a
 * WidgetConfigFinisher 500 ms later.
 */
package com.oblenor.feature.device.view.activity

import android.app.Activity
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RemoteViews
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.callback.DeviceConnectCallback
import app.device.controller.DeviceRepository2
import app.device.listener.WidgetConfigFinisher
import app.device.model.Device
import app.device.model2.ActivityChart
import app.device.model2.DeviceDataEntity
import app.device.model2.DeviceGroupList
import app.device.model2.DeviceInfoItem
import app.device.model2.WidgetDeviceList
import app.remind.RemindManager
import app.remind.RemindRepository
import app.support.AppInfo
import app.support.CacheHolder

import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.entity.TypedItem
import com.oblenor.common.event.AppStatusChangedEvent
import com.oblenor.common.widget.recyclerview.EmptyViewHolder
import com.oblenor.feature.device.presenter.WidgetPresenter
import com.oblenor.feature.device.view.appwidget.DeviceFullWidgetProvider
import com.oblenor.feature.device.view.appwidget.DeviceWhiteWidgetProvider
import com.oblenor.feature.device.view.appwidget.DeviceYellowWidgetProvider
import com.oblenor.feature.device.view.viewholder.DeviceSwitchItemHolder
import com.oblenor.feature.device.view.viewholder.DeviceSwitchTitleHolder
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.http.BizException
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.AppContextUtil
import com.oblenor.lib.utils.JsonUtil
import com.oblenor.melvilia.R

import java.util.LinkedList

/**
 * Also listens for app status changes, registering itself on EventBus from onCreate to onDestroy.
 */
class PelraRoConfigActivity : BaseCompatActivity(), DeviceConnectCallback, AppStatusChangedEvent {

    companion object {
        const val defaultValue = 0
    }

    /**
     * Widget being configured, taken from the launching intent in onCreate. It also serves as the
     * PendingIntent request code and as the suffix of the cache key written in onConnected.
     */
    internal var appWidgetId = 0

    private var deviceRecyclerView: RecyclerView? = null
    private var emptyTextView: TextView? = null
    private var tipTextView: TextView? = null
    private var titleTextView: TextView? = null
    private var subtitleTextView: TextView? = null
    private var backImageView: ImageView? = null
    /**
     * Ids of the preselected device and group, re-read from the intent on every resume and 0 when
     * absent; each device row receives them to mark the current choice.
     */
    private var selectedDeviceId = 0L
    private var selectedGroupId = 0L
    /**
     * Backing list for the adapter, which indexes it by position; change it only together with
     * notifyDataSetChanged so positions stay valid.
     */
    private val items = LinkedList<TypedItem>()
    private val presenter = WidgetPresenter(this, DeviceRepository2(RemindManager(), RemindRepository()))
    /**
     * Defaults to 101 when the launching intent carries no value; the tap intent built in
     * updateWidgetView sets 102.
     */
    private var widgetConfigType = 101


    /**
     * A null or empty device list switches the screen to its empty state: the empty text, tip and
     * back image are shown and the title and subtitle are hidden. Otherwise the list is rebuilt
     * and the visibility flips the other way.
     */
    override fun onCommandResult(pelraRoListEntity: DeviceGroupList) {

        if (pelraRoListEntity.devices.isNullOrEmpty()) {
            emptyTextView?.visibility = View.VISIBLE
            tipTextView?.visibility = View.VISIBLE
            backImageView?.visibility = View.VISIBLE
            titleTextView?.visibility = View.GONE
            subtitleTextView?.visibility = View.GONE
        } else {

            // Clearing first makes each load, one per resume, replace the rows instead of
            // appending to them.
            items.clear()
            val list = presenter.transformDeviceItem(pelraRoListEntity)
            items.addAll(list)
            deviceRecyclerView?.adapter?.notifyDataSetChanged()
            emptyTextView?.visibility = View.GONE
            tipTextView?.visibility = View.GONE
            backImageView?.visibility = View.GONE
            titleTextView?.visibility = View.VISIBLE
            subtitleTextView?.visibility = View.VISIBLE
        }
    }

    // Puts the widget into its empty state; tapping its title reopens this screen.
    private fun updateWidgetView() {
        val appWidgetManager = AppWidgetManager.getInstance(this)
        val appWidgetProviderInfo = appWidgetManager.getAppWidgetInfo(appWidgetId)

        val providerClassName = appWidgetProviderInfo.provider.className

        // Yellow and white providers each use their own layout, and any unknown provider falls
        // back to the white layout. The full provider's widget is left untouched.
        when (providerClassName) {

            DeviceYellowWidgetProvider::class.java.name -> {

                val remoteViews = RemoteViews(this.packageName, R.layout.device_appwidget_yellow)
                remoteViews.setViewVisibility(R.id.tv_title, View.GONE)
                remoteViews.setViewVisibility(R.id.ll_content, View.GONE)
                remoteViews.setViewVisibility(R.id.tv_state, View.GONE)
                remoteViews.setViewVisibility(R.id.tv_empty, View.VISIBLE)
                // Fixed placeholder name shown while no device is bound.
                remoteViews.setTextViewText(R.id.tv_name, "设备名称")

                val taskIntent = Intent(this, PelraRoConfigActivity::class.java)
                taskIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                // 102 marks this as a relaunch from an existing widget, so later exits move the
                // task back instead of returning a setup result.
                taskIntent.putExtra("widget_config_type", 102)
                taskIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                // Using appWidgetId as the request code keeps one PendingIntent per widget, so the
                // extras of two widgets don't replace each other. API 23+ gets FLAG_IMMUTABLE,
                // older versions FLAG_UPDATE_CURRENT.
                val pendingIntent = PendingIntent.getActivity(this, appWidgetId, taskIntent, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT)
                remoteViews.setOnClickPendingIntent(R.id.ll_title_container, pendingIntent)

                appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
            }

            DeviceWhiteWidgetProvider::class.java.name -> {

                val remoteViews = RemoteViews(this.packageName, R.layout.device_appwidget_white)
                remoteViews.setViewVisibility(R.id.tv_title, View.GONE)
                remoteViews.setViewVisibility(R.id.ll_content, View.GONE)
                remoteViews.setViewVisibility(R.id.tv_state, View.GONE)
                remoteViews.setViewVisibility(R.id.tv_empty, View.VISIBLE)
                remoteViews.setTextViewText(R.id.tv_name, "设备名称")

                val taskIntent = Intent(this, PelraRoConfigActivity::class.java)
                taskIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                taskIntent.putExtra("widget_config_type", 102)
                taskIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                val pendingIntent = PendingIntent.getActivity(this, appWidgetId, taskIntent, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT)
                remoteViews.setOnClickPendingIntent(R.id.ll_title_container, pendingIntent)

                appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
            }

            DeviceFullWidgetProvider::class.java.name -> {}
            else -> {

                val remoteViews = RemoteViews(this.packageName, R.layout.device_appwidget_white)
                remoteViews.setViewVisibility(R.id.tv_title, View.GONE)
                remoteViews.setViewVisibility(R.id.ll_content, View.GONE)
                remoteViews.setViewVisibility(R.id.tv_state, View.GONE)
                remoteViews.setViewVisibility(R.id.tv_empty, View.VISIBLE)
                remoteViews.setTextViewText(R.id.tv_name, "设备名称")

                val taskIntent = Intent(this, PelraRoConfigActivity::class.java)
                taskIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                taskIntent.putExtra("widget_config_type", 102)
                taskIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                val pendingIntent = PendingIntent.getActivity(this, appWidgetId, taskIntent, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT)
                remoteViews.setOnClickPendingIntent(R.id.ll_title_container, pendingIntent)

                appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
            }
        }
    }

    /**
     * A BizException whose code is neither 1001 nor 1002 reloads the list and keeps the screen
     * open. Codes 1001 and 1002, and any other throwable, reset the widget to empty, send the task
     * back and post finisher 0 after 500 ms.
     */
    override fun onConnectError(throwable: Throwable) {
        LogUtil.d("onDeviceInfoError is {}", throwable)

        if (throwable is BizException) {
            val code = throwable.error.code
            if (code != 1001 && code != 1002) {
                presenter.loadWidgets()
                return
            }
        }
        updateWidgetView()
        moveTaskToBack(true)
        AppInfo.postMainDelayed(WidgetConfigFinisher(this, 0), 500)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        LogUtil.d("WidgetConfigActivity onClick is {}", v.id)
        when (v.id) {

            R.id.cl_switch -> {

                // Only DeviceInfoItem rows get this tag in onBindViewHolder, so a click on any
                // other row, or one made before the list loads, does nothing.
                val data = v.getTag(R.id.id_data)
                if (items.isNotEmpty() && data is DeviceInfoItem) {
                    // The outcome arrives later through onConnected or onConnectError, not here.
                    presenter.refreshWidget(data.device)
                }
            }

            R.id.tv_empty -> {

                // Leaves the widget with no device; the exit then follows the same
                // widgetConfigType rule as onConnected, but nothing is cached.
                updateWidgetView()
                if (widgetConfigType == 101) {
                    val resultValue = Intent()
                    resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                    setResult(Activity.RESULT_OK, resultValue)
                    finish()
                } else {

                    moveTaskToBack(true)
                    AppContextUtil.runOnUiThreadDelayed(WidgetConfigFinisher(this, 2), 500)
                }
            }

            R.id.iv_back -> {

                // Unlike the tv_empty path, this leaves the widget's current views as they are.
                moveTaskToBack(true)
                AppContextUtil.runOnUiThreadDelayed(WidgetConfigFinisher(this, 3), 500)
            }

            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before anything else so that leaving without a choice reports a cancelled
        // configuration to the widget host.
        setResult(Activity.RESULT_CANCELED)
        setContentView(R.layout.device_activity_appwidget_config)

        EventBus.register(this)
        val intent = intent
        val extras = intent.extras
        // When the intent has no extras bundle, getIntExtra is used, which also yields
        // INVALID_APPWIDGET_ID when the key is missing.
        appWidgetId = extras?.getInt(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            AppWidgetManager.INVALID_APPWIDGET_ID
        ) ?: intent.getIntExtra(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            AppWidgetManager.INVALID_APPWIDGET_ID
        )

        widgetConfigType = intent.getIntExtra("widget_config_type", 101)

        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            // finish() doesn't end onCreate, so the view setup below still runs for an invalid id.
            finish()
        }

        deviceRecyclerView = findViewById(R.id.rv_devices)
        emptyTextView = findViewById(R.id.tv_empty)
        tipTextView = findViewById(R.id.tv_tip)
        titleTextView = findViewById(R.id.tv_title)
        subtitleTextView = findViewById(R.id.tv_subtitle)
        backImageView = findViewById(R.id.iv_back)

        backImageView?.setOnClickListener(navClickListener)
        emptyTextView?.setOnClickListener(navClickListener)

        deviceRecyclerView?.let {
            it.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        }

        deviceRecyclerView?.let {
            // The view type comes from each item's itemType. 0 builds a title holder and 2 a
            // clickable device row; any other value gets an EmptyViewHolder, which
            // onBindViewHolder leaves unbound.
            it.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

                override fun getItemCount(): Int {
                    return items.size
                }

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    val item = items[position]

                    if (holder is DeviceSwitchTitleHolder) {

                        holder.bindTitle(item)

                    } else if (holder is DeviceSwitchItemHolder) {

                        holder.bindDevice(item, selectedDeviceId, selectedGroupId)
                        if (item is DeviceInfoItem) {
                            // The tag is what onClick reads to find the device behind a tapped
                            // row.
                            holder.itemView.setTag(R.id.id_data, item)
                        }
                    }
                }

                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

                    return when (viewType) {
                        0 -> {

                            val view = LayoutInflater.from(this@PelraRoConfigActivity).inflate(R.layout.device_appwidget_head, parent, false)
                            return DeviceSwitchTitleHolder(view)
                        }

                        2 -> {
                            val view = LayoutInflater.from(this@PelraRoConfigActivity).inflate(R.layout.device_appwidget_devices_item, parent, false)
                            val deviceSwitchItemHolder = DeviceSwitchItemHolder(view)
                            // Row clicks go through the same listener as the back and empty views.
                            deviceSwitchItemHolder.itemView.setOnClickListener(navClickListener)

                            return deviceSwitchItemHolder
                        }

                        else -> {

                            return EmptyViewHolder(parent)
                        }
                    }
                }

                override fun getItemViewType(position: Int): Int {
                    return items[position].itemType
                }
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the EventBus.register call in onCreate.
        EventBus.unregister(this)
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {

        LogUtil.d("key code -> {} event -> {}", keyCode, event)

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Back sends the task to the back and posts finisher 4 after 500 ms, and the key is
            // still passed to super afterwards.
            moveTaskToBack(true)
            AppInfo.postMainDelayed(WidgetConfigFinisher(this, 4), 500)
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()

        // Read on each resume rather than once in onCreate, then the list reloads so the marks
        // match the current intent.
        selectedDeviceId = intent.getLongExtra("device_id", 0)
        selectedGroupId = intent.getLongExtra("group_id", 0)

        LogUtil.d("onWindowFocusChanged mDeviceIdSelect is {},mDeviceGroupIdSelect is {}", selectedDeviceId, selectedGroupId)
        presenter.loadWidgets()
    }

    /**
     * Saves the chosen device for this widget, then exits according to widgetConfigType. If device
     * is null nothing is saved, but the exit still happens.
     */
    override fun onConnected(device: Device?, widgetInfo: DeviceDataEntity) {
        LogUtil.d("onDeviceInfoRefresh is {}", widgetInfo)

        val appWidgetManager = AppWidgetManager.getInstance(this)
        val appWidgetProviderInfo = appWidgetManager.getAppWidgetInfo(appWidgetId)

        val providerClassName = appWidgetProviderInfo.provider.className

        // Widget type code: 1 for the full provider, 2 for white, and 3 for yellow or any other
        // provider.
        var appWidgetId1 = 3

        when (providerClassName) {

            DeviceFullWidgetProvider::class.java.name -> {

                appWidgetId1 = 1
            }

            DeviceWhiteWidgetProvider::class.java.name -> {

                appWidgetId1 = 2
            }

        }

        device?.let {

            val widgetDeviceList = WidgetDeviceList()
            widgetDeviceList.deviceId = it.id
            widgetDeviceList.groupId = it.groupId
            widgetDeviceList.appWidgetType = appWidgetId1
            val dataJson = JsonUtil.gson.toJson(widgetDeviceList)
            // For example, on a white widget with device id 7 and group 3, the JSON for deviceId
            // 7, groupId 3, appWidgetType 2 is stored under "user_device_app_widget_id_" followed
            // by appWidgetId.
            CacheHolder.userCache().putString("user_device_app_widget_id_$appWidgetId", dataJson, false)
        }

        // 101 is the first-setup flow, where the host waits for RESULT_OK with the widget id
        // before keeping the widget.
        if (widgetConfigType == 101) {
            val resultValue = Intent()
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            setResult(Activity.RESULT_OK, resultValue)
            finish()
        } else {
            moveTaskToBack(true)
            AppInfo.postMainDelayed(WidgetConfigFinisher(this, 5), 500)
        }
    }

    public override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
    }

    override fun onStatusReceived(pelraRoFamilyConfigEntity: ActivityChart) {

    }

    /**
     * Called when the app reports it went to the background; it posts finisher 1 after 500 ms.
     */
    override fun onBackground() {
        AppInfo.postMainDelayed(WidgetConfigFinisher(this, 1), 500)
    }

    override fun onForeground(sessionCount: Boolean) {
    }


}
