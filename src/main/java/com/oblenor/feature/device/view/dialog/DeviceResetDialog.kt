/*
 * Shows a guide as pages in a ViewPager2, where each entry of resIds is a layout resource used
 * both as the page's view type and as the layout inflated for it. onCreate installs the adapter
 * and the page callback, then adds the single default reset layout and fixes the pager height. The
 * adapter is refreshed on every window focus change, which makes that page appear. Page events are
 * relayed to the indicator by hand. The dialog is not cancelable, ignores the back key and is
 * dismissed by its close icon.
 */
package com.oblenor.feature.device.view.dialog

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.oblenor.common.widget.recyclerview.ItemViewHolder
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.ui.widget.dialog.BaseDialog2
import com.oblenor.lib.utils.DimenUtil
import com.oblenor.melvilia.R
import java.util.LinkedList
import net.lucode.hackware.magicindicator.MagicIndicator
import click.EmptyClickListener

class DeviceResetDialog(context: Context?) : BaseDialog2(context), View.OnClickListener {
    companion object {
        private const val DEFAULT_VALUE = 0
    }

    private var indicator: MagicIndicator? = null
    private var pager: ViewPager2? = null
    /**
     * Layout resource ids in page order, one per page.
     */
    private val resIds = LinkedList<Int>()

    /**
     * Jumps to the page index stored as an Int under id_position on the clicked view. A missing or
     * non-Int tag does nothing.
     */
    override fun onClick(v: View?) {
        val position = v?.getTag(R.id.id_position)
        if (position is Int) {
            pager?.setCurrentItem(position)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.d("onCreate")
        setContentView(R.layout.device_dialog_reset)
        indicator = findViewById(R.id.indicator_guide)
        pager = findViewById(R.id.vp_guide)
        pager?.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount(): Int {
                return resIds.size
            }

            override fun getItemViewType(position: Int): Int {
                // Because the layout id is the view type, onCreateViewHolder receives the layout
                // to inflate, and pages with the same layout share recycled holders.
                return resIds[position]
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val viewHolder: ItemViewHolder = holder as ItemViewHolder
                viewHolder.itemView.findViewById<View>(R.id.tv_content_5)

                // 屏蔽滚谁点击事件
                .setOnClickListener(EmptyClickListener())
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                return ItemViewHolder(LayoutInflater.from(parent.context).inflate(
                    viewType,
                    parent,
                    false
                ))
            }
        }
        // Relays ViewPager2 events to the indicator so it tracks swipes.
        pager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                LogUtil.d("onPageScrollStateChanged state:{}", state)
                indicator?.onPageScrollStateChanged(state)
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
                indicator?.onPageScrolled(
                    position,
                    positionOffset,
                    positionOffsetPixels
                )
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                LogUtil.d("onPageSelected position:{}", position)
                indicator?.navigator?.onPageSelected(position)
            }
        })
        setCancelable(false)
        findViewById<View>(R.id.iv_close).setOnClickListener { dismiss() }
        // Added after the adapter is attached. The refresh in onWindowFocusChanged is what brings
        // this page onto screen.
        resIds.add(R.layout.device_dialog_default_reset)
        // Fixes the pager at 362dp tall.
        pager?.getLayoutParams()?.height = DimenUtil.dp(362f)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        pager?.adapter?.notifyDataSetChanged()
    }

    override fun show() {
        super.show()
        LogUtil.d("show")
    }
}
