/*
 * Shows the state of one device supply, chosen by the supplyType read from the launching intent:
 * bowl, bucket, power or dispensePlan. onCreate switches the matching views on and off, and
 * onResume asks DeviceSupplyDeps for data by device, group and type. bindSupplyInfo copies a
 * DesiccantPage into the views and keeps it in supplyInfo and videoUrl. onClick reads that kept
 * state: confirm follows the page's redirectUri, the question row plays a video in a VideoDialog,
 * and the desiccant line opens desiccant settings. Before any page is bound, confirm does nothing
 * and the dialog falls back to a bundled video.
 */
package com.oblenor.feature.device.view.activity

import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.router.device.DeviceSettingCatFeederDispenseActivityStation
import com.oblenor.common.widget.AdjustTextView
import com.oblenor.common.widget.RoundProgress
import com.oblenor.common.widget.Toolbar
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import app.device.controller.DeviceRepository
import app.base.BaseView
import device.dialog.VideoDialog
import app.image2.ImageLoader
import app.image2.ImageSource
import app.device.model2.DesiccantPage
import app.remind.RemindManager
import app.remind.RemindRepository
import app.routes.DeviceRoutes
import app.routes.RouteResolver
import app.device.subscriber.DeviceSupplyDeps
import app.support.CrashReporter

class DeviceSupplyActivity : BaseCompatActivity(), BaseView {
    private var titleView: TextView? = null
    private var image: ImageView? = null
    private var subtitleView: TextView? = null
    private var subtitleRedDot: View? = null
    private var describeView: AdjustTextView? = null
    private var questionText: TextView? = null
    private var questionLayout: LinearLayout? = null
    private var confirmButton: Button? = null
    /**
     * A new dialog is created on each question click, and onDestroy dismisses it if it is still
     * showing.
     */
    private var supplyDialog: VideoDialog? = null

    private var planValueView: TextView? = null
    private var planUnitView: TextView? = null

    private var roundProgress: RoundProgress? = null
    private var roundProgressBg: ImageView? = null
    private var progressBackground: ConstraintLayout? = null
    /**
     * Set from the page's warning media. When it is empty, the dialog plays the bundled raw video
     * instead.
     */
    private var videoUrl: String? = null

    private var desiccantView: TextView? = null

    private var toolbar: Toolbar? = null

    /**
     * The last page bound. onClick reads it for redirectUri and for the dialog content.
     */
    private var supplyInfo: DesiccantPage? = null

    /**
     * Read once in onCreate and compared in bindSupplyInfo. onResume reads the type from the
     * intent again into its own local.
     */
    private var supplyType: String? = ""

    private var powerImage: ImageView? = null
    /**
     * Holds the intent's hideDesiccant flag, which only has an effect for the bucket type.
     */
    private var isDesiccantMode = false

    private lateinit var presenter: DeviceSupplyDeps

    private val defaultTitle: String = ""

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_supply)
        toolbar = findViewById(R.id.toolbar)
        titleView = findViewById(R.id.device_supply_title)
        desiccantView = findViewById(R.id.device_supply_desiccant)
        image = findViewById(R.id.device_supply_img)
        powerImage = findViewById(R.id.device_supply_img_powr)
        roundProgress = findViewById(R.id.device_supply_roundprogress)
        roundProgressBg = findViewById(R.id.device_supply_roundprogress_bg)
        progressBackground = findViewById(R.id.device_supply_progress_background)
        planValueView = findViewById(R.id.device_supply_plan_value)
        planUnitView = findViewById(R.id.device_supply_plan_unit)
        subtitleView = findViewById(R.id.device_supply_subtitle)
        subtitleRedDot = findViewById(R.id.device_supply_subtitle_red_dot)
        describeView = findViewById(R.id.device_supply_describle)
        questionText = findViewById(R.id.device_supply_quetion_tv)
        questionLayout = findViewById(R.id.device_supply_quetion_ly)
        confirmButton = findViewById(R.id.device_supply_confirm)
        questionText?.paint?.setFlags(Paint.UNDERLINE_TEXT_FLAG)
        val desiccantTextDef = getString(R.string.desiccant_allowance_default)
        // The default allowance text starts out red and stays that way until a bound bucket page
        // recolors it.
        showDesiccantText(desiccantTextDef, true)
        isDesiccantMode = DeviceRoutes.supplyStationFromIntent(intent).hideDesiccant
        supplyType = DeviceRoutes.supplyStationFromIntent(intent).supplyType
        // For bucket, the desiccant line is shown, or hidden while keeping its space when
        // hideDesiccant is set. Every other type removes the line from the layout.
        desiccantView?.visibility =
            if (supplyType == "bucket") {
                if (isDesiccantMode) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }
            } else {
                View.GONE
            }
        // Each known type shows one of three things: the supply image, the power image, or the
        // round progress with its background. Confirm starts visible only for bowl and bucket. An
        // unknown or null type changes nothing here.
        when (supplyType) {
            "bowl" -> {
                image?.visibility = View.VISIBLE
                powerImage?.visibility = View.GONE
                confirmButton?.visibility = View.VISIBLE
                roundProgress?.visibility = View.GONE
                roundProgressBg?.visibility = View.GONE
                progressBackground?.visibility = View.GONE
                toolbar?.setTitleRes(R.string.device_supply_bowl)
            }
            "bucket" -> {
                image?.visibility = View.VISIBLE
                powerImage?.visibility = View.GONE
                confirmButton?.visibility = View.VISIBLE
                roundProgress?.visibility = View.GONE
                roundProgressBg?.visibility = View.GONE
                progressBackground?.visibility = View.GONE
                toolbar?.setTitleRes(R.string.device_supply_bucket)
            }
            "power" -> {
                image?.visibility = View.GONE
                powerImage?.visibility = View.VISIBLE
                confirmButton?.visibility = View.GONE
                roundProgress?.visibility = View.GONE
                roundProgressBg?.visibility = View.GONE
                progressBackground?.visibility = View.GONE
                toolbar?.setTitleRes(R.string.device_supply_power)
            }
            "dispensePlan" -> {
                image?.visibility = View.GONE
                powerImage?.visibility = View.GONE
                confirmButton?.visibility = View.GONE
                roundProgress?.visibility = View.VISIBLE
                roundProgressBg?.visibility = View.VISIBLE
                progressBackground?.visibility = View.VISIBLE
                // The animated background is loaded only for dispensePlan, the one type that shows
                // it.
                ImageLoader.fromFragmentActivity(this)
                    .asGif().load(R.drawable.device_u20_bg_gray).centerCrop().into(roundProgressBg!!)
                toolbar?.setTitleRes(R.string.device_supply_dispense_plan)
            }
            else -> {}
        }
        presenter = DeviceSupplyDeps(this, DeviceRepository(RemindManager(), RemindRepository()))

        desiccantView?.setOnClickListener(navClickListener)
        confirmButton?.setOnClickListener(navClickListener)
        questionLayout?.setOnClickListener(navClickListener)
    }

    override fun getTitleText(): String = defaultTitle

    /**
     * Dismisses a dialog that is still showing, so its window does not outlive the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        val dialog = supplyDialog
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        val supplyType = DeviceRoutes.supplyStationFromIntent(intent).supplyType
        val groupId = DeviceRoutes.supplyStationFromIntent(intent).groupId
        val deviceId = DeviceRoutes.supplyStationFromIntent(intent).deviceId
        // A missing type reports an error that includes both ids and closes the screen instead of
        // requesting data.
        if (supplyType == null) {
            val error = "DeviceSupplyActivity supplyType is null deviceId:$deviceId groupId:$groupId"
            CrashReporter.reportError("device_info_error_code", error)
            LogUtil.w(error)
            finish()
        } else {
            // Runs on every resume, so the data is requested again each time the screen comes
            // back.
            presenter.catSupplyInfo(deviceId, groupId, supplyType)
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        val viewId = v?.id
        if (viewId == R.id.device_supply_confirm) {
            // Nothing happens until a page with a non-empty redirectUri has been bound.
            if (!TextUtils.isEmpty(supplyInfo?.redirectUri)) {
                RouteResolver.toStation(supplyInfo?.redirectUri).start(this)
            }
        } else if (viewId == R.id.device_supply_quetion_ly) {
            supplyDialog = VideoDialog(this)
            // The bundled video, used as the fallback source and always as the thumbnail.
            var videoUri = "android.resource://$packageName/${R.raw.desiccant_over}"
            val videoUrlFormat = Uri.parse(videoUri)
            supplyDialog?.let { dialog ->
                val tempVideoUri = if (StringUtils.isEmpty(videoUrl)) {
                    videoUrlFormat
                } else {
                    Uri.parse(videoUrl)
                }
                val currentDataSource = dialog.videoUri.toString()
                val newDataSource = tempVideoUri.toString()
                // The dialog's source is replaced only when the chosen URI differs from the one
                // the dialog already holds.
                if ("$currentDataSource" != newDataSource) {
                    dialog.videoUri = tempVideoUri
                }
                dialog.thumbnailUri = videoUrlFormat
            }
            // The dialog title is the tip text shown in the question row. Its content comes from
            // the page warning when one is present.
            questionText?.text?.also { dialogTitle ->
                supplyDialog?.title = dialogTitle.toString()
            }
            supplyInfo?.warningInfo?.content?.also {
                supplyDialog?.content = it
            }
            supplyDialog?.show()
        } else if (viewId == R.id.device_supply_desiccant) {
            val groupId = DeviceRoutes.supplyStationFromIntent(intent).groupId
            val deviceId = DeviceRoutes.supplyStationFromIntent(intent).deviceId
            // Opens desiccant settings for the same group and device, with type "desiccant" and
            // the first entry of desiccantPaths as its route.
            val station =
                DeviceSettingCatFeederDispenseActivityStation()
            station.setRoute(
                "Device",
                DeviceRoutes.desiccantPaths[0],
                "com.oblenor.feature.device.view.activity.DeviceSettingCatFeederSupplyDesiccantActivity"
            )
            station.groupId = groupId
            station.deviceId = deviceId
            station.type = "desiccant"
            station.start(this)
        }
    }

    /**
     * Fills the screen from one DesiccantPage and keeps the page for later clicks. Only the views
     * used by the current supplyType are filled; the others stay as onCreate left them.
     */
    fun bindSupplyInfo(dataInfo: DesiccantPage) {
        supplyInfo = dataInfo
        // Null when the page has no warning media, which sends the dialog back to the bundled
        // video.
        videoUrl = dataInfo.warningInfo?.media?.url
        // Only bucket rewrites the desiccant line, as the allowance prefix plus desiccantTitle,
        // shown in red when desiccantState is 0.
        if (supplyType == "bucket") {
            val desiccantText = getString(R.string.desiccant_allowance) + dataInfo.desiccantTitle
            showDesiccantText(desiccantText, dataInfo.desiccantState == 0)
        }
        toolbar?.setTitleText(dataInfo.pageTitle)
        val deviceState = dataInfo.state
        // State 0 gives red, state 2 gives the level-2 text color, and anything else gives the
        // button text color. The dispensePlan type ignores this and always uses the button text
        // color.
        val color: Int = when (deviceState) {
            0 -> R.color.common_red
            2 -> R.color.common_text_level_2
            else -> R.color.common_btn_text
        }
        titleView?.setTextColor(ColorUtils.getColor(
            if (supplyType != "dispensePlan") color
            else R.color.common_btn_text)
        )
        when (supplyType) {
            "power" -> {
                if (powerImage != null) {
                    val image = dataInfo.image?.url
                    ImageLoader.fromFragmentActivity(this).load(
                            ImageSource(image).resolveSource()).applyFileStrategy(image
                    ).into(powerImage!!)
                    titleView?.setTextSize(26F)
                }
            }
            "dispensePlan" -> {
                // Progress uses a 0 to 100 scale. A stateValue of 40 fills 40 of 100 and shows
                // "40" next to the page's unit.
                roundProgress?.setMax(100)
                roundProgress?.setProgressWithAmi(dataInfo.stateValue)
                planValueView?.setText("${dataInfo.stateValue}")
                planUnitView?.setText(dataInfo.unit)
                titleView?.setTextSize(16F)
            }
            else -> {
                // Bowl, bucket and any other type load the page image into the main image view,
                // with 26sp title text.
                if (image != null) {
                    val imageUrl = dataInfo.image?.url
                    ImageLoader.fromFragmentActivity(this).load(
                            ImageSource(imageUrl).resolveSource()).applyFileStrategy(imageUrl
                    ).into(image!!)
                    titleView?.setTextSize(26F)
                }
            }
        }
        // The question row is shown only for bowl and dispensePlan pages with non-empty tips.
        // INVISIBLE keeps the row's space in the layout.
        questionLayout?.visibility =
            if (supplyType == "bowl" || supplyType == "dispensePlan") {
                if (StringUtils.isEmpty(dataInfo.tips)) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }
            } else {
                View.INVISIBLE
            }
        titleView?.setText(dataInfo.title)
        subtitleView?.setText(dataInfo.stateDesc)
        describeView?.setText(dataInfo.content)
        questionText?.setText(dataInfo.tips)
        confirmButton?.setText(dataInfo.redirectTxt)
        subtitleView?.visibility =
            if (StringUtils.isEmpty(dataInfo.stateDesc)) View.GONE else View.VISIBLE
        // This overrides the visibility set in onCreate, so any type, power included, shows
        // confirm when redirectUri is non-empty.
        confirmButton?.visibility =
            if (StringUtils.isEmpty(dataInfo.redirectUri)) View.GONE else View.VISIBLE
    }

    /**
     * Colors the text from character index 6 to the end: red when isExpire is true, the level-1
     * text color otherwise. The first six characters keep the view's own color.
     */
    fun showDesiccantText(desiccantTextDef: String, isExpire: Boolean) {
        val span = SpannableString(desiccantTextDef)
        var color = R.color.common_text_level_1
        if (isExpire) {
            color = R.color.common_red
        }
        // The text must be at least six characters long, since setSpan rejects a start position
        // beyond the text's length.
        val covert = 6
        val span2 = ForegroundColorSpan(ColorUtils.getColor(color))
        span.setSpan(span2, covert, span.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        desiccantView?.setText(span)
    }
}
