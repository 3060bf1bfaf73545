/*
 * Binds the top entry of a feedback page: a date, a justified text body that switches between
 * three lines and unlimited lines, and a non-scrolling four-column grid of screenshot thumbnails.
 * The grid adapter reads imageList directly, so callers fill that list and then notify the
 * adapter. Each thumbnail reuses the same expand/collapse listener as the toggle button, so
 * tapping an image toggles the text. Each thumbnail also carries the whole list and its own
 * position as view tags. Toggling swaps the open and close strings inside the button's current
 * text rather than setting a fixed label.
 */
package com.oblenor.feature.settings.view.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oblenor.common.widget.recyclerview.Bindable
import com.oblenor.common.widget.DeviceClickListener
import com.oblenor.common.widget.text.JustifyTextView
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.lib.utils.ScreenUtil
import com.oblenor.melvilia.R
import java.util.LinkedList
import media.ImageInfo

/**
 * 反馈页顶部header ViewHolder
 */
class SuggestHeaderViewHolder(itemView: View, customClickListener: DeviceClickListener) :
    RecyclerView.ViewHolder(itemView), Bindable {

    companion object {
        private const val INDEX_ZERO = 0
    }

    private val clickListener: DeviceClickListener = customClickListener
    val dateView: TextView = itemView.findViewById(R.id.tv_date) //日期
    val contentView: JustifyTextView = itemView.findViewById(R.id.tv_content) //内容
    val openButton: TextView = itemView.findViewById(R.id.tv_open)       //展开收起
    val screenshotList: RecyclerView = itemView.findViewById(R.id.rv_screenshot) //截图
    val imageList: LinkedList<ImageInfo> = LinkedList()
    /**
     * Width of one grid cell: screen width less 24dp on each side, split four ways; for example,
     * on a 1080px screen where 24dp is 72px this gives (1080 - 144) / 4 = 234px.
     */
    private val itemSize: Int = (ScreenUtil.getWidth() - DensityUtil.dp2px(24f) * 2) / 4

    /** 展开、收起 */
    private val openListener: View.OnClickListener = View.OnClickListener {
        val openText = openButton.text?.toString()
        // Int.MAX_VALUE marks the expanded state, so any other maxLines, including whatever the
        // layout starts with, counts as collapsed and the first click expands; the replace only
        // changes the label if it contains the open string, and a null label stays null.
        if (contentView.maxLines != Int.MAX_VALUE) {
            contentView.maxLines = Int.MAX_VALUE
            openButton.text = openText?.replace(itemView.context.getString(R.string.open), itemView.context.getString(R.string.close))
        } else {
            // Collapsing always goes back to three lines, whatever the layout's starting value
            // was.
            contentView.maxLines = 3
            openButton.text = openText?.replace(itemView.context.getString(R.string.close), itemView.context.getString(R.string.open))
        }
    }

    init {
        openButton.setOnClickListener(openListener)
        // Turning off vertical scrolling keeps the grid from scrolling on its own inside the outer
        // list.
        screenshotList.layoutManager = object : GridLayoutManager(itemView.context, 4, RecyclerView.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        screenshotList.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount(): Int {
                return imageList.size
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                return SuggestHeaderImageHolder(LayoutInflater.from(parent.context).inflate(R.layout.suggest_info_image_item, parent, false)).apply {
                    imageView.setOnClickListener(this@SuggestHeaderViewHolder.openListener)
                }
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is SuggestHeaderImageHolder) {
                    // The count passed to the holder is never below four, so 2 images are bound as
                    // if there were 4 and 6 images as 6; the other arguments are a fixed cell
                    // width, an 8dp gap and four columns.
                    holder.bindImage(imageList[position], if (imageList.size > 4) imageList.size else 4, position, itemSize, DensityUtil.dp2px(8f), 4)
                    // These tags hold a reference to the live list and the index, so a click
                    // handler can find the tapped image among all of them.
                    holder.imageView.setTag(R.id.id_data, imageList)
                    holder.imageView.setTag(R.id.id_position, position)
                }
            }
        }
    }
}
