/*
 * Binds one feedback message row: date, avatar, name, a background container, text and a
 * non-scrolling screenshot grid whose layout depends on how many images there are. The grid uses
 * six spans, so one image fills the row, two split it in half, and three or more sit three to a
 * row. As in the header holder, the adapter reads imageList live, so callers update that list and
 * then notify the adapter. Thumbnail clicks go to the DeviceClickListener passed in, with the list
 * and position attached as view tags for it to read.
 */
package com.oblenor.feature.settings.view.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oblenor.common.widget.recyclerview.Bindable
import com.oblenor.common.widget.DeviceClickListener
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.lib.utils.ScreenUtil
import com.oblenor.melvilia.R
import java.util.LinkedList
import media.ImageInfo

/**
 * 反馈内容
 */
class SuggestItemViewHolder(itemView: View, customClickListener: DeviceClickListener) :
    RecyclerView.ViewHolder(itemView), Bindable {

    private val clickListener: DeviceClickListener = customClickListener
    val dateView: TextView = itemView.findViewById(R.id.tv_date) //日期
    val avatarView: ImageView = itemView.findViewById(R.id.iv_head) //头像
    val nameView: TextView = itemView.findViewById(R.id.tv_name)    //昵称
    val background: LinearLayout = itemView.findViewById(R.id.ll_bg) //背景色
    val contentView: TextView = itemView.findViewById(R.id.tv_content) //内容
    val screenshotList: RecyclerView = itemView.findViewById(R.id.rv_screenshot)     //图片
    val imageList: LinkedList<ImageInfo> = LinkedList()
    /**
     * Cell width: screen width less 24dp twice, 38dp and 28dp, divided by three; at three pixels
     * per dp on a 1080px screen this is (1080 - 144 - 114 - 84) / 3 = 246px.
     */
    val itemWidth: Int = (ScreenUtil.getWidth() - DensityUtil.dp2px(24f) * 2 - DensityUtil.dp2px(38f) - DensityUtil.dp2px(28f)) / 3

    init {
        screenshotList.apply {
            // Six spans is the smallest total that divides evenly into one, two or three cells per
            // row.
            layoutManager = object : GridLayoutManager(itemView.context, 6, RecyclerView.VERTICAL, false) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }.apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // The span depends only on list size, not position, so every cell in the
                        // grid gets the same width: 1 image takes 6 spans, 2 take 3 each, and 3 or
                        // more take 2 each.
                        return when (imageList.size) {
                            //一张图片：6 * 1
                            1 -> {
                                6
                            }
                            //两张图片：3 * 1
                            2 -> {
                                3
                            }
                            else -> {
                                2
                            }
                        }
                    }
                }
            }
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun getItemCount(): Int {
                    return imageList.size
                }

                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                    return SuggestHeaderImageHolder(LayoutInflater.from(parent.context).inflate(R.layout.suggest_info_image_item, parent, false)).apply {
                        // Unlike the header holder, image taps go to the injected listener, which
                        // can read the data and position tags set during binding.
                        imageView.setOnClickListener(this@SuggestItemViewHolder.clickListener)
                    }
                }

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder is SuggestHeaderImageHolder) {
                        // This passes the real image count and three columns, where the header
                        // holder passes at least four and four columns.
                        holder.bindImage(imageList[position], imageList.size, position, itemWidth, DensityUtil.dp2px(8f), 3)
                        holder.imageView.setTag(R.id.id_data, imageList)
                        holder.imageView.setTag(R.id.id_position, position)
                    }
                }
            }
        }
    }
}
