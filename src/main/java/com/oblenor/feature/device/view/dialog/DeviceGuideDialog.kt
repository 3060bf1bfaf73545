/*
 * Shows guide pages for one or more warning codes in a non-cancelable dialog: each code is a page
 * in a ViewPager2, and the title, text and icon for a page are looked up by that code in the
 * warnings.json asset. The codes list is shared by the pager adapter and the dot indicator, and
 * both read its size live. The asset is loaded in onCreate and the indicator is built on the first
 * focus gain. Every focus gain then refreshes the pages, which picks up codes that showCode
 * swapped in since the last bind. Page-change callbacks forward scroll and selection events to the
 * indicator so the dots follow swipes.
 */
package com.oblenor.feature.device.view.dialog

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DecodeFormat
import com.oblenor.common.tools.AppTools
import com.oblenor.common.widget.recyclerview.ItemViewHolder
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.Utils

import com.oblenor.lib.ui.widget.dialog.BaseDialog
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R.style
import app.image2.ImageLoader

import java.util.LinkedList

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

import org.json.JSONObject

class DeviceGuideDialog(context: Context) : BaseDialog(
    context,
    style.CustomDialog
) {

    /**
     * Indicator, pager and adapter stay null until onCreate assigns them.
     */
    var indicator: MagicIndicator? = null
    var viewPager: ViewPager2? = null
    var adapter: RecyclerView.Adapter<ItemViewHolder>? = null

    /**
     * Holds the warning codes; each entry becomes one page and one dot.
     */
    val codes = LinkedList<String>()
    /**
     * Holds one entry per code, read from the asset in onCreate; while null, a bound page gets no
     * title, content or icon.
     */
    var warnings: JSONObject? = null

    init {
        LogUtil.d("DeviceGuideDialog")
    }

    /**
     * Replaces any earlier codes with this single one. If the dialog was already created, the
     * pages are redrawn by the notifyDataSetChanged in onWindowFocusChanged rather than here.
     */
    fun showCode(code: String) {
        LogUtil.d("show code:{}", code)
        codes.clear()
        codes.add(code)
        show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.d("onCreate")
        setContentView(com.oblenor.melvilia.R.layout.device_dialog_guide)
        // With back-key presses swallowed in onKeyDown as well, the close button is the only way
        // to dismiss.
        setCancelable(false)
        findViewById<View>(com.oblenor.melvilia.R.id.btn_close).setOnClickListener { dismiss() }
        indicator = findViewById<MagicIndicator>(com.oblenor.melvilia.R.id.indicator_warns)
        viewPager = findViewById<ViewPager2>(com.oblenor.melvilia.R.id.vp_warns)
        adapter = object : RecyclerView.Adapter<ItemViewHolder>() {
            override fun getItemCount(): Int {
                return codes.size
            }

            override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
                val tvTitle = holder.getView<TextView>(com.oblenor.melvilia.R.id.tv_title)
                val tvContent = holder.getView<TextView>(com.oblenor.melvilia.R.id.tv_content)
                val ivGuide = holder.getView<ImageView>(com.oblenor.melvilia.R.id.iv_guide)
                // A code with no entry in warnings makes jsonObject null, so the title, content
                // and icon all resolve to null.
                val key = codes[position]
                val jsonObject = warnings?.optJSONObject(key)
                // Strips the prefix so the name can be resolved at runtime, for example
                // "R.drawable.foo" becomes "foo".
                val iconName = jsonObject?.optString("icon", "")?.replace("R.drawable.", "")
                tvTitle.text = jsonObject?.optString("title", "")
                tvContent.text = jsonObject?.optString("content", "")
                LogUtil.d("title:{}", tvTitle.text)
                LogUtil.d("content:{}", tvContent.text)
                LogUtil.d("icon:{}", iconName)
                // Shows the image only when an icon name is present; otherwise the image view is
                // made INVISIBLE, so it keeps its layout space.
                if (!StringUtils.isEmpty(iconName)) {
                    ivGuide?.setVisibility(View.VISIBLE)
                    // Looks up the drawable's resource id by name in the app package.
                    val id = Utils.getApp().resources.getIdentifier(
                        iconName,
                        "drawable",
                        Utils.getApp().packageName
                    )
                    val type = jsonObject?.optString("icon_type", "")
                    LogUtil.d("id:{} type:{}", id, type)
                    // An icon_type of "gif" loads the drawable as an untransformed ARGB_8888
                    // animation; any other type loads it as a static image scaled with
                    // centerInside.
                    if (type == "gif") {
                        ImageLoader.fromContext(context).asGif().dontTransform().format(DecodeFormat.PREFER_ARGB_8888).load(id).priority(Priority.HIGH).into(ivGuide)
                    } else {
                        ImageLoader.fromContext(context).load(id).centerInside().priority(Priority.HIGH).into(ivGuide)
                    }
                } else {
                    ivGuide?.setVisibility(View.INVISIBLE)
                }
            }

            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): ItemViewHolder {
                return ItemViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        com.oblenor.melvilia.R.layout.device_dialog_warning_item,
                        parent, false
                    )
                )
            }
        }
        viewPager?.setAdapter(adapter)
        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                LogUtil.d(
                    "onPageScrollStateChanged position:{} positionOffset:{} positionOffsetPixels:{}",
                    position,
                    positionOffset,
                    positionOffsetPixels
                )
                // Forwards pager scroll progress to the navigator so the dots track a swipe. The
                // navigator stays null until the first focus gain, which is why the calls are
                // null-safe.
                indicator?.getNavigator()?.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                LogUtil.d("onPageSelected position:{}", position)
                indicator?.getNavigator()?.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                LogUtil.d("onPageScrollStateChanged state:{}", state)
                indicator?.getNavigator()?.onPageScrollStateChanged(state)
            }
        })

        // Reads the whole asset as UTF-8 and parses it; the keys are the warning codes.
        warnings = JSONObject(StringUtils.readAsset("warnings.json", "utf-8"))
        // In non-release builds, opening the dialog with no code requested fills the list with
        // every key in the asset, so each page can be previewed.
        if (AppTools.getBuildType() != "release" && codes.isEmpty()) {
            //测试时，添加全部的错误代码，测试UI变化效果
            val codeSet = warnings?.keys()
            codeSet?.forEach {
                codes.add(it)
            }
        }
        LogUtil.json(warnings)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        LogUtil.d("onWindowFocusChanged:{} codes size:{}", hasFocus, codes.size)
        if (hasFocus) {
            // A single page gets no dots; any other count, zero included, shows the indicator.
            if (codes.size == 1) {
                indicator?.setVisibility(View.GONE)
            } else {
                indicator?.setVisibility(View.VISIBLE)
            }
            // Builds the navigator only once and reuses it on later focus gains; its getCount
            // reads codes.size each time the navigator asks.
            if (indicator?.getNavigator() == null) {
                val navigator = CommonNavigator(indicator?.context)
                // Dots keep their own width instead of being stretched across the indicator, and
                // selecting a dot does not scroll it to the center.
                navigator.isAdjustMode = false
                navigator.isEnablePivotScroll = false
                navigator.setAdapter(object : CommonNavigatorAdapter() {
                    override fun getCount(): Int {
                        return codes.size
                    }

                    override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                        val titleView = CommonPagerTitleView(context)
                        val dot = TextView(context)
                        // Each dot is a 7dp square with 5dp padding on each side, so each slot is
                        // 17dp wide.
                        val dotSize = StringUtils.dp2px(7f)
                        val padding = StringUtils.dp2px(5f)
                        dot.setBackgroundResource(com.oblenor.melvilia.R.drawable.device_indicator_gray)
                        titleView.setContentView(dot, FrameLayout.LayoutParams(dotSize, dotSize))
                        titleView.setPadding(padding, 0, padding, 0)
                        // Swaps the dot between gray and yellow as its page is deselected or
                        // selected.
                        titleView.setOnPagerTitleChangeListener(TitleColorListener(dot))
                        return titleView
                    }

                    // No underline indicator is drawn; the selected page is shown only by the dot
                    // color.
                    override fun getIndicator(context: Context?): IPagerIndicator? {
                        return null
                    }
                })
                indicator?.setNavigator(navigator)
            }
            // Rebinds every page so that the content matches the current codes.
            adapter?.notifyDataSetChanged()
        }
    }

    override fun show() {
        super.show()
        LogUtil.d("show")
    }
}
