/*
 * Feeds a ruler shown in a RecyclerView. Each DividingItem becomes one tick whose length and label
 * depend on its type, and a blank cell is added before and after the data. Colours come from the
 * DividingRuleView passed in, and every cell is held by a DividingViewHolder.
 */
package app.widget

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.oblenor.feature.cat.view.widget.DividingRuleView
import com.oblenor.feature.cat.view.widget.DividingViewHolder
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.lib.utils.ScreenUtil
import com.oblenor.melvilia.R
import viewutil.ViewHelper

class DividingRuleAdapter(view: DividingRuleView) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val ruleType = 1
    val headType = -1
    var data: ArrayList<DividingItem> = ArrayList()
    val view: DividingRuleView = view

    /**
     * Position 0 is the leading blank (type 0) and position data.size + 1 is the trailing blank
     * (headType). With 5 items, positions 1 to 5 are ticks and 6 is the trailing blank.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            0
        } else if (position == this.data.size + 1) {
            headType
        } else ruleType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Both blank types share the head layout; only ticks use the rule layout.
        val itemView = if (viewType == 0 || viewType == headType) {
            ViewHelper.inflateFromGroup(parent, R.layout.cat_item_dividing_head, parent, false)
        } else {
            ViewHelper.inflateFromGroup(parent, R.layout.cat_item_dividing_rule, parent, false)
        }
        return DividingViewHolder(this, itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DividingViewHolder) {
            holder.itemView.setBackgroundColor(view.backgroundColor)

            val type = getItemViewType(position)
            if (type == 0 || type == headType) { // 前后空白
                val headParams = holder.itemView.layoutParams
                if (headParams != null) {
                    // Each blank is set to half the screen width and gets no further binding.
                    headParams.width = ScreenUtil.getScreenWidth() / 2
                }
                return
            }

            // Steps past the leading blank, so adapter position 1 reads data[0].
            val realPosition = position - 1

            val lineView = holder.lineView
            lineView?.setBackgroundColor(this@DividingRuleAdapter.view.highlightColor)

            val item = this.data[realPosition]
            val value = item.value

            if (lineView != null) {
                val layoutParams = lineView.layoutParams
                // 类型 2、3 的刻度线更长，其余为短线
                layoutParams?.height = when (item.type) {
                        2 -> DensityUtil.dpToPx(24f)
                        3 -> DensityUtil.dpToPx(35f)
                        else -> DensityUtil.dpToPx(16f)
                    }
            }
            val text = holder.explainTv
            if (text != null) {
                if (item.type == 3) {
                    // Only type 3 shows a label: the value divided by ten and truncated, so 125
                    // shows 12.
                    val tempTextNum = (value / 10f).toInt()
                    text.text = tempTextNum.toString()
                    text.setTextColor(this@DividingRuleAdapter.view.lineColor)
                    text.visibility = View.VISIBLE
                } else {
                    text.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Two extra cells for the blanks at either end.
     */
    override fun getItemCount(): Int {
        return this.data.size + 2
    }
}
