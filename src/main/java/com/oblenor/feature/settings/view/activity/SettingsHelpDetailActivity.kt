/*
 * Shows a read-only list of title and value pairs taken from a SectionBanner in the router intent,
 * as rows that expand on tap. onCreate copies the banner's items into itemList and replaces the
 * title before the layout is set; the adapter then binds every row collapsed with its arrow
 * hidden. Row taps reach onClick, which toggles the value and arrow in the row's own views. The
 * expanded state is kept nowhere else, so a row that is rebound collapses again.
 */
package com.oblenor.feature.settings.view.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.entity.SettingItem
import com.oblenor.common.widget.recyclerview.ItemViewHolder
import com.oblenor.common.widget.text.JustifyTextView
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import app.feedback.model.SectionBanner
import viewutil.ViewHelper
import java.util.LinkedList

class SettingsHelpDetailActivity : BaseCompatActivity() {
    companion object {
        /**
         * The only view type the adapter reports, since every row uses the same layout.
         */
        const val ZERO = 0
    }
    //=================================================================================================
    //------------------------------------------ UI-控件 -------------------------------------------
    private var listView: RecyclerView? = null

    /**
     * Filled once in onCreate and not changed afterwards; getItemCount and onBindViewHolder read
     * it directly.
     */
    private val itemList: LinkedList<SettingItem?> = LinkedList<SettingItem?>()

    /**
     * Default title, kept when the router data is not a SectionBanner; getTitleText returns the
     * current value.
     */
    private var title: String = StringUtils.getString(R.string.setting_help_detail, null)

    override fun getTitleText(): String {
        return title
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intent = intent

        val station = com.oblenor.common.router.settings.HelpDetailStation()
        station.parseIntent(intent)

        val banner = station.data
        // Items are copied only when the router data is a SectionBanner; any other payload
        // leaves the default title and an empty list.
        if (banner is SectionBanner) {
            title = banner.title

            // A SectionBanner whose list is null throws here before the layout is set.
            for (item in (station.data as SectionBanner).list!!) {
                val settingItem = SettingItem()
                settingItem.title = item.title
                settingItem.value = item.value
                itemList.add(settingItem)
            }
        }

        setContentView(R.layout.settings_activity_help_detail)

        listView = findViewById(R.id.rv_settings)
        listView?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        listView?.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() { //设置Adapter

            override fun getItemViewType(i: Int): Int {
                return ZERO
            }

            override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
                val inflate = ViewHelper.inflateFromGroup(
                    viewGroup,
                    R.layout.settings_help_view_item,
                    viewGroup,
                    false
                )
                val itemViewHolder = ItemViewHolder(inflate)
                // Every row root gets the activity's navClickListener, and onClick reacts to views
                // whose id is item_root.
                itemViewHolder.itemView.setOnClickListener(navClickListener)
                return itemViewHolder
            }

            override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
                LogUtil.d("onBindViewHolder position:{}", i)
                if (viewHolder is ItemViewHolder) {
                    val itemViewHolder = viewHolder

                    val titleView = itemViewHolder.getView<View?>(R.id.tv_title) as TextView
                    titleView.text = itemList[i]!!.title
                    // tv_value is looked up twice: once as JustifyTextView to zero its paragraph
                    // spacing, then as TextView to set its text.
                    val justifyView = itemViewHolder.getView<View?>(R.id.tv_value) as JustifyTextView
                    justifyView.setParagraphSpacing(0f)
                    val valueView = itemViewHolder.getView<View?>(R.id.tv_value) as TextView
                    valueView.text = itemList[i]!!.value
                    // A recycled row starts collapsed with its arrow hidden, as the layout does.
                    valueView.visibility = View.GONE
                    itemViewHolder.getView<View>(R.id.iv_arrow).visibility = View.INVISIBLE


                    // The divider is hidden only on the last row: with 3 items, row 2 hides v_line
                    // and rows 0 and 1 show it.
                    if (i == itemCount - 1) {
                        itemViewHolder.getView<View>(R.id.v_line).visibility = View.GONE
                    } else {
                        itemViewHolder.getView<View>(R.id.v_line).visibility = View.VISIBLE
                    }
                }
            }

            override fun getItemCount(): Int {
                return itemList.size
            }
        }
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        // The list is rebound on first show, after itemList was filled in onCreate.
        listView?.adapter?.notifyDataSetChanged()
    }

    override fun onClick(view: View?) {
        super.onClick(view)

        if (view != null && view.id == R.id.item_root) {
            // The arrow becomes visible on the first tap and stays visible until the row is
            // rebound.
            val imageView = view.findViewById<ImageView>(R.id.iv_arrow)
            imageView.visibility = View.VISIBLE
            val judgeTextView = view.findViewById<TextView?>(R.id.tv_value) as TextView
            // A visible value collapses and shows a down arrow, and a hidden value expands and
            // shows an up arrow.
            if (judgeTextView.visibility == View.VISIBLE) {
                judgeTextView.visibility = View.GONE
                imageView.setImageResource(R.drawable.common_arrow_down)
            } else {
                judgeTextView.visibility = View.VISIBLE
                imageView.setImageResource(R.drawable.common_arrow_up)
            }
        }
    }
}
