/*
 * Supplies the pager title strip with one view per cat in the holder's catData list, each showing
 * a round avatar and the nickname. Every title view carries its index and the cat's id as tags and
 * sends clicks to the holder, so the holder can tell which title was tapped. getCount and
 * getTitleView both read the same catData list, so that list must not change between the two
 * calls.
 */
package app.cat.weightchart

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.oblenor.feature.cat.view.viewholder.CatListViewHolder
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import text.StringHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import app.image2.ImageLoader
import app.image2.ImageSource

class CatListTitleAdapter(private val holder: CatListViewHolder) : CommonNavigatorAdapter() {
    /**
     * Zero when no data has been set; a non-null catData with a null list throws here.
     */
    override fun getCount(): Int =
        if (holder.catData == null) 0 else holder.catData!!.list!!.size

    override fun getIndicator(context: Context): IPagerIndicator? = null

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val titleView = CommonPagerTitleView(context)
        titleView.setContentView(R.layout.cat_view_item_list_title)
        val view = titleView.findViewById<ImageView>(R.id.iv_avatar)
        val dataWatch = holder.catData!!.list!![index]
        val url = dataWatch.avatar?.url
        if (!StringUtils.isEmpty(url)) {
            // Only URLs that do not start with a slash go to the image loader; slash-prefixed and
            // empty URLs both fall back to the bundled cat icon.
            if (!url?.let { StringHelper.startsWith(it, "/") }!!) {
                ImageLoader.fromContext(view.context)
                    .load(ImageSource(url).resolveSource())
                    .applyFileStrategy(holder.catData!!.list!![index].avatar?.url)
                    .placeholder(R.drawable.cat_avatar_icon)
                    .circleCrop()
                    .into(view)
            } else {
                view.setImageResource(R.drawable.cat_avatar_icon)
            }
        } else {
            view.setImageResource(R.drawable.cat_avatar_icon)
        }
        val titleTextView = titleView.findViewById<TextView>(R.id.tv_title)
        titleTextView.text = holder.catData!!.list!![index].nickname
        titleView.setOnPagerTitleChangeListener(PagerTitleChangeListener(titleTextView, view))
        titleView.setTag(R.id.id_position, index)
        titleView.setTag(R.id.id_data, holder.catData!!.list!![index].id)
        titleView.setOnClickListener(holder)
        return titleView
    }
}
