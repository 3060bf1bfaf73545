/*
 * Shows a non-cancellable dialog that pages through device warnings in a ViewPager2, each page
 * with a title, a content text and a guide image, and a MagicIndicator that follows the pager.
 * Callers fill the pages with showWarns, which takes BannerItem objects, or with show(code), which
 * keeps the code only if it is a key in the JSON from WarningConfig. When both lists are empty,
 * show() calls AppInfo.prepareApp instead of displaying the dialog. The adapter reads warns before
 * codes, so BannerItem pages win whenever any are present. The indicator's navigator is built, and
 * the pages are rebound, only once the window gains focus.
 */
package com.oblenor.feature.device.view.dialog

import com.bumptech.glide.load.DecodeFormat
import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import app.device.model.BannerItem
import app.image2.ImageLoader
import app.support.AppInfo
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.oblenor.common.entity.TypedFile
import com.oblenor.common.widget.recyclerview.ItemViewHolder
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.ui.widget.dialog.BaseDialog2
import com.oblenor.lib.utils.ActivityRegistry
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.ResourceUtil
import com.oblenor.lib.utils.WarningConfig
import com.oblenor.melvilia.BuildConfig
import com.oblenor.melvilia.R

import device.dialog.DeviceRemindLinkSpan
import device.dialog.RemindPagerAdapter

import java.io.Serializable
import java.util.LinkedList

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

import org.json.JSONObject

import media.ImageInfo

class DeviceRemindDialog(
    context: Context
) : BaseDialog2(context, R.style.CustomDialog) {

    /**
     * Parsed warning config keyed by code. Only hasCode loads it, so it stays null if only
     * showWarns was used.
     */
    private var warnings: JSONObject? = null
    private var indicatorWarns: MagicIndicator? = null
    private var viewPagerWarns: ViewPager2? = null
    private var adapter: RecyclerView.Adapter<ItemViewHolder>? = null
    /**
     * When this text appears in a page's content, it becomes a clickable DeviceRemindLinkSpan.
     */
    private val forceText =
        ResourceUtil.getString(R.string.device_dialog_remind_match_content, null)
    /**
     * Warning codes shown as pages. The adapter reads them only while warns is empty.
     */
    @JvmField
    val codes: LinkedList<String> = LinkedList<String>()
    /**
     * Banner items shown as pages. When this list has entries, it takes the place of codes.
     */
    @JvmField
    val warns: LinkedList<BannerItem> = LinkedList<BannerItem>()


    init {
        LogUtil.d("DeviceRemindDialog")
    }

    /**
     * Parses WarningConfig.getJson() on first use and reuses it later, then scans the top-level
     * keys for an exact match. For example, with keys g1001 and g1002, "g1002" gives true and
     * "g1003" gives false.
     */
    private fun hasCode(code: String): Boolean {
        if (this.warnings == null) {
            this.warnings = JSONObject(WarningConfig.getJson())
        }
        val keys = this.warnings?.keys()
        keys!!
        while (keys.hasNext()) {
            val key: String = keys.next()
            if (code == key) {
                return true
            }
        }
        return false
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.d("onCreate")
        setContentView(R.layout.device_dialog_remind)
        // With Back also consumed in onKeyDown, the close button is the only way out offered here.
        setCancelable(false)
        findViewById<View?>(R.id.btn_close).setOnClickListener(
            View.OnClickListener { v: View? ->
                this@DeviceRemindDialog.dismiss()
            })
        indicatorWarns = findViewById<MagicIndicator?>(R.id.indicator_warns)
        viewPagerWarns = findViewById<ViewPager2?>(R.id.vp_warns)
        adapter = object : RecyclerView.Adapter<ItemViewHolder>() {
            override fun getItemCount(): Int {
                // For example, 2 banners and 5 codes give 2 pages, because the codes are ignored
                // while warns has entries.
                return if (warns.size > 0) warns.size else codes.size
            }

            public override fun onBindViewHolder(
                holder: ItemViewHolder,
                position: Int
            ) {
                val tvTitle = holder.getView<TextView>(R.id.tv_title)
                val tvContent = holder.getView<TextView>(R.id.tv_content)
                val ivGuide = holder.getView<ImageView>(R.id.iv_guide)
                // This makes the same list choice as getItemCount, so position always indexes the
                // list that was counted.
                val data: Serializable = if (warns.size > 0) warns.get(position) else codes.get(position)
                // Stays -1 unless a code entry resolves a drawable name. It is used only as the
                // load source for a g1002 gif.
                var id = -1
                var code: String? = null
                var icon: String? = null
                var title: String? = null
                var content: String? = null
                var ext: String? = null
                if (data is String) {
                    code = data
                    // A code missing from the config gives a null warn, so icon, title and content
                    // stay null and the defaults below apply.
                    val warn = warnings?.optJSONObject(data)
                    // g1002 keeps its icon as a drawable resource name
                    if ("g1002" == data) {
                        icon = if (warn != null) {
                            val i = warn.optString("icon", "")
                            // Strips the prefix so the bare name can go to getIdentifier. For
                            // example, "R.drawable.x" becomes "x".
                            if (i != null) i.replace("R.drawable.", "") else null
                        } else {
                            null
                        }
                    } else {
                        icon = warn?.optString("icon", "")
                    }
                    title = warn?.optString("title", "")
                    content = warn?.optString("content", "")
                    // getIdentifier yields 0 when the package has no drawable of that name.
                    id = ActivityRegistry.getApp().getResources()
                        .getIdentifier(icon, "drawable", ActivityRegistry.getApp().getPackageName())
                    ext = warn?.optString("icon_type", "")
                } else if (data is BannerItem) {
                    code = data.code
                    val info: ImageInfo? = data.img
                    icon = info?.url
                    title = data.title
                    content = data.content
                    val f: TypedFile? = data.img
                    ext = f?.ext
                }

                // A null title falls back to a generic title resource. An empty but non-null title
                // is kept as it is.
                tvTitle.text = title
                    ?: ResourceUtil.getString(R.string.device_dialog_remind_title, null)
                if (ResourceUtil.isEmpty(content)) {
                    val format: String = ResourceUtil.getString(
                        R.string.device_dialog_remind_content, null
                    )
                    // Empty content is built from a format resource, with the page's code passed
                    // as the argument.
                    content = String.format(format, code)
                }
                val spanText = SpannableString(content)
                var isMatch = false
                if (content != null && content.contains(
                        forceText, false
                    )
                ) {
                    isMatch = true
                }
                if (isMatch) {
                    // Only the first occurrence of forceText is made clickable.
                    val index = content!!.indexOf(forceText)
                    if (index >= 0) {
                        val span = DeviceRemindLinkSpan(this@DeviceRemindDialog)
                        spanText.setSpan(
                            span,
                            index,
                            index + forceText.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
                tvContent.text = spanText
                // LinkMovementMethod lets the span receive taps. The transparent highlight hides
                // the tap highlight on the link.
                tvContent.highlightColor =
                    ColorUtils.getColor(R.color.colorTransparent)
                tvContent.movementMethod = LinkMovementMethod.getInstance()
                LogUtil.d("title:{}", tvTitle.text)
                LogUtil.d("content:{}", tvContent.text)
                LogUtil.d("icon:{}", icon)
                // Images load only while the dialog is showing. Otherwise ivGuide keeps whatever
                // image it already had, and the rebind in onWindowFocusChanged supplies the image
                // later.
                if (this@DeviceRemindDialog.isShowing() && ivGuide.context != null) {
                    if (!ResourceUtil.isEmpty(icon)) {
                        LogUtil.d("id:{} type:{}", id, ext)
                        // A "gif" ext loads an animated GIF, from the resolved resource id for
                        // g1002 and from the icon string otherwise. Other types load as a
                        // circle-cropped image. Neither path uses the disk cache.
                        if ("gif" == ext) {
                            ImageLoader.fromContext(ivGuide.context).asGif()
                                .fitCenter()
                                .withDecodeFormat(DecodeFormat.PREFER_ARGB_8888)
                                .load(if (data is String && "g1002" == data) id else icon)
                                .priority(Priority.HIGH)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(ivGuide)
                        } else {
                            ImageLoader.fromContext(ivGuide.context)
                                .load(icon)
                                .circleCrop()
                                .priority(Priority.HIGH)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(ivGuide)
                        }
                    } else {
                        // With no icon, the page shows the bundled default drawable.
                        ivGuide.setImageResource(R.drawable.device_remind_dialog_default)
                    }
                }
            }

            public override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): ItemViewHolder {
                return ItemViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.device_dialog_warning_item,
                        parent,
                        false
                    )
                )
            }
        }
        // Scroll state and offsets are passed on to the indicator. Selection goes straight to its
        // CommonNavigator.
        viewPagerWarns?.setAdapter(adapter)
        viewPagerWarns?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            public override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                LogUtil.d("onPageScrollStateChanged state:{}", state)
                indicatorWarns?.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                LogUtil.d(
                    "onPageScrollStateChanged position:{} positionOffset:{} positionOffsetPixels:{}",
                    position, positionOffset, positionOffsetPixels
                )
                indicatorWarns?.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                LogUtil.d("onPageSelected position:{}", position)
                // The navigator stays null until onWindowFocusChanged installs one, so selections
                // before that are not passed on. The cast relies on that installed
                // CommonNavigator.
                val navigator = indicatorWarns?.getNavigator()
                if (navigator != null) {
                    (navigator as CommonNavigator).onPageSelected(position)
                }
            }
        })

        AppInfo.ensureApp()
        // Non-release builds list every configured warning when none was requested
        if (BuildConfig.BUILD_TYPE != "release" && codes.isEmpty()) {
            // The keys come from warnings, which is non-null only after hasCode has run. Pages
            // still come from warns whenever it has entries.
            val keys: Iterator<String>? = warnings?.keys()
            if (keys != null) {
                while (keys.hasNext()) {
                    val key: String = keys.next()
                    codes.add(key)
                }
            }
        }
        LogUtil.json(warnings)
    }

    public override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is consumed, so the dialog cannot be dismissed with it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    public override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        LogUtil.d("onWindowFocusChanged:{} codes size:{}", hasFocus, codes.size)
        if (hasFocus) {
            // The indicator is hidden when either list holds exactly one page.
            if (codes.size == 1 || warns.size == 1) {
                indicatorWarns?.setVisibility(View.GONE)
            } else {
                indicatorWarns?.setVisibility(View.VISIBLE)
            }
            // The navigator is created only on the first focus gain and reused after that. The
            // rebind below lets images load now that isShowing is true.
            if (indicatorWarns?.getNavigator() == null) {
                val mCommonNavigator: CommonNavigator = CommonNavigator(indicatorWarns?.getContext())
                mCommonNavigator.setAdjustMode(false)
                mCommonNavigator.setEnablePivotScroll(false)
                mCommonNavigator.setAdapter(RemindPagerAdapter(this@DeviceRemindDialog))
                indicatorWarns?.setNavigator(mCommonNavigator)
            }
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * With nothing to show, this calls AppInfo.prepareApp instead of displaying the dialog. The
     * log line runs in both cases.
     */
    override fun show() {
        if (warns.isEmpty() && codes.isEmpty()) {
            AppInfo.prepareApp()
        } else {
            super.show()
        }
        LogUtil.d("show")
    }

    /**
     * Replaces warns with the given items. codes is left alone, but the adapter ignores it while
     * warns has entries.
     */
    fun showWarns(codes: List<BannerItem>) {
        LogUtil.d("show codes size:{}", codes)
        warns.clear()
        for (code in codes) {
            warns.add(code)
        }
        show()
    }

    /**
     * Clears codes and adds the code only if the config has it. For example, an unknown code while
     * warns is empty leaves both lists empty, so show() does not display the dialog.
     */
    fun show(code: String) {
        LogUtil.d("show code:{}", code)
        codes.clear()
        if (hasCode(code)) {
            codes.add(code)
        }
        show()
    }
}
