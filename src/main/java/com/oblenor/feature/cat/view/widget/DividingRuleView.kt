/*
 * A horizontal RecyclerView ruler. initAttrs reads colors plus a max and step from XML, fills the
 * adapter with one DividingItem per tick from 0 to max, and attaches a LinearSnapHelper. When
 * scrolling settles, the tick before the snapped view becomes currentWeight on
 * valueDisplayHolder's presenter and is shown divided by 10 with a KG suffix.
 */
package com.oblenor.feature.cat.view.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.TintTypedArray
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.cat.ui.RulerViewHolder
import app.widget.DividingItem
import app.widget.DividingRuleAdapter
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.melvilia.R
import app.res.DividingRuleStyleable

/**
 * Horizontal scale ruler; the snapped tick is shown as a weight in KG.
 */
class DividingRuleView : RecyclerView {
	/**
	 * With null attributes, initAttrs only sets defaults and returns, so a view built here gets no
	 * layout manager, adapter, ticks or snap listener.
	 */
	constructor(context: Context) : super(context) {
		initAttrs(null)
	}

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
		setWillNotDraw(false)
		isClickable = true
		initAttrs(attrs)
	}

	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
		context,
		attrs,
		defStyleAttr
	) {
		setWillNotDraw(false)
		isClickable = true
		initAttrs(attrs)
	}

	fun initAttrs(attrs: AttributeSet?) {
		if (attrs == null) {
			DensityUtil.dp2px(21f)
			lineColor = ColorUtils.getColor(R.color.colorRed)
			max = 30
			step = 1
			return
		}
		// Indices are positions in DividingRuleStyleable.attrIds: 0 background, 1 highlight, 2
		// max, 3 step, 4 line color.
		val a = TintTypedArray.obtainStyledAttributes(
			context, attrs, DividingRuleStyleable.attrIds
		)
		a.getDimensionPixelSize(
			5, DensityUtil.dp2px(21f)
		)
		lineColor = a.getColor(
			4, ColorUtils.getColor(R.color.colorRed)
		)
		highlightColor = a.getColor(
			1, ColorUtils.getColor(R.color.common_blue)
		)
		backgroundColor = a.getColor(
			0, ColorUtils.getColor(R.color.white90unalpha)
		)
		max = a.getInteger(
			2, 30
		)
		step = a.getInteger(
			3, 1
		)
		layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
		ruleAdapter = DividingRuleAdapter(this)
		setBackgroundColor(backgroundColor)

		// data init
		val list: ArrayList<DividingItem> = ArrayList()
		// Values run from 0 up to max in steps of step; for example, max 30 with step 4 gives
		// 0..28. A step of 0 or below throws.
		for (i in 0..max step step) {
			val dividingItem = DividingItem(this)
			dividingItem.value = i
			// every 5th tick is type 2, every 10th tick is type 3
			if (i % 5 == 0) {
				dividingItem.type = 2
			}
			// This runs after the 5 check, so multiples of 10, including 0, end up as type 3. Both
			// checks test the tick value, not its index.
			if (i % 10 == 0) {
				dividingItem.type = 3
			}
			list.add(dividingItem)
		}
		ruleAdapter?.data = list
		ruleAdapter?.notifyDataSetChanged()

		// event
		val helper = LinearSnapHelper()
		helper.attachToRecyclerView(this)
		addOnScrollListener(object : OnScrollListener() {
			override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
				if (newState == SCROLL_STATE_IDLE) {
					val view = helper.findSnapView(layoutManager)
					if (view != null) {
						val pos = recyclerView.getChildAdapterPosition(view)
						// Reads the item one before the snapped position, clamped at 0: position
						// 11 reads list[10], and positions 0 and 1 both read list[0].
						val posTemp = pos - 1
						val p = if (posTemp < 0) 0 else posTemp
						val holder = valueDisplayHolder
						if (holder != null) {
							val value = list[p].value
							val weightHolder = holder.presenter
							weightHolder.currentWeight = value
							// A raw value of 25 shows as 2.5KG.
							weightHolder.weightNumView?.text = "${value / 10.0f}KG"
						}
					}
				}
			}
		})
		setAdapter(ruleAdapter)
	}

	private var ruleAdapter: DividingRuleAdapter? = null
	/**
	 * max and step are read only while initAttrs builds the ticks; changing them later does not
	 * rebuild the list.
	 */
	var max = 0
	var step = 0
	var lineColor = 0
	var highlightColor = 0
	@JvmField
	var backgroundColor = 0
	/**
	 * While this is null, a settled scroll reports nothing.
	 */
	var valueDisplayHolder: RulerViewHolder? = null

	companion object {
		/**
		 * 获取左边不用显示刻度的工具方法
		 */
		@JvmStatic
		fun getFirstItemOffset(view: DividingRuleView): Int {
			// Assumes 30dp items: first visible position 3 with its left edge at -12px gives
			// 3*30dp + 12px. The cast throws if no layout manager is set.
			val layoutManager = view.layoutManager as LinearLayoutManager
			val position = layoutManager.findFirstVisibleItemPosition()
			if (position < 0) {
				return 0
			}
			val firstVisibleView = layoutManager.findViewByPosition(position)
			return (position * DensityUtil.dp2px(30f) - (firstVisibleView?.left ?: 0))
		}

		/**
		 * 获取便宜量的工具方法
		 *
		 * @param position 要偏移的item
		 * @return 偏移量
		 */
		@JvmStatic
		fun computeOffset(position: Int, view: DividingRuleView): Int {
			//某个Item偏移 value为(Item在屏幕的物理坐标 -（ViewGroup宽度-ItemWidth)/2)
			return position * DensityUtil.dp2px(10f) - (view.width - DensityUtil.dp2px(10f)) / 2
		}
	}
}
