/*
 * Shows one remind card, passed in as JSON through RemindDetailStation, as a detail page with
 * title, warning text, HTML description, image and up to two actions. onCreate parses the card
 * into productInfo and fills the views from it. It rewrites each link in the description so it is
 * drawn in the color taken from the anchor's inline style and is handled by DeviceRemindLinkSpan.
 * The confirm view opens the card's goods route, and the cancel button sends the card's action API
 * through the DeviceViewDeps repository. Device data arriving through DeviceDataReceiveEvent is
 * only stored.
 */
package com.oblenor.feature.device.view.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.callback.ClockListener
import app.device.listener.DeviceRemindLinkSpan
import app.device.model.Device
import app.device.model.DeviceDetail
import app.device.model2.HomeCard
import app.device.controller.DeviceRepository
import app.device.subscriber.DeviceViewDeps
import app.device.subscriber.RemindDetailSubscriber
import app.image2.ImageLoader
import app.image2.ImageSource
import app.remind.RemindManager
import app.remind.RemindRepository
import app.routes.RouteResolver
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.event.DeviceDataReceiveEvent
import com.oblenor.common.router.device.RemindDetailStation
import com.oblenor.common.widget.Toolbar
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.lib.utils.JsonUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

class DeviceRemindDetailActivity : BaseCompatActivity(), ClockListener,
    DeviceDataReceiveEvent {

    /**
     * Set only by onDeviceDataReceive; the rest of this class never reads them.
     */
    var device: Device? = null
    var deviceInfo: DeviceDetail? = null
    /**
     * Taken from the intent in onCreate and passed with the cancel request.
     */
    private var groupId: Long = 0
    private var deviceId: Long = 0
    private var presenter: DeviceViewDeps? = null
    /**
     * Parsed card; null when the intent's info is empty, and then both click branches do nothing.
     */
    private var productInfo: HomeCard? = null

    private var toolbar : Toolbar?= null
    private var productImage: ImageView? = null
    private var titleText: TextView? = null
    private var warmText: TextView? = null
    private var describeText: TextView? = null
    private var confirmView: TextView? = null
    private var cancelButton: Button? = null

    //根据状态切换提醒标题颜色
    fun updateTitle(status: Int, title: String) {
        // Only status 2 turns the title red and shows the warning line; every other value uses the
        // normal text color and hides it.
        LogUtil.d("remindDetail updateTitle数据--title:{}----status:{}", title, status)
        titleText?.setTextColor(
            ColorUtils.getColor(if (status == 2) R.color.common_red else R.color.common_btn_text)
        )
        warmText?.visibility = if (status == 2) {
            View.VISIBLE
        } else {
            View.GONE
        }
        titleText?.text = title
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // The action API is read before the id checks because only the cancel branch uses it.
        val routeUri = productInfo?.action?.api
        // Confirm navigates to the goods route and returns so the cancel branch is never evaluated
        // for the same click.
        if (v?.id == R.id.device_remind_confirm) {
            val routePath = productInfo?.goods?.routeUri
            RouteResolver.toStation(routePath).start(this)
            return
        }
        if (v?.id == R.id.device_remind_cancel && routeUri != null && !StringUtils.isEmpty(
                routeUri
            )
        ) {
            // A null presenter skips the request; the subscriber receives both the deps and their
            // repository.
            presenter?.let { deps ->
                deps.deviceRepository.requestByApi(deviceId, groupId, routeUri!!)
                    ?.subscribe(RemindDetailSubscriber(deps, deps.deviceRepository) as io.reactivex.Observer<Any?>)
            }
            return
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_remind_detail)
        //注册EventBus用于接收外部传递再来的数据
        EventBus.register(this)
        toolbar = findViewById(R.id.toolbar)
        productImage = findViewById(R.id.device_remind_img)
        titleText = findViewById(R.id.device_remind_title)
        warmText = findViewById(R.id.device_remind_warm)
        describeText = findViewById(R.id.device_remind_describe)
        confirmView = findViewById(R.id.device_remind_confirm)
        // Assigning flags replaces the paint's existing flags with the underline flag alone.
        confirmView?.paint?.flags = Paint.UNDERLINE_TEXT_FLAG
        cancelButton = findViewById(R.id.device_remind_cancel)
        val intent: Intent = intent
        // The station decodes the card JSON, group id and device id from the launching intent.
        val station = RemindDetailStation()
        station.parseIntent(intent)
        //数据初始化
        val info = station.info
        groupId = station.groupId
        deviceId = station.deviceId

        // Without card JSON every view keeps its layout defaults and only the presenter and
        // listeners are set up.
        if (!TextUtils.isEmpty(info)) {
            productInfo = JsonUtil.gson.fromJson(info, HomeCard:: class.java)
            productInfo?.let {
                toolbar?.setTitle(it.name)
                val title = it.title
                updateTitle(it.status, title)
                warmText?.text = it.info ?: ""
                val txt = it.txt ?: ""
                // The description is HTML; parsing turns its anchors into URLSpans that the loop
                // below replaces.
                val hmlStr = Html.fromHtml(txt)
                val spannable = SpannableStringBuilder(hmlStr)
                val urlSpans = spannable.getSpans<URLSpan>(
                    0, hmlStr.length, URLSpan::class.java
                )
                // Each URLSpan is swapped for a link span plus a coloring span over the same range
                // and with the same flags.
                urlSpans?.forEach { urlSpan ->
                    val linkStart = spannable.getSpanStart(urlSpan)
                    val linkEnd = spannable.getSpanEnd(urlSpan)
                    val linkFlags = spannable.getSpanFlags(urlSpan)
                    // Used whenever no valid color is found in the anchor's style.
                    var colorStr = "#4D90EC"  // 默认值

                    LogUtil.d("urlSpan.url 数据---{}", urlSpan.url)
                    // Replacing this link's URL with a marker and splitting yields the raw HTML
                    // before the URL in split[0], which is searched for the style attribute.
                    val split = txt.replace(urlSpan.url, "&&").split("&&")
                    if (split.size > 1) {
                        LogUtil.d("split 数据---{}----{}", split.get(0), split.get(1))
                        //从链接的style中截取颜色值
                        val startIndex = split.get(0).indexOf("<a style=\"color: ") + 17
                        // Both bounds must hold for the seven-character substring; startIndex + 7
                        // must be strictly less than the length, so at least one character has to
                        // follow the color.
                        if (startIndex in 0..<split.get(
                                0
                            ).length && (startIndex + 7) < split.get(0).length
                        ) {
                            // With split[0] ending in `<a style="color: #12AB34" href="`, this
                            // takes "#12AB34".
                            val hexColor = split[0].substring(startIndex, startIndex + 7)
                            LogUtil.d("remindDetail界面 startIndex {}---截取数据{}", startIndex, hexColor)
                            // Only a '#' followed by six hex digits is passed to Color.parseColor.
                            // Anything else keeps the default.
                            if (hexColor.matches(Regex("#[0-9a-fA-F]{6}"))) {
                                colorStr = hexColor
                            }
                        }
                    }
                    //使用匿名内部类重写updateDrawState方法来定制下划线的样式。在重写的方法中，可以调用ds.isUnderlineText = false来取消下划线的显示。

                    val underlineSpan = object : UnderlineSpan() {
                        // Paints the link text in the chosen color and keeps it without an
                        // underline.
                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = Color.parseColor(colorStr)
                            ds.isUnderlineText = false
                        }
                    }


                    val linkSpan = DeviceRemindLinkSpan(this, urlSpan)

                    // Removing the URLSpan first means taps reach only the link span added in its
                    // place.
                    spannable.removeSpan(urlSpan)
                    spannable.setSpan(linkSpan, linkStart, linkEnd, linkFlags)
                    spannable.setSpan(underlineSpan, linkStart, linkEnd, linkFlags)
                }

                describeText?.text = spannable
                LogUtil.d("remindDetail界面-------info--{}", info)
                // Without a movement method the clickable spans in the description would not react
                // to taps.
                describeText?.movementMethod = LinkMovementMethod.getInstance()
                // The cancel button is shown only when the action has non-empty text, and that
                // text becomes its label.
                cancelButton?.visibility = if (StringUtils.isEmpty(it.action?.text)) {
                    View.GONE
                } else {
                    cancelButton?.text = it.action?.text
                    View.VISIBLE
                }
                // The confirm view is shown only when goods exists with a non-empty route, since
                // that route is what onClick opens.
                confirmView?.visibility = if (null != it.goods && !StringUtils.isEmpty(
                        it.goods!!.routeUri
                    )
                ) {
                    confirmView?.text = it.goods!!.text
                    View.VISIBLE
                } else {
                    View.GONE
                }
                // Loads the card image with 6 dp rounded corners and falls back to a color
                // resource on error.
                ImageLoader.fromFragmentActivity(this)
                    .load(ImageSource(it.image?.url).resolveSource())
                    .error(R.color.colorWhiteHint)
                    .roundedCorners(DensityUtil.dpToPx(6f))
                    .into(productImage!!)
            }
        }

        // The presenter is created before the listeners are attached, so clicks always find a
        // non-null presenter.
        presenter =
            DeviceViewDeps(this, DeviceRepository(RemindManager(), RemindRepository()))
        // Both views use the base class's navClickListener, and the click handling above tells
        // them apart by view id.
        confirmView?.setOnClickListener(navClickListener)
        cancelButton?.setOnClickListener(navClickListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        //解绑EventBus
        EventBus.removeSticky(DeviceDataReceiveEvent::class.java)
    }

    /**
     * Keeps the device and detail delivered through the event bus.
     */
    override fun onDeviceDataReceive(device: Device, info: DeviceDetail) {
        LogUtil.d("onDeviceDataReceive device:{} info:{}", device, info)
        this.device = device
        deviceInfo = info
    }
}
