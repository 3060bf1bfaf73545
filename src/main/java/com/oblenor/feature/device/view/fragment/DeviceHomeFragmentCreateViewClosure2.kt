/*
 * Adapts the fragment's itemList to the home grid, using each item's itemType directly as the view
 * type. onCreateViewHolder inflates one layout per known type, and onBindViewHolder fills the
 * holder and wires clicks to the fragment or its topBarClickListener. Two filler rows are sized
 * against the children the RecyclerView has already laid out, so their height or top margin
 * depends on what is on screen at bind time. Item and ad cells then get alternating side margins.
 */
package com.oblenor.feature.device.view.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oblenor.common.widget.recyclerview.EmptyViewHolder
import com.oblenor.feature.device.view.viewholder.DeviceHomeAdViewHolder
import com.oblenor.feature.device.view.viewholder.DeviceHomeEmptyViewHolder
import com.oblenor.feature.device.view.viewholder.DeviceHomeItemViewHolder
import com.oblenor.feature.device.view.viewholder.DeviceHomeSceneViewHolder
import com.oblenor.feature.device.view.viewholder.DeviceHomeTipsViewHolder
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.melvilia.R

class DeviceHomeFragmentCreateViewClosure2(private val fragment: DeviceHomeFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	override fun getItemCount(): Int {
		return fragment.itemList.size
	}

	override fun getItemViewType(position: Int): Int {
		return fragment.itemList[position].itemType
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		when (holder) {
			is DeviceHomeSceneViewHolder -> {
				holder.bindData(fragment.itemList[position])
				holder.sceneName.setOnClickListener(fragment.topBarClickListener)
				holder.addIcon.setOnClickListener(fragment.topBarClickListener)
				holder.messageIcon.setOnClickListener(fragment.topBarClickListener)
			}
			is DeviceHomeItemViewHolder -> {
				holder.bindData(fragment.itemList[position])
				holder.root.setOnClickListener(fragment)
				// The adapter position is stored on the item view under R.id.id_position, as it
				// was at bind time.
				holder.itemView.setTag(R.id.id_position, position)
			}
			is DeviceHomeTipsViewHolder -> holder.bindData(fragment.itemList[position])
			is DeviceHomeAdViewHolder -> {
				holder.bindAd(fragment.itemList[position])
				holder.adView.setOnClickListener(fragment.topBarClickListener)
			}
			is DeviceHomeEmptyViewHolder -> {
				// The filler is resized only when position 0 is not the first visible item;
				// otherwise its layout height is left as it is.
				if ((fragment.recyclerView?.layoutManager as GridLayoutManager).findFirstVisibleItemPosition() != 0) {
					val halfTopHeight = DensityUtil.dp2px(96.0f)
					val bottomHeight = DensityUtil.dp2px(59.0f)

					// Sums the heights of every child currently attached to the RecyclerView.
					var itemsHeight = 0
					val childCount: Int? = fragment.recyclerView?.childCount
					childCount?.let {
						for (i in 0 until it) {
							itemsHeight += fragment.recyclerView!!.getChildAt(i).height
						}
					}

					var bottomGapHeight: Int?

					fragment.recyclerView?.height?.let { parentHeight ->
						bottomGapHeight = parentHeight - itemsHeight - halfTopHeight - bottomHeight
						// The filler takes the space left over, e.g. a 1600 px list with 1000 px
						// of children and 465 px for the two dp amounts gets height 135.
						holder.itemView.layoutParams.height = bottomGapHeight!!
					}
				}
				holder.connectView.setOnClickListener(fragment.topBarClickListener)
			}
			is EmptyViewHolder -> {
				// EmptyViewHolder also wraps unknown types, so only rows whose item is type 3 get
				// the margin logic.
				if (fragment.itemList[position].itemType == 3) {
					if ((fragment.recyclerView?.layoutManager as GridLayoutManager).findFirstVisibleItemPosition() != 0) {
						var hasEmptyView = false

						val items = fragment.itemList
						for (j in items.indices) {
							val item = items.get(j)
							// Type 4 is the type that gets DeviceHomeEmptyViewHolder; when one is
							// present, the type 3 row's margins are not touched.
							if (item.itemType == 4) {
								hasEmptyView = true
							}
						}

						if (!hasEmptyView) {
							val childCount: Int? = fragment.recyclerView?.childCount
							// With more than three children it sums children 1 and 2, then only
							// odd indices from 3, so each pair of cells from index 3 counts once.
							if (childCount!! > 1 + 2) {
								var itemsHeight =
									(fragment.recyclerView?.getChildAt(1)?.height ?: 0) + (fragment.recyclerView?.getChildAt(
										2
									)?.height ?: 0)

								for (j in 3 until fragment.recyclerView!!.childCount) {
									if (j % 2 == 1) {
										itemsHeight += fragment.recyclerView!!.getChildAt(j).height
									}
								}

								var bottomGapHeight: Int
								fragment.recyclerView?.height?.let {
									bottomGapHeight =
										it - itemsHeight - DensityUtil.dp2px(96.0f) - DensityUtil.dp2px(59.0f)
									val layoutParams = holder.itemView.layoutParams
									val margin = if (layoutParams is ViewGroup.MarginLayoutParams) layoutParams else ViewGroup.MarginLayoutParams(layoutParams)

									// A positive gap becomes the top margin, pushing the row
									// toward the bottom; zero or less falls back to 3dp.
									if (bottomGapHeight > 0) {
										margin.setMargins(0, bottomGapHeight, 0, 0)
										holder.itemView.layoutParams = margin
									} else {
										margin.setMargins(0, DensityUtil.dp2px(3.0f), 0, 0)
										holder.itemView.layoutParams = margin
									}
									return
								}
							} else {
								val layoutParams = holder.itemView.layoutParams
								val margin = if (layoutParams is ViewGroup.MarginLayoutParams) layoutParams else ViewGroup.MarginLayoutParams(layoutParams)
								margin.setMargins(0, DensityUtil.dp2px(3.0f), 0, 0)
								holder.itemView.layoutParams = margin
							}
						}

					}
				}
			}
			else -> {

			}
		}

		if (holder is DeviceHomeItemViewHolder || holder is DeviceHomeAdViewHolder) {
			val layoutParams = holder.itemView.layoutParams
			val margin = if (layoutParams is ViewGroup.MarginLayoutParams) layoutParams else ViewGroup.MarginLayoutParams(layoutParams)
			// Margins are cleared first so values from a recycled view do not carry over.
			margin.setMargins(0, 0, 0, 0)
			holder.itemView.layoutParams = margin
			// Odd positions get a 6dp right margin and even ones a 6dp left margin, e.g. position
			// 3 gets the right one.
			if (position % 2 != 0) {
				margin.setMargins(0, 0, DensityUtil.dp2px(6.0f), 0)
				holder.itemView.layoutParams = margin
			} else {
				margin.setMargins(DensityUtil.dp2px(6.0f), 0, 0, 0)
			}
		}

	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		var holder: RecyclerView.ViewHolder
		when (viewType) {
			2 -> {
				var view = LayoutInflater.from(fragment.activity).inflate(R.layout.device_fragment_home_items, parent, false)
				holder = DeviceHomeItemViewHolder(view)
			}
			5 -> {
				var view = LayoutInflater.from(fragment.activity).inflate(R.layout.device_fragment_home_tips, parent, false)
				holder = DeviceHomeTipsViewHolder(view)
			}
			3 -> {
				var view = LayoutInflater.from(fragment.activity).inflate(R.layout.device_fragment_home_order, parent, false)
				holder = EmptyViewHolder(view)
				// The click listener is attached once, when the holder is created, not on each
				// bind.
				holder.itemView.setOnClickListener(fragment.topBarClickListener)
			}
			6 -> {
				var view = LayoutInflater.from(fragment.activity).inflate(R.layout.device_fragment_home_ads, parent, false)
				holder = DeviceHomeAdViewHolder(view)
			}
			1 -> {
				var view = LayoutInflater.from(fragment.activity).inflate(R.layout.device_fragment_home_scene, parent, false)
				holder = DeviceHomeSceneViewHolder(view)
			}
			4 -> {
				var view = LayoutInflater.from(fragment.activity).inflate(R.layout.device_fragment_home_empty, parent, false)
				holder = DeviceHomeEmptyViewHolder(view)
			}
			else -> {
				// Unknown types get an EmptyViewHolder built on the parent itself instead of an
				// inflated layout.
				holder = EmptyViewHolder(parent)
			}
		}
		return holder
	}
}
