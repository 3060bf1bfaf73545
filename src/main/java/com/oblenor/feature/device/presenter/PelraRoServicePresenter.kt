/*
 * Builds home-screen widget views from device data and pushes them through AppWidgetManager. There
 * are three kinds: a family widget with three device rows and a ring bitmap, a single-device
 * normal widget, and a full widget with a twelve-bar chart. loadWidgetData starts a repository
 * query whose result goes to a WidgetUpdateSubscriber that is given this presenter. Each render
 * method builds a fresh RemoteViews, shows or hides the unbound state first, then picks colours
 * from AppInfo.isDarkMode and device status, attaches click PendingIntents and ends with
 * updateAppWidget. Bars are scaled with maxValue and drawn by createBarBitmap; family rows go
 * through bindChartBars.
 */
package com.oblenor.feature.device.presenter

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.SweepGradient
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import androidx.core.content.ContextCompat
import app.callback.UpdateListener
import app.device.controller.DeviceRepository2
import app.device.model.Device
import app.device.model.PelraRoParam
import app.device.model.Tally
import app.device.model2.ActivityChart
import app.device.model2.DeviceDataEntity
import app.device.model2.DeviceDetail2
import app.device.model2.DeviceInfo
import app.device.model2.DataItemEntity
import app.device.model2.DeviceStatusInfoEntity
import app.device.subscriber.WidgetUpdateSubscriber
import app.routes.DeviceRoutes
import app.routes.HomeRoutes
import app.support.AppInfo
import com.oblenor.common.framwork.BasePresenter
import com.oblenor.common.router.device.RemindSettingStation
import com.oblenor.feature.device.view.activity.DeviceInfoActivity
import com.oblenor.feature.device.view.activity.DeviceInfoMoreActivity
import com.oblenor.feature.device.view.activity.PelraRoConfigActivity
import com.oblenor.feature.device.view.activity.PelraRoFamilyConfigActivity
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.DateUtils
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import java.util.LinkedList

/**
 * The repository goes to BasePresenter through the constructor and is also kept in
 * widgetRepository for loadWidgetData. The render methods never touch it and work only on the
 * Context and data passed to them, so they can be called with data from any source.
 */
class PelraRoServicePresenter(
    view: UpdateListener, widgetRepository: DeviceRepository2,
) :
    BasePresenter<UpdateListener, DeviceRepository2>(view, widgetRepository) {

    /**
     * From API 31 (Build.VERSION_CODES.S) a PendingIntent must state whether it is mutable, so
     * FLAG_IMMUTABLE is added there. FLAG_UPDATE_CURRENT makes a request that matches an existing
     * PendingIntent (same kind, same request code, filter-equal Intent) replace its extras instead
     * of keeping the old ones. Every PendingIntent built in this class uses these flags.
     */
    val pendingIntentFlags =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        else
            PendingIntent.FLAG_UPDATE_CURRENT

    /**
     * The field holds the same repository passed to the base class.
     */
    val widgetRepository: DeviceRepository2 = widgetRepository

    /**
     * A null device queries with deviceId and groupId 0L. queryDevice must return a non-null
     * observable, as !! requires. The subscriber receives this presenter, the device, the widget
     * id and type, and the repository, so the result can come back to the render methods below.
     */
    fun loadWidgetData(device: Device?, widgetId: Int, widgetType: Int) {
        val deviceId = device?.id ?: 0L
        val groupId = device?.groupId ?: 0L
        widgetRepository.queryDevice(deviceId, groupId)!!
            .subscribe(
                WidgetUpdateSubscriber(
                    this,
                    device,
                    widgetId,
                    widgetType,
                    widgetRepository
                ) as io.reactivex.Observer<Any?>
            )
    }

    /**
     * @param isEmpty 证明当前Widget没有绑定设备
     * @param appWidgetId 当前的WidgetId
     * @param index 更新第几个Item
     */

    fun updateFamilyItem(
        context: Context,
        isEmpty: Boolean,
        parentRemoteViews: RemoteViews,
        appWidgetId: Int,
        detail: DeviceDetail2?,
        index: Int,
    ) {
        // Each family row owns twelve bar ImageViews; index 0, 1 and 2 pick the first, second and
        // third row's ids. Any other index yields an empty list, and since the click and rendering
        // when blocks below also match only 0 to 2, such a call sets nothing on the views.
        val chartIds: ArrayList<Int> = when (index) {
            0 -> arrayListOf(
                R.id.iv_first_chart_1, R.id.iv_first_chart_2, R.id.iv_first_chart_3,
                R.id.iv_first_chart_4, R.id.iv_first_chart_5, R.id.iv_first_chart_6,
                R.id.iv_first_chart_7, R.id.iv_first_chart_8, R.id.iv_first_chart_9,
                R.id.iv_first_chart_10, R.id.iv_first_chart_11, R.id.iv_first_chart_12
            )

            1 -> arrayListOf(
                R.id.iv_second_chart_1, R.id.iv_second_chart_2, R.id.iv_second_chart_3,
                R.id.iv_second_chart_4, R.id.iv_second_chart_5, R.id.iv_second_chart_6,
                R.id.iv_second_chart_7, R.id.iv_second_chart_8, R.id.iv_second_chart_9,
                R.id.iv_second_chart_10, R.id.iv_second_chart_11, R.id.iv_second_chart_12
            )

            2 -> arrayListOf(
                R.id.iv_third_chart_1, R.id.iv_third_chart_2, R.id.iv_third_chart_3,
                R.id.iv_third_chart_4, R.id.iv_third_chart_5, R.id.iv_third_chart_6,
                R.id.iv_third_chart_7, R.id.iv_third_chart_8, R.id.iv_third_chart_9,
                R.id.iv_third_chart_10, R.id.iv_third_chart_11, R.id.iv_third_chart_12
            )

            else -> ArrayList()
        }
        // Unbound rows (isEmpty, or no detail) open the family config activity for this widget.
        // Request codes appWidgetId+101, +102 and +103 keep the three row PendingIntents apart
        // from each other and from the title's, which targets the same activity with code
        // appWidgetId. Extras do not count when Intents are matched, so with equal codes
        // FLAG_UPDATE_CURRENT would fold them into one PendingIntent.
        if (isEmpty || detail == null) {
            val intent = Intent(context, PelraRoFamilyConfigActivity::class.java)
            intent.putExtra("appWidgetId", appWidgetId)
            intent.putExtra("widget_config_type", 102)
            // FLAG_ACTIVITY_NEW_TASK lets the activity start from the widget host, which runs
            // outside the app's activity tasks.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            when (index) {
                0 -> parentRemoteViews.setOnClickPendingIntent(
                    R.id.ll_data_1,
                    PendingIntent.getActivity(context, appWidgetId + 101, intent, pendingIntentFlags)
                )
                1 -> parentRemoteViews.setOnClickPendingIntent(
                    R.id.rl_second,
                    PendingIntent.getActivity(context, appWidgetId + 102, intent, pendingIntentFlags)
                )
                2 -> parentRemoteViews.setOnClickPendingIntent(
                    R.id.rl_third,
                    PendingIntent.getActivity(context, appWidgetId + 103, intent, pendingIntentFlags)
                )
            }
        } else {
            // Bound rows open the device "more" page. The station carries a Device rebuilt from
            // the detail's deviceId, groupId and model, with from set to "app_widget".
            val moreStation = DeviceRoutes.moreStation()
            moreStation.identifier = ""
            // infoType is set to 1 only for model "u31"; every other model leaves it at the
            // station's default.
            if (detail.statusInfo.model == "u31") {
                moreStation.infoType = 1
            }
            val device = Device().also {
                it.id = detail.deviceId
                it.groupId = detail.groupId
                it.model = detail.statusInfo.model
            }
            moreStation.device = device
            moreStation.from = "app_widget"
            val intent = moreStation.createIntent(context)
            // setClass pins the Intent to DeviceInfoMoreActivity, whatever component createIntent
            // put into it.
            intent.setClass(context, DeviceInfoMoreActivity::class.java)
            LogUtil.d(
                "refreshFamilyDevice index :{} deviceId :{} groupId :{}", index,
                detail.deviceId, detail.groupId
            )
            // The request codes match the unbound branch. When updateFamilyWidget first resets a
            // row and then renders it with data, this later setOnClickPendingIntent on the same
            // view replaces the config click set by the reset pass.
            when (index) {
                0 -> parentRemoteViews.setOnClickPendingIntent(
                    R.id.ll_data_1,
                    PendingIntent.getActivity(context, appWidgetId + 101, intent, pendingIntentFlags)
                )
                1 -> parentRemoteViews.setOnClickPendingIntent(
                    R.id.rl_second,
                    PendingIntent.getActivity(context, appWidgetId + 102, intent, pendingIntentFlags)
                )
                2 -> parentRemoteViews.setOnClickPendingIntent(
                    R.id.rl_third,
                    PendingIntent.getActivity(context, appWidgetId + 103, intent, pendingIntentFlags)
                )
            }
        }
        // Each index has a bound and an unbound form built from the same steps with that row's
        // view ids: row 0 uses ll_data_1 and the _first, _top and _1 views, rows 1 and 2 the
        // _second and _third ones. Only row 0 shows or hides iv_refresh.
        when (index) {
            0 -> if (!isEmpty && detail != null) {
                // Title and value colour: the dark or light palette from AppInfo.isDarkMode, then
                // that palette's online colour when statusInfo.isActive is true, its offline
                // colour otherwise.
                val titleColor: Int = if (AppInfo.isDarkMode()) {
                    if (detail.statusInfo.isActive) {
                        ColorUtils.getColor(R.color.device_appwidget_title_night_online_color)
                    } else {
                        ColorUtils.getColor(R.color.device_appwidget_title_night_offline_color)
                    }
                } else {
                    if (detail.statusInfo.isActive) {
                        ColorUtils.getColor(R.color.device_appwidget_title_light_online_color)
                    } else {
                        ColorUtils.getColor(R.color.device_appwidget_title_light_offline_color)
                    }
                }
                // Subtitle colour: status_light whenever the device is active. An inactive device
                // uses the night offline colour in dark mode and stays status_light in light mode.
                parentRemoteViews.setTextColor(
                    R.id.tv_subtitle_1,
                    if (AppInfo.isDarkMode()) if (detail.statusInfo.isActive) ColorUtils.getColor(R.color.device_appwidget_status_light_color) else ColorUtils.getColor(
                        R.color.device_appwidget_title_night_offline_color
                    ) else if (detail.statusInfo.isActive) ColorUtils.getColor(R.color.device_appwidget_status_light_color) else ColorUtils.getColor(
                        R.color.device_appwidget_status_light_color
                    )
                )
                // A green dot for an active device, otherwise the grey dot for the current mode.
                // The icon is made visible because the unbound form hides it.
                val statusGreenIcon = if (AppInfo.isDarkMode())
                    if (detail.statusInfo.isActive) R.drawable.device_info_round_green else R.drawable.device_widget_night_round_gray
                else
                    if (detail.statusInfo.isActive) R.drawable.device_info_round_green else R.drawable.device_widget_light_round_gray
                parentRemoteViews.setViewVisibility(R.id.iv_status_icon, View.VISIBLE)
                parentRemoteViews.setImageViewResource(R.id.iv_status_icon, statusGreenIcon)
                // Row 0's refresh icon appears only in the bound form; the unbound form sets it
                // GONE.
                parentRemoteViews.setViewVisibility(R.id.iv_refresh, View.VISIBLE)
                parentRemoteViews.setTextViewText(
                    R.id.tv_subtitle_1,
                    StringUtils.getString(R.string.device_widget_family_subtitle)
                )
                // The reset pass in updateFamilyWidget sets these bars GONE, so the bound form
                // must make them visible before drawing.
                chartIds.forEach { parentRemoteViews.setViewVisibility(it, View.VISIBLE) }
                // A null chart list becomes an empty list. bindChartBars draws bars without an
                // entry at height 0.
                val chartValueList: MutableList<Tally> =
                    detail.chartInfo.list ?: ArrayList<Tally>()
                // bindChartBars scales the counts against a 36dp maximum, and an inactive device
                // gets the offline bar drawable.
                bindChartBars(
                    context,
                    parentRemoteViews,
                    chartValueList,
                    detail.statusInfo.model,
                    chartIds,
                    detail.statusInfo.isActive
                )
                // Title, count and unit share the status colour; the unit is shown again because
                // the unbound form hides it.
                parentRemoteViews.setTextColor(R.id.tv_device_title_top, titleColor)
                parentRemoteViews.setTextColor(R.id.tv_count_first, titleColor)
                parentRemoteViews.setTextColor(R.id.tv_unit_first, titleColor)
                parentRemoteViews.setViewVisibility(R.id.tv_unit_first, View.VISIBLE)
                // The first data entry fills value, unit and title. Its unit text is cut out of
                // the content, so content "350ml" with unit "ml" shows "350" beside a separate
                // "ml" label. An empty content leaves the count text as it was, which after the
                // reset pass is the family default string.
                if (detail.dataList != null && detail.dataList.size >= 1) {
                    val firstContent = detail.dataList[0].content
                    if (!StringUtils.isEmpty(firstContent)) {
                        parentRemoteViews.setTextViewText(
                            R.id.tv_count_first,
                            firstContent.replace(detail.dataList[0].unit, "")
                        )
                    }
                    // Unit and title are set whenever the list has an entry, even if the content
                    // was empty.
                    parentRemoteViews.setTextViewText(R.id.tv_unit_first, detail.dataList[0].unit)
                    parentRemoteViews.setTextViewText(
                        R.id.tv_device_title_top,
                        detail.dataList[0].title
                    )
                }
            } else {
                // Unbound row: placeholder title, default count and empty-state subtitle. Title
                // and count take the mode's online title colour, and the subtitle is status_light
                // in both modes.
                var bgColor: Int
                var subtitleColor: Int
                if (AppInfo.isDarkMode()) {
                    bgColor = ColorUtils.getColor(R.color.device_appwidget_title_night_online_color)
                    subtitleColor = ColorUtils.getColor(R.color.device_appwidget_status_light_color)
                } else {
                    bgColor = ColorUtils.getColor(R.color.device_appwidget_title_light_online_color)
                    subtitleColor = ColorUtils.getColor(R.color.device_appwidget_status_light_color)
                }
                // Unit, status dot and refresh icon are hidden so the placeholder text stands
                // alone.
                parentRemoteViews.setViewVisibility(R.id.iv_refresh, View.GONE)
                parentRemoteViews.setTextColor(R.id.tv_device_title_top, bgColor)
                parentRemoteViews.setTextColor(R.id.tv_count_first, bgColor)
                parentRemoteViews.setTextViewText(
                    R.id.tv_device_title_top,
                    StringUtils.getString(R.string.device_widget_family_title_empty)
                )
                parentRemoteViews.setViewVisibility(R.id.tv_unit_first, View.GONE)
                parentRemoteViews.setViewVisibility(R.id.iv_status_icon, View.GONE)
                parentRemoteViews.setTextViewText(
                    R.id.tv_count_first,
                    StringUtils.getString(R.string.device_widget_family_default)
                )
                parentRemoteViews.setTextViewText(
                    R.id.tv_subtitle_1,
                    StringUtils.getString(R.string.device_widget_family_subtitle_empty)
                )
                parentRemoteViews.setTextColor(R.id.tv_subtitle_1, subtitleColor)
                // Hidden bars keep the images from any earlier draw, but GONE removes them from
                // layout.
                chartIds.forEach { parentRemoteViews.setViewVisibility(it, View.GONE) }
            }
            // Same steps as row 0 with the _second view ids; this row has no refresh icon to
            // toggle.
            1 -> if (!isEmpty && detail != null) {
                val statusColor: Int = if (AppInfo.isDarkMode()) {
                    if (detail.statusInfo.isActive) {
                        ColorUtils.getColor(R.color.device_appwidget_title_night_online_color)
                    } else {
                        ColorUtils.getColor(R.color.device_appwidget_title_night_offline_color)
                    }
                } else {
                    if (detail.statusInfo.isActive) {
                        ColorUtils.getColor(R.color.device_appwidget_title_light_online_color)
                    } else {
                        ColorUtils.getColor(R.color.device_appwidget_title_light_offline_color)
                    }
                }
                parentRemoteViews.setTextColor(
                    R.id.tv_subtitle_second,
                    if (AppInfo.isDarkMode()) if (detail.statusInfo.isActive) ColorUtils.getColor(R.color.device_appwidget_status_light_color) else ColorUtils.getColor(
                        R.color.device_appwidget_title_night_offline_color
                    ) else if (detail.statusInfo.isActive) ColorUtils.getColor(R.color.device_appwidget_status_light_color) else ColorUtils.getColor(
                        R.color.device_appwidget_status_light_color
                    )
                )
                val statusGreenIcon = if (AppInfo.isDarkMode())
                    if (detail.statusInfo.isActive) R.drawable.device_info_round_green else R.drawable.device_widget_night_round_gray
                else
                    if (detail.statusInfo.isActive) R.drawable.device_info_round_green else R.drawable.device_widget_light_round_gray
                // The dot is shown because the unbound form of this row hides it.
                parentRemoteViews.setViewVisibility(R.id.iv_second_status_icon, View.VISIBLE)
                parentRemoteViews.setImageViewResource(
                    R.id.iv_second_status_icon,
                    statusGreenIcon
                )
                parentRemoteViews.setTextViewText(
                    R.id.tv_subtitle_second,
                    StringUtils.getString(R.string.device_widget_family_subtitle)
                )
                // Bars are made visible again after the reset pass hid them.
                chartIds.forEach { parentRemoteViews.setViewVisibility(it, View.VISIBLE) }
                val chartValueList: MutableList<Tally> =
                    detail.chartInfo.list ?: ArrayList<Tally>()
                bindChartBars(
                    context,
                    parentRemoteViews,
                    chartValueList,
                    detail.statusInfo.model,
                    chartIds,
                    detail.statusInfo.isActive
                )
                // Title, count and unit share statusColor, picked the same way as row 0's
                // titleColor.
                parentRemoteViews.setTextColor(R.id.tv_device_title_second, statusColor)
                parentRemoteViews.setTextColor(R.id.tv_count_second, statusColor)
                parentRemoteViews.setTextColor(R.id.tv_unit_second, statusColor)
                parentRemoteViews.setViewVisibility(R.id.tv_unit_second, View.VISIBLE)
                // With a null or empty dataList, title and count keep the placeholder text from
                // the reset pass when called through updateFamilyWidget.
                if (detail.dataList != null && detail.dataList.size >= 1) {
                    val firstContent = detail.dataList[0].content
                    if (!StringUtils.isEmpty(firstContent)) {
                        parentRemoteViews.setTextViewText(
                            R.id.tv_count_second,
                            firstContent.replace(detail.dataList[0].unit, "")
                        )
                    }
                    parentRemoteViews.setTextViewText(
                        R.id.tv_unit_second,
                        detail.dataList[0].unit
                    )
                    parentRemoteViews.setTextViewText(
                        R.id.tv_device_title_second,
                        detail.dataList[0].title
                    )
                }
            } else {
                // Unbound second row: same colours and placeholder strings as row 0's unbound
                // form, without the refresh icon.
                var bgColor: Int
                var subtitleColor: Int
                if (AppInfo.isDarkMode()) {
                    bgColor = ColorUtils.getColor(R.color.device_appwidget_title_night_online_color)
                    subtitleColor = ColorUtils.getColor(R.color.device_appwidget_status_light_color)
                } else {
                    bgColor = ColorUtils.getColor(R.color.device_appwidget_title_light_online_color)
                    subtitleColor = ColorUtils.getColor(R.color.device_appwidget_status_light_color)
                }
                parentRemoteViews.setTextColor(R.id.tv_device_title_second, bgColor)
                parentRemoteViews.setTextColor(R.id.tv_count_second, bgColor)
                parentRemoteViews.setViewVisibility(R.id.tv_unit_second, View.GONE)
                parentRemoteViews.setViewVisibility(R.id.iv_second_status_icon, View.GONE)
                parentRemoteViews.setTextViewText(
                    R.id.tv_device_title_second,
                    StringUtils.getString(R.string.device_widget_family_title_empty)
                )
                parentRemoteViews.setTextViewText(
                    R.id.tv_count_second,
                    StringUtils.getString(R.string.device_widget_family_default)
                )
                parentRemoteViews.setTextViewText(
                    R.id.tv_subtitle_second,
                    StringUtils.getString(R.string.device_widget_family_subtitle_empty)
                )
                parentRemoteViews.setTextColor(R.id.tv_subtitle_second, subtitleColor)
                // The second row's twelve bars are removed from layout while unbound.
                chartIds.forEach { parentRemoteViews.setViewVisibility(it, View.GONE) }
            }
            // Same steps as row 0 with the _third view ids; like row 1, no refresh icon is
            // involved.
            2 -> if (!isEmpty && detail != null) {
                val statusColor: Int = if (AppInfo.isDarkMode()) {
                    if (detail.statusInfo.isActive) {
                        ColorUtils.getColor(R.color.device_appwidget_title_night_online_color)
                    } else {
                        ColorUtils.getColor(R.color.device_appwidget_title_night_offline_color)
                    }
                } else {
                    if (detail.statusInfo.isActive) {
                        ColorUtils.getColor(R.color.device_appwidget_title_light_online_color)
                    } else {
                        ColorUtils.getColor(R.color.device_appwidget_title_light_offline_color)
                    }
                }
                parentRemoteViews.setTextColor(
                    R.id.tv_subtitle_third,
                    if (AppInfo.isDarkMode()) if (detail.statusInfo.isActive) ColorUtils.getColor(R.color.device_appwidget_status_light_color) else ColorUtils.getColor(
                        R.color.device_appwidget_title_night_offline_color
                    ) else if (detail.statusInfo.isActive) ColorUtils.getColor(R.color.device_appwidget_status_light_color) else ColorUtils.getColor(
                        R.color.device_appwidget_status_light_color
                    )
                )
                val statusGreenIcon = if (AppInfo.isDarkMode())
                    if (detail.statusInfo.isActive) R.drawable.device_info_round_green else R.drawable.device_widget_night_round_gray
                else
                    if (detail.statusInfo.isActive) R.drawable.device_info_round_green else R.drawable.device_widget_light_round_gray
                // The third row's dot is re-shown after the reset pass.
                parentRemoteViews.setViewVisibility(R.id.iv_third_status_icon, View.VISIBLE)
                parentRemoteViews.setImageViewResource(R.id.iv_third_status_icon, statusGreenIcon)
                parentRemoteViews.setTextViewText(
                    R.id.tv_subtitle_third,
                    StringUtils.getString(R.string.device_widget_family_subtitle)
                )
                // Bars visible again before bindChartBars draws them.
                chartIds.forEach { parentRemoteViews.setViewVisibility(it, View.VISIBLE) }
                val chartValueList: MutableList<Tally> =
                    detail.chartInfo.list ?: ArrayList<Tally>()
                bindChartBars(
                    context,
                    parentRemoteViews,
                    chartValueList,
                    detail.statusInfo.model,
                    chartIds,
                    detail.statusInfo.isActive
                )
                // Text colours follow statusColor; the unit view is re-shown after the reset pass
                // hid it.
                parentRemoteViews.setTextColor(R.id.tv_device_title_third, statusColor)
                parentRemoteViews.setTextColor(R.id.tv_count_third, statusColor)
                parentRemoteViews.setTextColor(R.id.tv_unit_third, statusColor)
                parentRemoteViews.setViewVisibility(R.id.tv_unit_third, View.VISIBLE)
                if (detail.dataList != null && detail.dataList.size >= 1) {
                    val firstContent = detail.dataList[0].content
                    if (!StringUtils.isEmpty(firstContent)) {
                        parentRemoteViews.setTextViewText(
                            R.id.tv_count_third,
                            firstContent.replace(detail.dataList[0].unit, "")
                        )
                    }
                    parentRemoteViews.setTextViewText(R.id.tv_unit_third, detail.dataList[0].unit)
                    parentRemoteViews.setTextViewText(
                        R.id.tv_device_title_third,
                        detail.dataList[0].title
                    )
                }
            } else {
                // Unbound third row: placeholders and colours as in the other unbound rows.
                var bgColor: Int
                var subtitleColor: Int
                if (AppInfo.isDarkMode()) {
                    bgColor = ColorUtils.getColor(R.color.device_appwidget_title_night_online_color)
                    subtitleColor = ColorUtils.getColor(R.color.device_appwidget_status_light_color)
                } else {
                    bgColor = ColorUtils.getColor(R.color.device_appwidget_title_light_online_color)
                    subtitleColor = ColorUtils.getColor(R.color.device_appwidget_status_light_color)
                }
                parentRemoteViews.setViewVisibility(R.id.iv_third_status_icon, View.GONE)
                parentRemoteViews.setTextColor(R.id.tv_device_title_third, bgColor)
                parentRemoteViews.setTextViewText(
                    R.id.tv_device_title_third,
                    StringUtils.getString(R.string.device_widget_family_title_empty)
                )
                parentRemoteViews.setTextColor(R.id.tv_count_third, bgColor)
                parentRemoteViews.setViewVisibility(R.id.tv_unit_third, View.GONE)
                parentRemoteViews.setTextViewText(
                    R.id.tv_count_third,
                    StringUtils.getString(R.string.device_widget_family_default)
                )
                parentRemoteViews.setTextViewText(
                    R.id.tv_subtitle_third,
                    StringUtils.getString(R.string.device_widget_family_subtitle_empty)
                )
                parentRemoteViews.setTextColor(R.id.tv_subtitle_third, subtitleColor)
                // The third row's bars leave the layout while unbound.
                chartIds.forEach { parentRemoteViews.setViewVisibility(it, View.GONE) }
            }
        }
    }

    /**
     * 更新家庭Widget
     */
    fun updateFamilyWidget(
        context: Context,
        packageName: String?,
        appWidgetId: Int,
        devices: List<PelraRoParam>,
        detailList: ActivityChart?,
    ) {
        // Starts from a new RemoteViews for the family layout, and updateAppWidget replaces the
        // widget's views with it. Every view this widget shows must therefore be set during this
        // call; nothing from the previous update is kept.
        val parentRemoteViews =
            RemoteViews(packageName, R.layout.device_appwidget_family)
        // 先把Item重置为空状态，再根据数据更新对应的Item
        for (index in 0 until 3) {
            updateFamilyItem(context, true, parentRemoteViews, appWidgetId, null, index)
            // Rows are matched to devices by position: devices[index] must equal a chart entity in
            // both deviceId and groupId. Whenever detailList is non-null and devices non-empty,
            // devices[0] to devices[2] are all read, so devices then needs at least three entries.
            // If several entities match one row, each redraws it and the last wins. A row with no
            // match keeps the unbound form.
            if (detailList != null && devices.isNotEmpty()) {
                val chartEntityList: MutableList<DeviceDetail2> =
                    detailList.chartEntityList ?: ArrayList<DeviceDetail2>()
                chartEntityList.forEach {
                    //如果list中有，替换对应的（最坏时间复杂度O(MN) 次数为 M*N）
                    if (devices[index].deviceId == it.deviceId && devices[index].groupId == it.groupId) {
                        // The reset pass above has already run for this row, so this call only has
                        // to overwrite what the bound form changes.
                        updateFamilyItem(
                            context,
                            false,
                            parentRemoteViews,
                            appWidgetId,
                            it,
                            index
                        )
                    }
                }

            }
        }
        // Root background, title image and chart panels follow the mode only; they are set after
        // the row loop and do not depend on data.
        parentRemoteViews.setInt(
            R.id.ll_root, "setBackgroundResource",
            if (AppInfo.isDarkMode()) R.drawable.device_appwidget_white_night else R.drawable.device_appwidget_white

        )
        parentRemoteViews.setInt(
            R.id.iv_title,
            "setImageResource",
            if (AppInfo.isDarkMode()) R.drawable.device_widget_title_black else R.drawable.device_widget_title_white
        )
        parentRemoteViews.setInt(
            R.id.ll_devices,
            "setBackgroundResource",
            if (AppInfo.isDarkMode()) R.drawable.device_appwidget_family_chart_dark_bg else R.drawable.device_appwidget_family_chart_white_bg
        )
        // The three row panels get the same chart background as ll_devices.
        parentRemoteViews.setInt(
            R.id.ll_data_1,
            "setBackgroundResource",
            if (AppInfo.isDarkMode()) R.drawable.device_appwidget_family_chart_dark_bg else R.drawable.device_appwidget_family_chart_white_bg
        )
        parentRemoteViews.setInt(
           R.id.rl_second,
            "setBackgroundResource",
            if (AppInfo.isDarkMode()) R.drawable.device_appwidget_family_chart_dark_bg else R.drawable.device_appwidget_family_chart_white_bg
        )
        parentRemoteViews.setInt(
            R.id.rl_third,
            "setBackgroundResource",
            if (AppInfo.isDarkMode()) R.drawable.device_appwidget_family_chart_dark_bg else R.drawable.device_appwidget_family_chart_white_bg
        )
        // colorOnline is the mode's online title colour. colorRemain is the light offline colour
        // in dark mode and the night online colour in light mode.
        var colorOnline: Int
        var colorRemain: Int
        if (detailList != null && devices.isNotEmpty()) {
            colorOnline = if (AppInfo.isDarkMode()) {
                ColorUtils.getColor(R.color.device_appwidget_title_night_online_color)
            } else {
                ColorUtils.getColor(R.color.device_appwidget_title_light_online_color)
            }
            colorRemain = if (AppInfo.isDarkMode()) {
                ColorUtils.getColor(R.color.device_appwidget_title_light_offline_color)
            } else {
                ColorUtils.getColor(R.color.device_appwidget_title_night_online_color)
            }
        } else {
            colorOnline = if (AppInfo.isDarkMode()) {
                ColorUtils.getColor(R.color.device_appwidget_title_night_online_color)
            } else {
                ColorUtils.getColor(R.color.device_appwidget_title_light_online_color)
            }
            colorRemain = if (AppInfo.isDarkMode()) {
                ColorUtils.getColor(R.color.device_appwidget_title_light_offline_color)
            } else {
                ColorUtils.getColor(R.color.device_appwidget_title_night_online_color)
            }
        }
        // The count adds needFixCount for every active entity with maintenance data across the
        // whole chartEntityList, not only the three matched rows; inactive entities are skipped.
        // Active entities with 2 and 1 plus an inactive one with 4 give "3". A null or empty list
        // gives "0".
        var needFixCount = 0
        //遍历fix数量
        detailList?.chartEntityList?.let {
            if (it.isNotEmpty()) {
                it.forEach { reportDetail ->
                    if (reportDetail.maintenance != null && reportDetail.statusInfo.isActive) {
                        needFixCount += reportDetail.maintenance.needFixCount
                    }
                }
            }
        }
        // The total and its labels use colorOnline; tv_refresh alone takes colorRemain.
        parentRemoteViews.setTextViewText(R.id.tv_remain_count, needFixCount.toString())
        parentRemoteViews.setTextColor(R.id.tv_remain_count, colorOnline)
        parentRemoteViews.setTextColor(R.id.tv_remain_unit, colorOnline)
        parentRemoteViews.setTextColor(R.id.tv_name, colorOnline)
        parentRemoteViews.setTextColor(R.id.tv_refresh, colorRemain)

        // Ring geometry in dp before pixel rounding: a 50dp square bitmap holds three rings with
        // 5.5dp strokes. drawArc centres its stroke on the oval edge, so the outer oval's 3dp
        // inset puts its band at 0.25 to 5.75dp. The middle inset is 2×2.5+5.5 = 10.5dp (band 7.75
        // to 13.25) and the inner 5+11+2 = 18dp (band 15.25 to 20.75), leaving 2dp gaps.
        val remainOffset = DensityUtil.dpToPx(50f)
        val strokeWidth = DensityUtil.dpToPx(5.5f)
        val diameter = DensityUtil.dpToPx(3f)
        val diameter1 = DensityUtil.dpToPx(2.5f)
        val diameter2 = DensityUtil.dpToPx(2f)
        // Canvas angles start at 3 o'clock and grow clockwise, so 270 starts every arc at 12
        // o'clock; a 360 sweep closes each background track.
        val startAngle = 270f
        val sweepAngle = 360f
        val strokeWidth1 = strokeWidth.toFloat()
        // The track paint is a round-capped stroke in the mode's circle background colour. The
        // tracks are drawn before the loop below, so the progress arcs paint over them.
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.style = Paint.Style.STROKE
        paint.strokeCap = Paint.Cap.ROUND
        paint.isAntiAlias = true
        paint.color = ColorUtils.getColor(when {
            AppInfo.isDarkMode() -> {
                R.color.device_appwidget_circle_night_bg
            }
            else -> {
                R.color.device_appwidget_circle_light_bg
            }
        })
        paint.strokeWidth = strokeWidth1
        // An ARGB_8888 bitmap starts fully transparent, so only the rings show on the widget.
        val bitmap = Bitmap.createBitmap(remainOffset, remainOffset, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Outer track, shared with the progress oval of devices[0].
        canvas.drawArc(
            0f + diameter,
            0f + diameter,
            (remainOffset - diameter).toFloat(),
            (remainOffset - diameter).toFloat(),
            startAngle,
            sweepAngle,
            false,
            paint
        )
        // Middle track for devices[1]; its oval moves in by one stroke width plus two 2.5dp
        // insets.
        canvas.drawArc(
            (0f + diameter1 * 2 + strokeWidth1),
            (0f + diameter1 * 2 + strokeWidth1),
            (remainOffset - diameter1 * 2 - strokeWidth1),
            (remainOffset - diameter1 * 2 - strokeWidth1),
            startAngle,
            sweepAngle,
            false,
            paint
        )
        // Inner track for devices[2], one stroke width and 2dp further in.
        canvas.drawArc(
            (0f + diameter1 * 2 + strokeWidth1 * 2 + diameter2),
            (0f + diameter1 * 2 + strokeWidth1 * 2 + diameter2),
            (remainOffset - diameter1 * 2 - strokeWidth1 * 2 - diameter2),
            (remainOffset - diameter1 * 2 - strokeWidth1 * 2 - diameter2),
            startAngle,
            sweepAngle,
            false,
            paint
        )
        // For each of the three slots, every chart entity that is active and matches devices[slot]
        // by deviceId and groupId draws a progress arc on that slot's ring. Inactive devices leave
        // only the track. With detailList null or devices empty, nothing is drawn over the tracks.
        for (device in 0 until 3) {
            detailList?.let {
                if (devices.isNotEmpty()) {
                    val chartEntityList: MutableList<DeviceDetail2> =
                        detailList.chartEntityList ?: ArrayList<DeviceDetail2>()
                    chartEntityList.forEach {
                        if (devices[device].deviceId == it.deviceId
                            && devices[device].groupId == it.groupId
                            && it.statusInfo.isActive
                        ) {
                            // A null maintenance counts as 0 for both values.
                            val fixCount = it.maintenance?.needFixCount ?: 0
                            val maintainCount = it.maintenance?.totalCount ?: 0
                            // progress is the sweep in degrees. A totalCount of 0 is tested first,
                            // giving a full ring and keeping the division below from dividing by
                            // zero. When needFixCount equals totalCount the sweep is 0.4° for slot
                            // 0 and 0.5° for slots 1 and 2, which the round caps draw as a dot.
                            // Otherwise Int division runs before conversion: 1 of 3 gives 360-120
                            // = 240°, and 2 of 7 gives 360-102 = 258°.
                            val progress: Float =
                                when {
                                    maintainCount == 0 -> 360f
                                    fixCount == maintainCount -> {
                                        when (device) {
                                            0 -> 0.4f
                                            1, 2 -> 0.5f
                                            else -> 0f
                                        }
                                    }
                                    else -> 360f - (fixCount * 360 / maintainCount)
                                }
                            // The model string picks both the gradient colours and whether a
                            // shader is used.
                            val model: String = it.statusInfo.model
                            val paintCircle = Paint()
                            paintCircle.isAntiAlias = true
                            paintCircle.strokeWidth = strokeWidth1
                            paintCircle.style = Paint.Style.STROKE
                            paintCircle.strokeCap = Paint.Cap.ROUND
                            // Each gradient repeats its start colour at the end, so the sweep
                            // meets itself in the same colour at the 3 o'clock seam, where
                            // SweepGradient's evenly spaced stops wrap around. "u11" and unknown
                            // models use the u10 colours, and "u31" uses the u30 colours.
                            val colors =
                                when (model) {
                                    "u10" -> intArrayOf(
                                        ColorUtils.getColor(R.color.device_u10_start_color),
                                        ColorUtils.getColor(R.color.device_u10_end_color),
                                        ColorUtils.getColor(R.color.device_u10_start_color)
                                    )
                                    "u11" -> intArrayOf(
                                        ColorUtils.getColor(R.color.device_u10_start_color),
                                        ColorUtils.getColor(R.color.device_u10_end_color),
                                        ColorUtils.getColor(R.color.device_u10_start_color)
                                    )
                                    "u20" -> intArrayOf(
                                        ColorUtils.getColor(R.color.device_u20_start_color),
                                        ColorUtils.getColor(R.color.device_u20_end_color),
                                        ColorUtils.getColor(R.color.device_u20_start_color)
                                    )
                                    "u30" -> intArrayOf(
                                        ColorUtils.getColor(R.color.device_u30_start_color),
                                        ColorUtils.getColor(R.color.device_u30_end_color),
                                        ColorUtils.getColor(R.color.device_u30_start_color)
                                    )

                                    "u31" -> intArrayOf(
                                        ColorUtils.getColor(R.color.device_u30_start_color),
                                        ColorUtils.getColor(R.color.device_u30_end_color),
                                        ColorUtils.getColor(R.color.device_u30_start_color)
                                    )

                                    else -> intArrayOf(
                                        ColorUtils.getColor(R.color.device_u10_start_color),
                                        ColorUtils.getColor(R.color.device_u10_end_color),
                                        ColorUtils.getColor(R.color.device_u10_start_color)
                                    )
                                }
                            // One shader centred on the bitmap serves all three rings, since they
                            // share a centre; the centre comes from Int division of remainOffset.
                            val shader =
                                SweepGradient((remainOffset / 2).toFloat(), (remainOffset / 2).toFloat(), colors, null)
                            // Only the five listed models get the shader. Any other model draws
                            // with Paint's default colour, because paintCircle never has a colour
                            // set.
                            when (model) {
                                "u10", "u11", "u20",
                                "u30", "u31" -> paintCircle.shader = shader
                                else -> {

                                }
                            }
                            // Each slot's arc uses the same oval as its track, so the progress
                            // lies on it exactly.
                            if (device == 0) {
                                canvas.drawArc(
                                    0f + diameter,
                                    0f + diameter,
                                    (remainOffset - diameter).toFloat(),
                                    (remainOffset - diameter).toFloat(),
                                    startAngle,
                                    progress,
                                    false,
                                    paintCircle
                                )
                            }
                            // Slot 1 draws on the middle ring.
                            if (device == 1) {
                                canvas.drawArc(
                                    (0f + diameter1 * 2 + strokeWidth1),
                                    (0f + diameter1 * 2 + strokeWidth1),
                                    (remainOffset - diameter1 * 2 - strokeWidth1),
                                    (remainOffset - diameter1 * 2 - strokeWidth1),
                                    startAngle,
                                    progress,
                                    false,
                                    paintCircle
                                )
                            }
                            // Slot 2 draws on the inner ring.
                            if (device == 2) {
                                canvas.drawArc(
                                    (0f + diameter1 * 2 + strokeWidth1 * 2 + diameter2),
                                    (0f + diameter1 * 2 + strokeWidth1 * 2 + diameter2),
                                    (remainOffset - diameter1 * 2 - strokeWidth1 * 2 - diameter2),
                                    (remainOffset - diameter1 * 2 - strokeWidth1 * 2 - diameter2),
                                    startAngle,
                                    progress,
                                    false,
                                    paintCircle
                                )
                            }

                        }
                    }
                }
            }
        }
        // The finished ring bitmap goes to iv_remain through setImageBitmap.
        parentRemoteViews.setBitmap(R.id.iv_remain, "setImageBitmap", bitmap)
        // A title tap opens the family config activity for this widget with request code
        // appWidgetId.
        val configIntent = Intent(context, PelraRoFamilyConfigActivity::class.java)
        configIntent.putExtra("appWidgetId", appWidgetId)
        configIntent.putExtra(
            "widget_config_type",
            102
        )
        configIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        parentRemoteViews.setOnClickPendingIntent(
            R.id.ll_title,
            PendingIntent.getActivity(context, appWidgetId, configIntent, pendingIntentFlags)
        )
        // ll_devices opens maintenance reminder settings for the first entity in list order that
        // is active, has maintenance and has needFixCount above 0, passing that entity's id, model
        // and group. This entity may be any one in the list, not only one shown in a row. If there
        // is no such entity, ll_devices opens the home station instead. The reminder route is set
        // explicitly from DeviceRoutes.maintainPaths[0] and a class name string.
        val station = HomeRoutes.homeStation()    //home
        val remindSettingStation =
            RemindSettingStation()
        remindSettingStation.setRoute("Device", DeviceRoutes.maintainPaths[0], "com.oblenor.feature.device.view.activity.DeviceRemindSettingActivity")
        //找到第一个在线且需要维护的设备，进行跳转
        var deviceDetail: DeviceDetail2? = null
        if (detailList?.chartEntityList?.isNotEmpty() == true) {
            deviceDetail = detailList.chartEntityList?.firstOrNull { entity ->
                entity.maintenance != null
                        && entity.statusInfo.isActive
                        && entity.maintenance!!.needFixCount > 0
            }
        }
        // Only one of these two branches sets the ll_devices click, so the tap target always
        // reflects the current data.
        deviceDetail?.let {
            remindSettingStation.deviceId = it.deviceId
            remindSettingStation.product = it.statusInfo.model
            remindSettingStation.groupId = it.groupId
            remindSettingStation.from = "app_widget"
            val type = remindSettingStation.createIntent(context)
            parentRemoteViews.setOnClickPendingIntent(
                R.id.ll_devices,
                PendingIntent.getActivity(context, appWidgetId, type, pendingIntentFlags)
            )
        } ?: run {
            val stationIntent = station.createIntent(context)
            parentRemoteViews.setOnClickPendingIntent(
                R.id.ll_devices,
                PendingIntent.getActivity(context, appWidgetId, stationIntent, pendingIntentFlags)
            )
        }
        // A refresh tap sends a broadcast with the widget-update action and no explicit component.
        // Broadcast and activity PendingIntents are told apart by kind, so this one can reuse
        // request code appWidgetId.
        val intent = Intent().setAction("com.melvilia.action.APPWIDGET_UPDATE")
            .addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP)
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            appWidgetId,
            intent,
            pendingIntentFlags
        )
        parentRemoteViews.setOnClickPendingIntent(R.id.tv_refresh, pendingIntent)
        // Any exception from updateAppWidget is printed and swallowed, so the push never throws
        // out of this method.
        try {
            val appWidgetManager =
                AppWidgetManager.getInstance(context)
            appWidgetManager.updateAppWidget(appWidgetId, parentRemoteViews)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * remoteViewId picks the layout, so any normal layout with these view ids can be filled here.
     * isEmpty, a null detail or a null device gives the unbound overlay. The isActive argument is
     * separate from statusInfo.isActive; when it is false, the widget switches to the yellow
     * background theme.
     */
    fun refreshNormalWidget(
        context: Context,
        device: Device?,
        detail: DeviceDataEntity?,
        packageName: String?,
        appWidgetId: Int,
        remoteViewId: Int,
        isEmpty: Boolean,
        isActive: Boolean,
    ) {
        val parentRemoteViews =
            RemoteViews(packageName, remoteViewId)
        /*
         * 未绑定设备的情况
         * */
        if (isEmpty || detail == null || device == null) {
            // The overlay is all this path sets; name, data and the other clicks keep their layout
            // defaults.
            updateNormalEmptyView(context, parentRemoteViews, appWidgetId, true, isActive)
        } else {
            // Hides the overlay; the fields below then describe the bound device.
            updateNormalEmptyView(context, parentRemoteViews, appWidgetId, false, isActive)
            // refreshIconId starts as the yellow online icon and most branches replace it.
            // refreshStatusIconId is the online icon when isActive is true and the yellow online
            // icon otherwise.
            var refreshIconId: Int = R.drawable.device_widget_yellow_online_refresh
            val refreshStatusIconId: Int =
                if (isActive) R.drawable.device_widget_online_refresh else R.drawable.device_widget_yellow_online_refresh
            val statusInfo: DeviceStatusInfoEntity? = detail.statusInfo
            val iconId: Int
            val colorTime: Int
            val bgId: Int
            val colorWords: Int
            // A null statusInfo counts as online. Every path assigns iconId, colorTime, bgId and
            // colorWords exactly once, as Kotlin requires for vals, so a new branch must set all
            // four. Example: light mode, device offline and isActive true give the light grey dot,
            // the white background, light offline words, status_light time text and the
            // refreshStatusIconId icon.
            if (statusInfo == null || statusInfo.isActive) {
                iconId = R.drawable.device_info_round_green
                if (AppInfo.isDarkMode()) {
                    // Online in dark mode: isActive false keeps the default yellow refresh icon,
                    // with light online words and yellow time text. isActive true uses the night
                    // palette and the online refresh icon.
                    if (!isActive) {
                        bgId = R.drawable.device_appwidget_yellow
                        colorWords =
                            ColorUtils.getColor(R.color.device_appwidget_title_light_online_color)
                        colorTime =
                            ColorUtils.getColor(R.color.device_appwidget_status_light_yellow_color)
                    } else {
                        bgId = R.drawable.device_appwidget_white_night
                        colorWords =
                            ColorUtils.getColor(R.color.device_appwidget_title_night_online_color)
                        colorTime =
                            ColorUtils.getColor(R.color.device_appwidget_status_night_color)
                        refreshIconId = refreshStatusIconId
                    }
                } else {
                    // Online in light mode: the words always use the light online colour, and only
                    // background, time colour and refresh icon follow isActive.
                    colorWords =
                        ColorUtils.getColor(R.color.device_appwidget_title_light_online_color)
                    if (!isActive) {
                        bgId = R.drawable.device_appwidget_yellow
                        colorTime =
                            ColorUtils.getColor(R.color.device_appwidget_status_light_yellow_color)
                    } else {
                        bgId = R.drawable.device_appwidget_white
                        refreshIconId = refreshStatusIconId
                        colorTime =
                            ColorUtils.getColor(R.color.device_appwidget_status_light_color)
                    }
                }
            } else {
                // Offline: isActive true picks the mode's grey dot and offline colours. isActive
                // false picks the same yellow set in both modes: yellow grey dot, yellow
                // background, yellow offline refresh icon and yellow night colours. With isActive
                // true, dark mode uses the plain offline refresh icon and light mode uses
                // refreshStatusIconId.
                if (AppInfo.isDarkMode()) {
                    if (isActive) {
                        iconId = R.drawable.device_widget_night_round_gray
                        bgId = R.drawable.device_appwidget_white_night
                        refreshIconId = R.drawable.device_widget_offline_refresh
                        colorWords =
                            ColorUtils.getColor(R.color.device_appwidget_title_night_offline_color)
                        colorTime =
                            ColorUtils.getColor(R.color.device_appwidget_title_night_offline_color)
                    } else {
                        iconId = R.drawable.device_yellow_widget_night_round_gray
                        bgId = R.drawable.device_appwidget_yellow
                        refreshIconId = R.drawable.device_widget_yellow_offline_refresh
                        colorWords =
                            ColorUtils.getColor(R.color.device_appwidget_status_night_yellow_color)
                        colorTime =
                            ColorUtils.getColor(R.color.device_appwidget_status_night_yellow_color)
                    }
                } else {
                    if (isActive) {
                        iconId = R.drawable.device_widget_light_round_gray
                        bgId = R.drawable.device_appwidget_white
                        refreshIconId = refreshStatusIconId
                        colorWords =
                            ColorUtils.getColor(R.color.device_appwidget_title_light_offline_color)
                        colorTime =
                            ColorUtils.getColor(R.color.device_appwidget_status_light_color)
                    } else {
                        iconId = R.drawable.device_yellow_widget_night_round_gray
                        bgId = R.drawable.device_appwidget_yellow
                        refreshIconId = R.drawable.device_widget_yellow_offline_refresh
                        colorWords =
                            ColorUtils.getColor(R.color.device_appwidget_status_night_yellow_color)
                        colorTime =
                            ColorUtils.getColor(R.color.device_appwidget_status_night_yellow_color)
                    }
                }
            }
            // The status dot goes in the end slot of tv_name (order: start, top, end, bottom), so
            // it follows the name in either layout direction.
            parentRemoteViews.setInt(R.id.rl_container, "setBackgroundResource", bgId)
            parentRemoteViews.setTextViewCompoundDrawablesRelative(
                R.id.tv_name,
                0,
                0,
                iconId,
                0
            )
            parentRemoteViews.setTextColor(R.id.tv_name, colorWords)
            parentRemoteViews.setTextColor(R.id.tv_name, colorWords)
            // A null statusInfo leaves the name text null.
            parentRemoteViews.setTextViewText(R.id.tv_name, statusInfo?.name)
            parentRemoteViews.setImageViewResource(R.id.iv_refresh, refreshIconId)

            parentRemoteViews.setTextColor(R.id.tv_title, colorWords)
            parentRemoteViews.setTextColor(R.id.tv_count, colorWords)
            // Title, value, unit and the last-activity fields are filled only when dataList has at
            // least one entry; otherwise those views keep their layout text.
            val dataList: List<DataItemEntity>? = detail.dataList
            if (!dataList.isNullOrEmpty()) {
                parentRemoteViews.setTextViewText(R.id.tv_title, dataList[0].title)

                // As in family rows, the unit is cut out of the content, and an empty content
                // leaves tv_count unchanged.
                val firstContent = dataList[0].content
                if (!StringUtils.isEmpty(firstContent)) {
                    firstContent.replace(dataList[0].unit, "")
                    parentRemoteViews.setTextViewText(
                        R.id.tv_count,
                        firstContent.replace(dataList[0].unit, "")
                    )
                }
                parentRemoteViews.setTextViewText(R.id.tv_unit, dataList[0].unit)
                val lastActivity = detail.lastActivity
                parentRemoteViews.setTextViewText(R.id.tv_state_title, lastActivity?.name)
                // lastActivity.ts is multiplied by 1000 and passed to DateUtils.format as
                // milliseconds, then shown as HH:mm. A null lastActivity, or a ts of 0 or less,
                // shows "--". A non-null lastActivity must carry a non-null ts, as !! requires.
                if (lastActivity != null && lastActivity.ts!! > 0) {
                    LogUtil.d(
                        "refreshRemoteNormalWidget ts:{},widget",
                        lastActivity.ts,
                        appWidgetId
                    )
                    val formatTime: String =
                        DateUtils.format(lastActivity.ts!! * 1000, "HH:mm")
                    parentRemoteViews.setTextViewText(R.id.tv_state_content, formatTime)
                } else {
                    parentRemoteViews.setTextViewText(R.id.tv_state_content, "--")
                }
            }
            // Unit and state colours are set even without data, so layout text takes the status
            // colours.
            parentRemoteViews.setTextColor(R.id.tv_unit, colorWords)
            parentRemoteViews.setTextColor(R.id.tv_state_title, colorTime)
            parentRemoteViews.setTextColor(R.id.tv_state_content, colorTime)
            // A title tap opens PelraRoConfigActivity for this widget with the bound device's ids.
            // device.groupId must be non-null here because of !!.
            val intent = Intent(context, PelraRoConfigActivity::class.java)
            intent.putExtra("appWidgetId", appWidgetId)
            intent.putExtra("device_id", device.id)
            intent.putExtra("group_id", device.groupId!!)
            intent.putExtra(
                "widget_config_type",
                102
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            parentRemoteViews.setOnClickPendingIntent(
                R.id.ll_title_container,
                PendingIntent.getActivity(context, appWidgetId, intent, pendingIntentFlags)
            )
            // The refresh icon sends the widget-update broadcast, as in the family widget.
            val refreshIntent = Intent().setAction("com.melvilia.action.APPWIDGET_UPDATE")
                .addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP)
            parentRemoteViews.setOnClickPendingIntent(
                R.id.iv_refresh,
                PendingIntent.getBroadcast(
                    context,
                    appWidgetId, refreshIntent, pendingIntentFlags
                )
            )

            // A tap anywhere on the container opens DeviceInfoActivity. setClass gives this Intent
            // a different component from the config Intent, so the two activity PendingIntents can
            // share request code appWidgetId without matching each other.
            val stationInfo = DeviceRoutes.infoStation()
            stationInfo.device = device
            stationInfo.from = "app_widget"
            val infoIntent: Intent = stationInfo.createIntent(context)
            infoIntent.setClass(context, DeviceInfoActivity::class.java)
            parentRemoteViews.setOnClickPendingIntent(
                R.id.rl_container,
                PendingIntent.getActivity(context, appWidgetId, infoIntent, pendingIntentFlags)
            )
        }
        // Unlike the family and full widgets, exceptions from updateAppWidget reach the caller
        // here.
        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(appWidgetId, parentRemoteViews)
    }

    /**
     * Uses the same unbound rules as refreshNormalWidget, but with the fixed full layout, no
     * yellow theme, and a twelve-bar chart.
     */
    fun refreshFullWidget(
        context: Context,
        device: Device?,
        detail: DeviceDataEntity?,
        packageName: String?,
        appWidgetId: Int,
        isEmpty: Boolean,
    ) {
        val parentRemoteViews =
            RemoteViews(packageName, R.layout.device_appwidget_full)
        /*
         * 未绑定设备的情况
         * */
        if (isEmpty || detail == null || device == null) {
            updateFullEmptyView(context, parentRemoteViews, appWidgetId, true)
        } else {
            updateFullEmptyView(context, parentRemoteViews, appWidgetId, false)
            val nameColor: Int
            val statusColor: Int
            val lineColor: Int
            val iconId: Int
            val lineBg: Int
            val bgId: Int
            val chartBg: Int
            val statusInfo: DeviceStatusInfoEntity? = detail.statusInfo
            // Only a non-null, inactive statusInfo counts as offline; a null statusInfo takes the
            // online palette. statusColor is status_light in every mode and status combination,
            // while the other colours and drawables follow the mode.
            if (statusInfo != null && !statusInfo.isActive) {
                statusColor =
                    ColorUtils.getColor(R.color.device_appwidget_status_light_color)
                if (AppInfo.isDarkMode()) {
                    nameColor =
                        ColorUtils.getColor(R.color.device_appwidget_title_night_offline_color)
                    lineColor =
                        ColorUtils.getColor(R.color.device_appwidget_chart_x_line_night_color)
                    iconId = R.drawable.device_widget_night_round_gray
                    lineBg = R.drawable.device_appwidget_night_line
                    bgId = R.drawable.device_appwidget_white_night
                    chartBg = R.drawable.device_appwidget_chart_dark_bg
                } else {
                    nameColor =
                        ColorUtils.getColor(R.color.device_appwidget_title_light_offline_color)
                    lineColor = ColorUtils.getColor(R.color.device_appwidget_chart_x_line_color)
                    lineBg = R.drawable.device_appwidget_line
                    iconId = R.drawable.device_widget_light_round_gray
                    bgId = R.drawable.device_appwidget_white
                    chartBg = R.drawable.device_appwidget_chart_white_bg
                }
            } else {
                // Online: the dot is always green, and in light mode name and values use
                // common_text_level_1.
                iconId = R.drawable.device_info_round_green
                statusColor =
                    ColorUtils.getColor(R.color.device_appwidget_status_light_color)
                if (AppInfo.isDarkMode()) {
                    nameColor = ColorUtils.getColor(R.color.device_appwidget_status_night_color)
                    lineColor =
                        ColorUtils.getColor(R.color.device_appwidget_chart_x_line_night_color)
                    lineBg = R.drawable.device_appwidget_night_line
                    bgId = R.drawable.device_appwidget_white_night
                    chartBg = R.drawable.device_appwidget_chart_dark_bg
                } else {
                    nameColor = ColorUtils.getColor(R.color.common_text_level_1)
                    lineColor =
                        ColorUtils.getColor(R.color.device_appwidget_chart_x_line_color)
                    bgId = R.drawable.device_appwidget_white
                    chartBg = R.drawable.device_appwidget_chart_white_bg
                    lineBg = R.drawable.device_appwidget_line
                }
            }
            // Background, x-axis colour, the five gridline drawables and the chart panel all
            // follow the palette chosen above.
            parentRemoteViews.setInt(R.id.rl_container, "setBackgroundResource", bgId)
            parentRemoteViews.setInt(R.id.iv_x_line, "setBackgroundColor", lineColor)
            parentRemoteViews.setInt(R.id.iv_line_1, "setBackgroundResource", lineBg)
            parentRemoteViews.setInt(R.id.iv_line_2, "setBackgroundResource", lineBg)
            parentRemoteViews.setInt(R.id.iv_line_3, "setBackgroundResource", lineBg)
            parentRemoteViews.setInt(R.id.iv_line_4, "setBackgroundResource", lineBg)
            parentRemoteViews.setInt(R.id.iv_line_5, "setBackgroundResource", lineBg)
            parentRemoteViews.setInt(R.id.rl_chart, "setBackgroundResource", chartBg)


            parentRemoteViews.setTextViewCompoundDrawablesRelative(
                R.id.tv_name,
                0,
                0,
                iconId,
                0
            )
            parentRemoteViews.setTextColor(R.id.tv_name, nameColor)
            // The day labels only get colours here; their text is not set in this method.
            parentRemoteViews.setTextColor(R.id.tv_day_1, nameColor)
            parentRemoteViews.setTextColor(R.id.tv_day_2, nameColor)
            parentRemoteViews.setTextColor(R.id.tv_day_3, nameColor)
            parentRemoteViews.setTextColor(R.id.tv_day_4, nameColor)
            // A null statusInfo leaves the name text null.
            parentRemoteViews.setTextViewText(R.id.tv_name, statusInfo?.name)
            parentRemoteViews.setTextColor(R.id.tv_title, nameColor)
            parentRemoteViews.setTextColor(R.id.tv_count, nameColor)
            val dataList: List<DataItemEntity>? = detail.dataList
            if (!dataList.isNullOrEmpty()) {
                parentRemoteViews.setTextViewText(R.id.tv_title, dataList[0].title)
                val firstContent = dataList[0].content
                if (!StringUtils.isEmpty(firstContent)) {
                    firstContent.replace(dataList[0].unit, "")
                    parentRemoteViews.setTextViewText(
                        R.id.tv_count,
                        firstContent.replace(dataList[0].unit, "")
                    )
                }
                parentRemoteViews.setTextViewText(R.id.tv_unit, dataList[0].unit)

                // tv_status_content shows the change. With previous data: a diff of 0 shows the
                // "flat" string in level-1 text colour, -3 shows "-3" in red, and 5 shows "+5" in
                // green. Without previous data it shows the "empty" string in nameColor. Like the
                // value fields, it is set only when dataList is non-empty.
                val lastDataId: Int
                val hasPrevData: Boolean = dataList[0].hasPrevData
                if (hasPrevData) {
                    val intDiff: Int = dataList[0].diff
                    var diffText: String = intDiff.toString()
                    if (intDiff == 0) {
                        lastDataId = ColorUtils.getColor(R.color.common_text_level_1)
                    } else if (intDiff < 0) {
                        lastDataId = ColorUtils.getColor(R.color.colorRed)
                    } else {
                        diffText = ("+" + diffText)
                        lastDataId = ColorUtils.getColor(R.color.device_home_state_green)
                    }
                    if (intDiff == 0) {
                        parentRemoteViews.setTextViewText(
                            R.id.tv_status_content,
                            " " + StringUtils.getString(R.string.device_more_day_balance_flat)
                        )
                    } else {
                        parentRemoteViews.setTextViewText(R.id.tv_status_content, diffText)
                    }
                } else {
                    lastDataId = nameColor
                    parentRemoteViews.setTextViewText(
                        R.id.tv_status_content,
                        " " + StringUtils.getString(R.string.device_more_day_balance_empty)
                    )
                }
                parentRemoteViews.setTextColor(R.id.tv_status_content, lastDataId)
            }
            parentRemoteViews.setTextColor(R.id.tv_unit, nameColor)
            parentRemoteViews.setTextColor(R.id.tv_status_title, nameColor)
            // tv_last_data always takes status_light, whatever the status.
            parentRemoteViews.setTextColor(R.id.tv_last_data, statusColor)
            // The full widget always shows the online refresh icon, whatever the status.
            parentRemoteViews.setImageViewResource(
                R.id.iv_refresh,
                R.drawable.device_widget_online_refresh
            )

            // A null chart list becomes an empty LinkedList, which then fails the size check
            // below, so no bars are drawn.
            val chartValueList: MutableList<Tally> =
                detail.chartInfo?.list ?: LinkedList<Tally>()
            val model: String? = detail.statusInfo?.model
            // Bars are drawn only when statusInfo and its model are present and the list has
            // exactly twelve entries, one per bar; otherwise the bar views keep their layout
            // images. isActive is false for a null statusInfo, but the model check already
            // excludes that case.
            if (model != null) {
                val isActive: Boolean = detail.statusInfo?.isActive == true
                val chartIds: ArrayList<Int> = arrayListOf(
                    R.id.iv_chart_value_1, R.id.iv_chart_value_2, R.id.iv_chart_value_3,
                    R.id.iv_chart_value_4, R.id.iv_chart_value_5, R.id.iv_chart_value_6,
                    R.id.iv_chart_value_7, R.id.iv_chart_value_8, R.id.iv_chart_value_9,
                    R.id.iv_chart_value_10, R.id.iv_chart_value_11, R.id.iv_chart_value_12
                )
                // Heights scale against a 65dp maximum. At twice density that is 130px, so a top
                // count of 20 gives perValue 6.5 and a count of 8 gives 52px. A maximum of 0 or
                // less makes every height 0.
                val dataMaxValue: Int = maxValue(chartValueList)
                val viewMaxHeight = DensityUtil.dpToPx(65f).toFloat()
                val perValue: Float = if (dataMaxValue <= 0) 0f else viewMaxHeight / dataMaxValue
                if (chartValueList.size == chartIds.size) {
                    for (index in chartIds.indices) {
                        // Unlike family rows, a bar of height 0 or less is passed as empty here,
                        // so it gets the grey placeholder rather than a transparent bitmap.
                        val height: Float = chartValueList[index].count * perValue
                        parentRemoteViews.setBitmap(
                            chartIds[index],
                            "setImageBitmap",
                            createBarBitmap(context, height, model, isActive, height <= 0)
                        )
                    }
                }
            }
            // Title, refresh and container clicks match the normal widget, with the same request
            // codes and component rules.
            val intent = Intent(context, PelraRoConfigActivity::class.java)
            intent.putExtra("appWidgetId", appWidgetId)
            intent.putExtra("device_id", device.id)
            intent.putExtra("group_id", device.groupId!!)
            intent.putExtra(
                "widget_config_type",
                102
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            parentRemoteViews.setOnClickPendingIntent(
                R.id.ll_title_container,
                PendingIntent.getActivity(context, appWidgetId, intent, pendingIntentFlags)
            )
            val refreshIntent = Intent().setAction("com.melvilia.action.APPWIDGET_UPDATE")
                .addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP)
            parentRemoteViews.setOnClickPendingIntent(
                R.id.iv_refresh,
                PendingIntent.getBroadcast(
                    context,
                    appWidgetId, refreshIntent, pendingIntentFlags
                )
            )

            val stationInfo = DeviceRoutes.infoStation()
            stationInfo.device = device
            stationInfo.from = "app_widget"
            val infoIntent: Intent = stationInfo.createIntent(context)
            infoIntent.setClass(context, DeviceInfoActivity::class.java)
            parentRemoteViews.setOnClickPendingIntent(
                R.id.rl_container,
                PendingIntent.getActivity(context, appWidgetId, infoIntent, pendingIntentFlags)
            )
        }
        // As in the family widget, a failing push is printed and swallowed.
        try {
            val appWidgetManager =
                AppWidgetManager.getInstance(context)
            appWidgetManager.updateAppWidget(appWidgetId, parentRemoteViews)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }


    /**
     * With empty true, fl_empty covers the widget in the mode's background, and tapping it opens
     * PelraRoConfigActivity with only the widget id and config type. That PendingIntent has the
     * same request code and a filter-equal Intent as the bound title click, so under
     * FLAG_UPDATE_CURRENT whichever is created last supplies the extras. With empty false, only
     * visibility changes.
     */
    fun updateFullEmptyView(
        context: Context,
        parentRemoteViews: RemoteViews,
        appWidgetId: Int,
        empty: Boolean,
    ) {
        if (empty) {
            parentRemoteViews.setViewVisibility(R.id.fl_empty, View.VISIBLE)
            parentRemoteViews.setInt(
                R.id.fl_empty, "setBackgroundResource",
                if (AppInfo.isDarkMode()) R.drawable.device_appwidget_white_night else R.drawable.device_appwidget_white
            )
            // tv_empty inside the overlay gets its own mode-dependent text background.
            parentRemoteViews.setInt(
                R.id.tv_empty, "setBackgroundResource",
                if (AppInfo.isDarkMode()) R.drawable.device_appwidget_text_dark_bg else R.drawable.device_appwidget_text_white_bg
            )
            val intent = Intent(context, PelraRoConfigActivity::class.java)
            intent.putExtra("appWidgetId", appWidgetId)
            intent.putExtra(
                "widget_config_type",
                102
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            parentRemoteViews.setOnClickPendingIntent(
                R.id.fl_empty,
                PendingIntent.getActivity(context, appWidgetId, intent, pendingIntentFlags)
            )
        } else {
            // The overlay's click stays registered but is unreachable while the view is GONE.
            parentRemoteViews.setViewVisibility(R.id.fl_empty, View.GONE)
        }
    }

    /**
     * tv_empty serves as the overlay here. Its background is yellow when isActive is false and the
     * mode's white otherwise. The same PendingIntent match with the bound title click applies as
     * in updateFullEmptyView.
     */
    fun updateNormalEmptyView(
        context: Context,
        parentRemoteViews: RemoteViews,
        appWidgetId: Int,
        empty: Boolean, isActive: Boolean,
    ) {
        if (empty) {
            parentRemoteViews.setViewVisibility(R.id.tv_empty, View.VISIBLE)
            parentRemoteViews.setInt(
                R.id.tv_empty, "setBackgroundResource", if (!isActive) {
                    R.drawable.device_appwidget_yellow
                } else {
                    if (AppInfo.isDarkMode()) R.drawable.device_appwidget_white_night else R.drawable.device_appwidget_white
                }
            )
            val intent = Intent(context, PelraRoConfigActivity::class.java)
            intent.putExtra("appWidgetId", appWidgetId)
            intent.putExtra(
                "widget_config_type",
                102
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            parentRemoteViews.setOnClickPendingIntent(
                R.id.tv_empty,
                PendingIntent.getActivity(context, appWidgetId, intent, pendingIntentFlags)
            )
        } else {
            // Hiding tv_empty exposes the bound views set by refreshNormalWidget.
            parentRemoteViews.setViewVisibility(R.id.tv_empty, View.GONE)
        }
    }

    /**
     * The chart helpers live in the companion, so they need no presenter instance; everything they
     * use comes in as parameters.
     */
    companion object {


        /**
         * 为图表中每一根柱子创建背景图片
         */
        fun createBarBitmap(
            context: Context,
            height: Float,
            model: String?,
            isActive: Boolean,
            isEmpty: Boolean,
        ): Bitmap {
            // isEmpty gives the grey space drawable whatever the height. Otherwise, a height of 0
            // or less gives the transparent drawable, an inactive device gets the offline bar for
            // the mode, and an active one gets its model's bar. "u11" and unknown models share the
            // u10 bar, and "u31" uses the u30 bar.
            val drawable: Drawable? = if (isEmpty) {
                ContextCompat.getDrawable(
                    context,
                    R.drawable.device_appwidget_data_space_grey
                )
            } else {
                if (!isActive) {
                    ContextCompat.getDrawable(
                        context,
                        if (height <= 0) R.drawable.colorTransparent else if (AppInfo.isDarkMode()) R.drawable.device_appwidget_data_offline_night_bar else R.drawable.device_appwidget_data_offline_white_bar
                    )
                } else {
                    ContextCompat.getDrawable(
                        context,
                        when (model) {
                            "u10" -> if (height <= 0) R.drawable.colorTransparent else R.drawable.device_appwidget_data_u10_bar
                            "u11" -> if (height <= 0) R.drawable.colorTransparent else R.drawable.device_appwidget_data_u10_bar
                            "u20" -> if (height <= 0) R.drawable.colorTransparent else R.drawable.device_appwidget_data_u20_bar
                            "u30" -> if (height <= 0) R.drawable.colorTransparent else R.drawable.device_appwidget_data_u30_bar
                            "u31" -> if (height <= 0) R.drawable.colorTransparent else R.drawable.device_appwidget_data_u30_bar
                            else -> if (height <= 0) R.drawable.colorTransparent else R.drawable.device_appwidget_data_u10_bar
                        }
                    )
                }
            }
            // Bitmap.createBitmap rejects a height of 0 or less, so bars shorter than one pixel
            // get a 1px bitmap. For zero or negative bars the drawable is transparent or the grey
            // placeholder.
            val realHeight: Float =
                if (height >= 1f) height else 1f
            LogUtil.d("realHeight is {}", realHeight)
            // The bitmap is 6dp wide and realHeight tall, truncated to Int, so 52.7 gives 52px.
            val bitmap =
                Bitmap.createBitmap(
                    DensityUtil.dpToPx(6f),
                    realHeight.toInt(),
                    Bitmap.Config.ARGB_8888
                )
            LogUtil.d("bitmap is {}", bitmap)
            val canvas = Canvas(bitmap)
            // The drawable is stretched over the whole bitmap. If getDrawable returns null, the
            // bitmap stays transparent.
            drawable?.setBounds(
                0, 0, DensityUtil.dpToPx(6f),
                realHeight.toInt()
            )
            drawable?.draw(canvas)
            return bitmap
        }

        // 求一个图表中的最大值
        fun maxValue(list: MutableList<Tally>): Int {
            // Starts at 0, so an empty list, or one with only zero or negative counts, returns 0.
            // For counts 3, 9 and 4 it returns 9.
            var result = 0
            for (index in list) {
                if (index.count > result) {
                    result = index.count
                }
            }
            return result
        }

        /**
         * 按最大值比例绘制Item中图表的每一根柱子
         */
        fun bindChartBars(
            context: Context,
            parentRemoteViews: RemoteViews,
            chartValueList: MutableList<Tally>,
            model: String,
            chartIds: ArrayList<Int>,
            isActive: Boolean,
        ) {
            // Bars scale to a 36dp maximum. At twice density that is 72px, so a top count of 12
            // gives perValue 6 and a count of 5 gives 30px. When the maximum is 0 or less,
            // perValue is 0 and every bar gets height 0.
            val dataMaxValue: Int = maxValue(chartValueList)
            val viewMaxHeight = DensityUtil.dpToPx(36f).toFloat()
            val perValue: Float = if (dataMaxValue <= 0) 0f else viewMaxHeight / dataMaxValue
            for (index in chartIds.indices) {
                // Entry i becomes bar i. A bar with no matching entry gets height 0, and a longer
                // list has its tail ignored.
                val height: Float = (chartValueList.getOrNull(index)?.count ?: 0) * perValue
                // isEmpty is always false here, so zero bars use the transparent drawable at 1px
                // instead of the grey placeholder that refreshFullWidget uses.
                parentRemoteViews.setBitmap(
                    chartIds[index],
                    "setImageBitmap",
                    createBarBitmap(context, height, model, isActive, false)
                )
            }
        }
    }

}
