/*
 * Shows the reminders held in remindList as swipeable pages, each with a title, content text and
 * an optional animated guide image, above a row of dots for the current page. Callers fill
 * remindList before the window gains focus. On focus the dot navigator is built once and the page
 * adapter is refreshed, so both read the same list. ViewPager2 page events are relayed by hand to
 * the MagicIndicator, and each page selection rewrites the underlined jump link's text and tag
 * from the selected item. The dialog is not cancelable and swallows the back key.
 */
package com.oblenor.feature.device.view.dialog

import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import viewutil.ViewHelper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import listener.CloseClickListener
import remind.RemindItem
import com.bumptech.glide.Priority
import com.oblenor.common.widget.recyclerview.ItemViewHolder
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.ui.widget.dialog.BaseDialog
import com.oblenor.lib.utils.DimenUtil
import com.oblenor.lib.utils.StringUtil
import com.oblenor.melvilia.R
import java.util.LinkedList
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import app.image2.ImageLoader
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class CatspringFilterDialog(context: Context) : BaseDialog(context, R.style.CustomDialog) {
    companion object {
        private const val DEFAULT_VALUE = 0
    }

    private var indicator: MagicIndicator? = null
    private var pager: ViewPager2? = null
    private var jumpView: TextView? = null
    private var adapter: RecyclerView.Adapter<*>? = null
    /**
     * List positions are page positions, shared by the page adapter, the dot navigator and
     * onPageSelected. Items added after focus show only after the next focus gain or an adapter
     * refresh.
     */
    val remindList = LinkedList<RemindItem>()

    init {
        LogUtil.d("CatspringFilterDialog")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.d("onCreate")
        setContentView(R.layout.device_dialog_filter)
        setCancelable(false)
        findViewById<View>(R.id.btn_close).setOnClickListener(CloseClickListener(this, 2))
        jumpView = findViewById(R.id.tv_jump)
        // Assigning flags replaces every paint flag with underline alone, which clears
        // anti-aliasing, so the next line turns anti-aliasing back on.
        jumpView?.paint?.flags = Paint.UNDERLINE_TEXT_FLAG
        jumpView?.paint?.isAntiAlias = true
        // The jump link shares the close button's listener. On page selection the link also gets
        // the selected item's jumpData as its tag under id_view_data.
        jumpView?.setOnClickListener(CloseClickListener(this, 2))
        indicator = findViewById(R.id.indicator_warns)
        pager = findViewById(R.id.vp_warns)
        // One page per remindList entry, all inflated from device_dialog_warning_item.
        adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount(): Int {
                return remindList.size
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val viewHolder: ItemViewHolder = holder as ItemViewHolder
                val tvTitle: TextView = viewHolder.getView(R.id.tv_title) as TextView
                val tvContent: TextView = viewHolder.getView(R.id.tv_content) as TextView
                val ivGuide: ImageView? = viewHolder.getView(R.id.iv_guide) as ImageView?
                tvTitle.text = remindList[position].title()
                tvContent.text = remindList[position].content()
                val url: String? = remindList[position].info()?.url()
                LogUtil.d("title:{}", tvTitle.text)
                LogUtil.d("content:{}", tvContent.text)
                LogUtil.d("url:{}", url)
                // An empty url hides the guide with INVISIBLE rather than GONE, so the image area
                // still takes its space and the page layout does not change between items with and
                // without an image.
                if (StringUtil.isEmpty(url)) {
                    ivGuide?.visibility = View.INVISIBLE
                } else {
                    ivGuide?.visibility = View.VISIBLE
                    // Loads the url as an animated GIF, decoded to ARGB_8888, scaled to fit
                    // centered, at high priority.
                    ImageLoader.fromContext(context)
                        .asGif()
                        .fitCenter()
                        .withDecodeFormat(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888)
                        .load(url)
                        .priority(Priority.HIGH)
                        .into(ivGuide!!)
                }
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                return ItemViewHolder(ViewHelper.inflateFromGroup(
                    parent,
                    R.layout.device_dialog_warning_item,
                    parent,
                    false
                ))
            }
        }
        pager?.adapter = adapter
        // Relays ViewPager2 events to the indicator so its dots follow swipes and selection.
        pager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                LogUtil.d("onPageScrollStateChanged state:{}", state)
                this@CatspringFilterDialog.indicator?.onPageScrollStateChanged(state)
            }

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
                    positionOffsetPixels,
                )
                this@CatspringFilterDialog.indicator?.onPageScrolled(
                    position,
                    positionOffset,
                    positionOffsetPixels
                )
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                LogUtil.d("onPageSelected position:{}", position)
                // Goes through the navigator, which stays null until the first focus gain, so a
                // selection before then moves no dot.
                this@CatspringFilterDialog.indicator?.navigator?.onPageSelected(position)
                // For example, selecting page 2 shows remindList[2].jumpText() and tags the link
                // with remindList[2].jumpData().
                jumpView?.text = remindList[position].jumpText()
                jumpView?.setTag(R.id.id_view_data, remindList[position].jumpData())
            }
        })
    }

    /**
     * Back key presses are consumed so back never closes the dialog. Other keys get the default
     * handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        LogUtil.d("onWindowFocusChanged:{} remindList size:{}", hasFocus, remindList.size)
        if (hasFocus) {
            // With exactly one reminder the dots are hidden. With zero, two or more they are
            // shown.
            if (remindList.size == 1) {
                indicator?.visibility = View.GONE
            } else {
                indicator?.visibility = View.VISIBLE
            }

            // Built only on the first focus gain and reused afterwards. Its getCount reads
            // remindList live.
            if (indicator?.getNavigator() == null) {
                val navigator = CommonNavigator(indicator?.context)
                // Dots keep their own width instead of stretching across the indicator, and the
                // row does not scroll to center the selected dot.
                navigator.isAdjustMode = false
                navigator.isEnablePivotScroll = false
                navigator.adapter = object : CommonNavigatorAdapter() {
                    override fun getCount(): Int {
                        return remindList.size
                    }

                    override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                        val titleView = CommonPagerTitleView(context)
                        val dot = TextView(context)
                        // Each dot is a 7dp square with 5dp padding on each side, so it takes 17dp
                        // of width. Three reminders give a 51dp row.
                        val dotSize = DimenUtil.dp(7f)
                        val dotMargin = DimenUtil.dp(5f)
                        dot.setBackgroundResource(R.drawable.device_indicator_gray)
                        titleView.setContentView(
                            dot,
                            FrameLayout.LayoutParams(dotSize, dotSize)
                        )
                        titleView.setPadding(dotMargin, 0, dotMargin, 0)
                        titleView.setOnPagerTitleChangeListener(IndicatorDotListener(dot))

                        return titleView
                    }

                    override fun getIndicator(context: Context?): IPagerIndicator? {
                        // Returning null draws no sliding marker, so the current page is shown
                        // only by dot color.
                        return null
                    }
                }
                indicator?.setNavigator(navigator)
            }
            // Rebinds the pages so reminders added before focus appear.
            adapter?.notifyDataSetChanged()
        }
    }

    override fun show() {
        super.show()
        LogUtil.d("show")
    }
}
