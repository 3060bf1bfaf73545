/*
 * Lets the user choose and save a sand type for a device, using one of two layouts picked from the
 * launching intent. When the intent marks the new version, a RecyclerView lists two built-in
 * options through DeviceSandTypeAdapter. Otherwise a scroll layout shows two ActionCards passed to
 * bindSandTypes, which fills the views and calls selectItem to mark the current choice. The device
 * and its detail arrive through onDeviceDataReceive. onClick handles the help, jump, confirm and
 * card buttons; the confirm button needs an online device and then either saves at once through
 * the presenter (new layout) or opens a confirmation dialog.
 */
package com.oblenor.feature.device.view.activity

import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.ImageListener
import app.device.controller.DeviceRepository
import app.device.listener.DeviceImageTarget
import app.device.listener.DeviceSettingSandDialogHandler
import app.device.listener.DeviceSettingSandHolder
import app.device.model.Device
import app.device.model.DeviceDetail
import app.device.model2.ActionCard
import app.device.model2.DeviceOptionItem
import app.device.model2.DeviceSettings
import app.image2.ImageLoader
import app.image2.ImageSource
import app.image2.RoundedCornersTransform
import app.remind.RemindManager
import app.remind.RemindRepository
import app.routes.RouteResolver
import app.support.AppInfo
import app.support.ToastHelper
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.entity.Notice
import com.oblenor.common.event.DeviceDataReceiveEvent
import com.oblenor.common.router.device.SandStation
import com.oblenor.common.widget.Toolbar
import com.oblenor.feature.device.presenter.DeviceSettingSandPresenter
import com.oblenor.feature.device.view.adapter.DeviceSandTypeAdapter
import com.oblenor.feature.device.view.dialog.DeviceRemindDialog
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import device.dialog.DeviceReconnectDialog
import com.bumptech.glide.request.RequestOptions

class DeviceSettingSandActivity : BaseCompatActivity(), DeviceDataReceiveEvent, ImageListener {
    /**
     * Stays null until onDeviceDataReceive runs; the jump link, confirm button and saveSandType
     * all return early while it is null.
     */
    private var device: Device? = null
    private var deviceInfo: DeviceDetail? = null
    private var remindDialog: DeviceRemindDialog? = null
    private var presenter: DeviceSettingSandPresenter? = null

    @JvmField
    var confirmDialog: DeviceReconnectDialog? = null
    private var helpView: TextView? = null
    private var jumpText: TextView? = null
    var confirmButton: Button? = null
    /**
     * Recomputed by every selectItem call and mirrored into the confirm button's clickable and
     * enabled state.
     */
    private var canConfirm = false

    @JvmField
    var sandTypes: List<ActionCard>? = null

    private var sandRecycler: RecyclerView? = null
    var sandAdapter: DeviceSandTypeAdapter? = null
    private var catSandLayout: ScrollView? = null
    private var secondSandLayout: ConstraintLayout? = null
    private var firstSandLayout: ConstraintLayout? = null
    private var firstDescribeLayout: LinearLayout? = null
    private var firstButton: Button? = null
    private var secondIcon: ImageView? = null
    private var firstIcon: ImageView? = null
    private var firstName: TextView? = null
    private var firstTag: TextView? = null
    private var firstTagSelect: ImageView? = null
    private var firstTagButton: Button? = null
    private var secondName: TextView? = null
    private var secondDescribeLayout: LinearLayout? = null
    private var secondButton: Button? = null
    private var secondTag: TextView? = null
    private var secondTagSelect: ImageView? = null
    private var secondTagButton: Button? = null
    var setting: DeviceSettings? = null
    /**
     * True selects the RecyclerView layout and makes the confirm button save directly; false
     * selects the two-card layout and the confirmation dialog.
     */
    private var useNewSand = false
    private var firstItem: ActionCard? = null
    private var secondItem: ActionCard? = null
    @JvmField
    var selectedIndex = 0
    /**
     * The same list instance is handed to the adapter, so any change to it needs a notify call on
     * sandAdapter to show up.
     */
    val sandItems = ArrayList<DeviceOptionItem>()
    @JvmField
    var deviceType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before the layout and settings are read, so device data posted to the bus can
        // reach onDeviceDataReceive during this activity's life.
        EventBus.register(this)

        setContentView(R.layout.device_activity_setting_cat_sand)
        useNewSand = SandStation().apply { parseIntent(intent) }.newVersion
        // Reads whatever deviceInfo holds at this point; if no detail has been received yet,
        // setting stays null and the sand type falls back to 1 below.
        setting = deviceInfo?.getSetting(DeviceSettings::class.java) as? DeviceSettings

        findViewById<Toolbar>(R.id.toolbar).apply {
            setBackgroundResource(R.drawable.device_topbar_transparent_background)
        }


        findViewById<View>(R.id.iv_help).apply {
            setOnClickListener(navClickListener)
        }

        helpView = findViewById(R.id.tv_help)
        // Assigning flags replaces every paint flag with the underline alone, which also clears
        // anti-aliasing; the next line turns it back on.
        helpView?.paint?.flags = Paint.UNDERLINE_TEXT_FLAG
        helpView?.paint?.isAntiAlias = true

        confirmButton = findViewById(R.id.btn_confirm)

        catSandLayout = findViewById(R.id.ly_cat_sand)

        sandRecycler = findViewById(R.id.new_sand_recycler)
        // Exactly one of the two layouts is visible: the scroll layout for the old flow, the
        // recycler for the new one.
        catSandLayout?.visibility = if (useNewSand) View.GONE else View.VISIBLE
        sandRecycler?.visibility = if (useNewSand) View.VISIBLE else View.GONE
        sandRecycler?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        sandAdapter = DeviceSandTypeAdapter(sandItems).apply {
            sandRecycler?.adapter = this
        }
        firstTagButton = findViewById(R.id.btn_first_tag)
        firstButton = findViewById(R.id.btn_first)
        secondButton = findViewById(R.id.btn_second)
        secondTagButton = findViewById(R.id.btn_second_tag)
        secondSandLayout = findViewById(R.id.ly_second_sand)
        secondName = findViewById(R.id.tv_second_name)
        secondDescribeLayout = findViewById(R.id.ly_second_describe)
        secondIcon = findViewById(R.id.iv_second)
        secondTag = findViewById(R.id.tv_second_tag)
        secondTagSelect = findViewById(R.id.iv_second_tag_select)
        firstSandLayout = findViewById(R.id.ly_first_sand)
        firstName = findViewById(R.id.tv_first_name)
        firstDescribeLayout = findViewById(R.id.ly_first_describe)
        firstIcon = findViewById(R.id.iv_first)
        firstTag = findViewById(R.id.tv_first_tag)
        firstTagSelect = findViewById(R.id.iv_first_tag_select)

        jumpText = findViewById(R.id.tv_jump)
        jumpText?.paint?.flags = Paint.UNDERLINE_TEXT_FLAG
        jumpText?.paint?.isAntiAlias = true

        // Shown in both layouts; whether it responds is decided later by selectItem.
        confirmButton?.visibility = View.VISIBLE

        // Created once here and only shown from onClick for the old layout; its confirm and cancel
        // handling comes from the listener set at the end of onCreate.
        confirmDialog = DeviceReconnectDialog(this).apply {
            confirmText = StringUtils.getString(R.string.confirm)
            cancelText = StringUtils.getString(R.string.cancel)
            contentText = StringUtils.getString(R.string.device_setting_change_sand_warm)
        }

        presenter = DeviceSettingSandPresenter(
            this,
            DeviceRepository(RemindManager(), RemindRepository()),
        )
        // With no saved setting, type 1 counts as checked. For example, a saved type of 2 marks
        // only the second item as checked.
        val checkedType = setting?.sandType?.type ?: 1
        LogUtil.d("devicesettingsand数据checkedType：{}", checkedType)
        // Each item carries the shared checkedType plus its own sandType; isChecked is true for
        // the one whose type matches.
        sandItems.add(
            DeviceOptionItem(
                title = StringUtils.getString(R.string.device_sand_crushed_ore),
                subTitle = StringUtils.getString(R.string.device_sand_crushed_ore_subtitle),
                warn = StringUtils.getString(R.string.device_sand_crushed_ore_warn),
                drawableId = R.drawable.device_sand_crushed_ore,
                sandType = 1,
                checkedType = checkedType,
                buyLink = StringUtils.getString(R.string.device_sand_crushed_ore_buy_link),
                isChecked = checkedType == 1,
            ),
        )
        sandItems.add(
            DeviceOptionItem(
                title = StringUtils.getString(R.string.device_sand_tofu_mix),
                subTitle = StringUtils.getString(R.string.device_sand_tofu_mix_subtitle),
                warn = StringUtils.getString(R.string.device_sand_tofu_mix_warn),
                drawableId = R.drawable.device_sand_tofu_mix,
                sandType = 2,
                checkedType = checkedType,
                buyLink = StringUtils.getString(R.string.device_sand_tofu_mix_buy_link),
                isChecked = checkedType == 2,
            ),
        )
        // Needed because the items were added after the adapter was attached to the recycler.
        sandAdapter?.notifyDataSetChanged()

        helpView?.setOnClickListener(navClickListener)
        secondButton?.setOnClickListener(this)
        firstButton?.setOnClickListener(this)
        jumpText?.setOnClickListener(navClickListener)
        confirmButton?.setOnClickListener(navClickListener)
        // Both listeners wrap this activity, so recycler clicks and dialog answers are handled
        // outside this class with access to its public fields.
        sandAdapter?.listener = DeviceSettingSandHolder(this)
        confirmDialog?.listener = DeviceSettingSandDialogHandler(this)
    }

    /**
     * Builds one text row "title：content" and appends it to parent. The title span gets bold and
     * one colour over [0, title.length), and the content gets another colour from title.length + 1
     * to the end, skipping the single-character full-width colon. For example, title "Dust" and
     * content "Low" make a text of length 8: bold 0 to 4, colon at 4, content colour 5 to 8. A
     * null parent builds the row but adds it nowhere.
     */
    fun addDescribeRow(notice: Notice, parent: LinearLayout?) {
        val textView = TextView(this).apply {
            setTypeface(null, Typeface.NORMAL)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13F)
            setLineSpacing(DensityUtil.dp2px(5F).toFloat(), 1F)
        }
        val builder = SpannableStringBuilder("${notice.title}：${notice.content}")
        builder.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            notice.title.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE,
        )
        builder.setSpan(
            ForegroundColorSpan(ColorUtils.getColor(R.color.device_guide_check_text_color)),
            0,
            notice.title.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        builder.setSpan(
            ForegroundColorSpan(ColorUtils.getColor(R.color.device_white_widget_line_bg_night)),
            notice.title.length + 1,
            "${notice.title}：${notice.content}".length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        textView.text = builder
        parent?.addView(textView)
    }

    /**
     * Shows the card at the given index and decides whether it may be confirmed. The jump link
     * takes its route from the card's routeUri and hides when the button text is empty. Index 0
     * shows the "second" sand layout (which holds the first card) and the first button; any other
     * index shows the "first" layout and the second button.
     */
    private fun selectItem(selected: Int) {
        val sand = sandTypes?.get(selected)
        jumpText?.setTag(R.id.id_view_data, sand?.routeUri)
        jumpText?.text = sand?.buttonText
        jumpText?.visibility = if (StringUtils.isEmpty(sand?.buttonText)) View.GONE else View.VISIBLE
        if (selected == 0) {
            secondButton?.visibility = View.INVISIBLE
            secondTagButton?.visibility = View.INVISIBLE
            firstSandLayout?.visibility = View.INVISIBLE
            secondSandLayout?.visibility = View.VISIBLE
            firstButton?.visibility = View.VISIBLE
        } else {
            secondButton?.visibility = View.VISIBLE
            secondTagButton?.visibility = View.VISIBLE
            firstSandLayout?.visibility = View.VISIBLE
            secondSandLayout?.visibility = View.INVISIBLE
            firstButton?.visibility = View.INVISIBLE
        }
        // Confirm is allowed only when the chosen card's sandType differs from the saved one. For
        // example, a saved type 1 with card 0 of type 1 gives false, so the confirm button is
        // disabled; choosing card 1 of type 2 gives true. With no saved setting and a non-null
        // card type, the comparison is null != type, so confirm is allowed.
        canConfirm = setting?.sandType?.type != sand?.sandType
        if (canConfirm) {
            firstTagSelect?.visibility = View.GONE
            secondTagSelect?.visibility = View.GONE
            firstTagButton?.visibility = View.GONE
            // Only indexes 0 and 1 change the tag views; other values leave them as the lines
            // above set them.
            when (selected) {
                0 -> {
                    secondTagButton?.visibility = View.GONE
                    firstTagButton?.visibility = View.GONE
                }

                1 -> {
                    secondTagButton?.visibility = View.VISIBLE
                    secondTagButton?.text = StringUtils.getString(R.string.device_settings_sand_type)
                    secondTagButton?.visibility = View.VISIBLE
                }
            }
        } else {
            when (selected) {
                0 -> {
                    secondTagSelect?.visibility = View.VISIBLE
                    firstTagSelect?.visibility = View.GONE
                    secondTagButton?.visibility = View.GONE
                    firstTagButton?.visibility = View.GONE
                }

                // Selecting the already saved second card shows the check mark and labels the
                // second tag button with the first card's subtitle.
                1 -> {
                    secondTagSelect?.visibility = View.GONE
                    firstTagSelect?.visibility = View.VISIBLE
                    secondTagButton?.visibility = View.VISIBLE
                    secondTagButton?.text = firstItem?.subTitle
                    firstTagButton?.visibility = View.GONE
                }
            }
        }
        confirmButton?.isClickable = canConfirm
        confirmButton?.isEnabled = canConfirm
    }

    /**
     * Loads the icon through the image library into imageView with a rounded-corner transform,
     * where the first two arguments get an 11dp radius and the last two 0; DeviceImageTarget is
     * attached as the request listener.
     */
    fun loadIcon(imageView: ImageView, icon: String) {
        val radius = DensityUtil.dp2px(11F).toFloat()

        ImageLoader.fromFragmentActivity(this)
            .load(ImageSource(icon).resolveSource())
            .applyFileStrategy(icon)
            .apply(RequestOptions.bitmapTransform(RoundedCornersTransform(radius, radius, 0f, 0f)))
            .listener(DeviceImageTarget(imageView, icon))
            .into(imageView)
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        if (view?.id == R.id.tv_help || view?.id == R.id.iv_help) {
            // The remind dialog is built on first use and kept, so later help taps reuse the same
            // instance.
            val dialog = remindDialog ?: DeviceRemindDialog(
                this@DeviceSettingSandActivity,
            ).also {
                remindDialog = it
            }
            dialog.show("g1003")
        } else if (view?.id == R.id.tv_jump) {
            // The route URL is the tag that selectItem stored on the jump text; non-string tags,
            // including null, do nothing.
            device ?: return
            val url = view.getTag(R.id.id_view_data)
            LogUtil.d("jump url:{}", url)
            if (url is String) {
                RouteResolver.toStation(url).start(this)
            }
        } else if (view?.id == R.id.btn_confirm) {
            // Nothing happens until both the device and the card list are known.
            val saved = device ?: return
            sandTypes ?: return
            // An offline device gets a toast and no save or dialog.
            if (!saved.isOnline) {
                AppInfo.prepareApp()
                ToastHelper.showLongToastRes(R.string.device_settings_disconnect)
                return
            }
            // The new layout skips the confirmation dialog and saves immediately.
            if (useNewSand) {
                saveSandType()
                return
            }
            confirmDialog?.show()
        } else if (view?.id == R.id.btn_second || view?.id == R.id.btn_first) {
            // bindSandTypes tags the second button with 0 and the first button with 1; without an
            // Int tag, the current selection is simply applied again.
            val selected = view.getTag(R.id.id_view_data)
            if (selected is Int) {
                selectedIndex = selected
                selectItem(selectedIndex)
            } else {
                selectItem(selectedIndex)
            }
        }
    }

    /**
     * Sends deviceType, not selectedIndex, to the presenter; the call is skipped entirely when no
     * device has been received.
     */
    fun saveSandType() {
        LogUtil.d("选择猫砂--混合猫砂 2  矿石猫砂1 --type-{}", selectedIndex)
        presenter?.setDeviceType(device ?: return, deviceType)
    }

    fun bindSandTypes(sand: List<ActionCard>) {
        if (isFinishing) return
        // Any list without exactly two cards is ignored, leaving earlier bindings on screen.
        if (sand.size != 2) return
        sandTypes = sand
        firstItem = sand[0]
        secondItem = sand[1]
        // The first sand type is shown in the "second" views and the second one in the "first" views.
        if (secondIcon?.getTag(R.id.id_view_data) != firstItem?.icon?.url) {
            // Runs only when the card has an icon URL; the load is also skipped when the view's
            // id_view_data tag already equals that URL, and this class never sets that tag on the
            // icons itself.
            firstItem?.icon?.url?.let {
                secondIcon?.let { icon ->
                    loadIcon(icon, firstItem?.icon?.url ?: "")
                }
            }
        }
        secondButton?.text = firstItem?.title
        firstItem?.subTitle.let {
            secondTag?.text = it
            secondTag?.visibility = if (StringUtils.isEmpty(it)) View.GONE else View.VISIBLE
        }
        secondName?.text = firstItem?.title
        secondButton?.setTag(R.id.id_view_data, 0)
        // Cleared before refilling, so rebinding from onResume does not duplicate the description
        // rows.
        firstDescribeLayout?.removeAllViews()
        secondItem?.desc?.forEach {
            addDescribeRow(it, firstDescribeLayout)
        }
        if (firstIcon?.getTag(R.id.id_view_data) != secondItem?.icon?.url) {
            secondItem?.icon?.url?.let {
                firstIcon?.let { icon ->
                    loadIcon(icon, secondItem?.icon?.url ?: "")
                }
            }
        }
        firstButton?.text = secondItem?.title
        firstName?.text = secondItem?.title
        secondItem?.subTitle.let {
            firstTag?.text = it
            firstTag?.visibility = if (StringUtils.isEmpty(it)) View.GONE else View.VISIBLE
        }

        firstButton?.setTag(R.id.id_view_data, 1)
        secondDescribeLayout?.removeAllViews()
        firstItem?.desc?.forEach {
            addDescribeRow(it, secondDescribeLayout)
        }
        // The saved type, or 1 when unknown, is matched against each card's sandType; the last
        // matching index wins, and with no match selectedIndex keeps its previous value.
        val checked = setting?.sandType?.type ?: 1

        for (i in sand.indices) {
            val sand = sand[i]
            if (checked == sand.sandType) selectedIndex = i
        }
        // Reapplies the selection so tags, check marks and the confirm state match the newly bound
        // cards.
        selectItem(selectedIndex)
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        // The sand-type request is started only once the window is first shown.
        presenter?.fetchSandSetting()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the sticky device event so a later screen does not receive this device's stale
        // data.
        EventBus.removeSticky(DeviceDataReceiveEvent::class.java)
    }

    override fun getTitleResId(): Int {
        return R.string.device_settings_sand_type
    }

    /**
     * Only stores the values; nothing on screen is refreshed here, and a setting read in onCreate
     * is not recomputed.
     */
    override fun onDeviceDataReceive(device: Device, info: DeviceDetail) {
        LogUtil.d("device:{} info:{}", device, info)
        this.device = device
        this.deviceInfo = info
    }

    override fun onResume() {
        super.onResume()
        // Rebinds the cards already received so returning to the screen restores the selection;
        // before the first bind, sandTypes is null and nothing runs.
        sandTypes?.apply { bindSandTypes(this) }
    }
}
