/*
 * Feeds a device detail screen's RecyclerView from one mixed list of TypedItem rows.
 * getItemViewType turns each row into a view-type number: mostly the row's own itemType, but 7 for
 * chat messages, 6 for the model header and 11 for a u20 record list. onCreateViewHolder combines
 * that number with deviceModel to choose a holder class and layout. onBindViewHolder dispatches on
 * the holder's class to render the row and attach the shared itemClickListener to its tappable
 * views. itemList, deviceModel and the listeners are plain public fields the caller fills; the
 * adapter reads them at create or bind time and issues no notify calls itself.
 */
package com.oblenor.feature.device.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.callback.DeviceInfoCallback
import app.device.model2.ChatMessageItem
import app.device.model2.DeviceModelInfo
import app.device.model2.RecordListEntity

import com.oblenor.common.entity.BaseEntity
import com.oblenor.common.entity.TypedItem
import com.oblenor.common.widget.DeviceClickListener
import com.oblenor.common.widget.recyclerview.EmptyViewHolder
import com.oblenor.feature.device.view.viewholder.DeviceInfoChartHolder
import com.oblenor.feature.device.view.viewholder.DeviceInfoTimeLineHeadViewHolder
import com.oblenor.feature.device.view.viewholder.DeviceInformationCatsringMiniHolder
import com.oblenor.feature.device.view.viewholder.DeviceInformationCattaInfoHolder
import com.oblenor.feature.device.view.viewholder.DeviceInformationFooterHolder
import com.oblenor.feature.device.view.viewholder.DeviceInformationInfoHolder
import com.oblenor.feature.device.view.viewholder.DeviceInformationLocationHolder
import com.oblenor.feature.device.view.viewholder.DeviceInformationStatusHolder
import com.oblenor.feature.device.view.viewholder.DeviceInformationSupplyCatfeederHolder
import com.oblenor.feature.device.view.viewholder.DeviceInformationSupplyCatspringHolder
import com.oblenor.feature.device.view.viewholder.DeviceInformationSupplyHolder
import com.oblenor.feature.device.view.viewholder.DeviceInformationTimeLineViewHolder
import com.oblenor.feature.device.view.viewholder.DeviceInformationU99InfoHolder
import com.oblenor.feature.device.view.viewholder.DeviceInformationU99SetHolder
import com.oblenor.feature.device.view.viewholder.DeviceInformationU99StatusHolder
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.melvilia.R

import java.util.LinkedList

class DeviceDetailAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Every callback indexes this list directly, so the caller must send the matching notify call
     * after changing it. Each element must be a TypedItem, and rows shown by the timeline or
     * header holders must also be a BaseEntity; otherwise the as casts throw ClassCastException
     * during layout.
     */
    var itemList: LinkedList<Any> = LinkedList()

    /**
     * Passed to the header holder's constructor only when that holder is created, so replacing it
     * later does not reach header rows already built.
     */
    var headClickListener: View.OnClickListener? = null

    /**
     * Chooses the holder class for view types 2, 3 and 4 and enables the u20 switch to type 11. It
     * is read when holders are created, while RecyclerView reuses holders by view-type number
     * alone, so it must be set before the first layout; a holder built under an earlier value
     * keeps its class.
     */
    var deviceModel: String? = null

    /**
     * One listener is attached to every tappable view across all holder types, and each onClick
     * receives the tapped View. When it is null, bind skips the assignment and leaves any earlier
     * listener in place.
     */
    var itemClickListener: DeviceClickListener? = null

    /**
     * Given to the u99 info holder as its updateHandler on each bind; a null value skips the
     * assignment and leaves any earlier handler.
     */
    var infoCallback: DeviceInfoCallback? = null

    /**
     * View type returned for DeviceModelInfo rows, and the value the header holder's selectedIndex
     * must match before onBindViewHolder renders it.
     */
    val headType = 6

    /**
     * Checks run in order. Class tests come first, so a ChatMessageItem or DeviceModelInfo gets 7
     * or 6 whatever its itemType. Only then is itemType 4 inspected for the u20 case. Every other
     * row reports its own itemType unchanged, which onCreateViewHolder must recognise or it falls
     * back to a bare EmptyViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            // The as TypedItem cast runs before the is test, so a non-TypedItem element throws
            // ClassCastException here.
            itemList[position] as TypedItem is ChatMessageItem -> 7
            itemList[position] as TypedItem is DeviceModelInfo -> headType
            (4 == (itemList[position] as TypedItem).itemType) -> {
                val entry = itemList[position]
                // Only a RecordListEntity can be promoted; any other row with itemType 4 keeps
                // type 4.
                if (entry is RecordListEntity) {
                    // a u20 with at least three records uses the feeder supply layout
                    if ((entry.list?.size ?: 0) >= 3 && deviceModel == "u20") {
                        // Example: deviceModel "u20" with a 3-entry list gives 11 and the u20
                        // supply layout. A 2-entry list, or a null list counted as 0, stays 4 and
                        // gets DeviceInformationSupplyHolder.
                        11
                    } else {
                        (itemList[position] as TypedItem).itemType
                    }
                } else {
                    (itemList[position] as TypedItem).itemType
                }
            }

            else -> (itemList[position] as TypedItem).itemType
        }
    }

    /**
     * Holder choice depends on viewType and, for types 2, 3 and 4, on deviceModel at this moment.
     * Types 7 and 9 share the timeline holder, 10 uses the empty-state layout, and any unlisted
     * number gets EmptyViewHolder(parent).
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                DeviceInformationLocationHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.device_fragment_information_location, parent, false)
                )
            }
            2 -> {
                // Only u99 has its own status layout; every other model, including null, uses
                // DeviceInformationStatusHolder.
                if (deviceModel == "u99") {
                    DeviceInformationU99StatusHolder(
                        LayoutInflater.from(parent.context).inflate(R.layout.device_fragment_information_u99_status, parent, false)
                    )
                } else {
                    DeviceInformationStatusHolder(
                        LayoutInflater.from(parent.context).inflate(R.layout.device_fragment_information_status, parent, false)
                    )
                }
            }
            3 -> {
                // u20 and any unlisted or null model share DeviceInformationInfoHolder with the
                // catfeeder info layout.
                when (deviceModel) {
                    "u10", "u11" -> {
                        DeviceInformationCattaInfoHolder(
                            LayoutInflater.from(parent.context).inflate(R.layout.device_fragment_information_catta_info, parent, false)
                        )
                    }
                    "u20" -> {
                        DeviceInformationInfoHolder(
                            LayoutInflater.from(parent.context).inflate(R.layout.device_fragment_information_catfeeder_info, parent, false)
                        )
                    }
                    "u31" -> {
                        DeviceInformationCatsringMiniHolder(
                            LayoutInflater.from(parent.context).inflate(R.layout.device_fragment_information_catspring_mini_info, parent, false)
                        )
                    }
                    "u99" -> {
                        DeviceInformationU99InfoHolder(
                            LayoutInflater.from(parent.context).inflate(R.layout.device_fragment_information_u99_info, parent, false)
                        )
                    }
                    else -> {
                        DeviceInformationInfoHolder(
                            LayoutInflater.from(parent.context).inflate(R.layout.device_fragment_information_catfeeder_info, parent, false)
                        )
                    }
                }

            }
            4 -> {
                // Only rows that were not promoted arrive as 4; a u20 record list with three or
                // more entries comes in as 11 instead. Unlisted or null models fall back to the
                // allowance layout.
                when (deviceModel) {
                    "u10", "u11", "u20" -> {
                        DeviceInformationSupplyHolder(
                            LayoutInflater.from(parent.context).inflate(R.layout.device_fragment_information_allowance, parent, false)
                        )
                    }
                    "u30", "u31" -> {
                        DeviceInformationSupplyCatspringHolder(
                            LayoutInflater.from(parent.context).inflate(R.layout.device_fragment_information_supply, parent, false)
                        )
                    }
                    "u99" -> {
                        DeviceInformationU99SetHolder(
                            LayoutInflater.from(parent.context).inflate(R.layout.device_fragment_information_u99_set, parent, false)
                        )
                    }
                    else -> {
                        DeviceInformationSupplyHolder(
                            LayoutInflater.from(parent.context).inflate(R.layout.device_fragment_information_allowance, parent, false)
                        )
                    }
                }
            }
            5 -> {
                DeviceInfoChartHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.device_fragment_information_chart, parent, false)
                )
            }
            6 -> {
                DeviceInfoTimeLineHeadViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.device_fragment_information_timeline_head, parent, false),
                    headClickListener
                )
            }
            // Chat messages (7) and itemType 9 rows share one holder; bind decides their margins
            // and shadow.
            7, 9 -> {
                val holder = DeviceInformationTimeLineViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.device_fragment_information_timeline_item, parent, false)
                )
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the row spans the list's width
                // and wraps its content in height. Bind later replaces these with
                // MarginLayoutParams of the same size.
                holder.itemView.layoutParams = ViewGroup.LayoutParams(-1, -2)
                // The listener is attached once here, not on bind, so a listener assigned after
                // this holder exists never reaches it.
                itemClickListener?.let {
                    holder.clickListener = it
                    holder.itemView.setOnClickListener(it)
                }
                holder
            }
            8 -> {
                val holder = DeviceInformationFooterHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.device_information_info_timeline_foot, parent, false)
                )
                holder
            }
            10 -> {
                // Type 10 uses the empty-state layout through EmptyViewHolder's layout-id
                // constructor.
                val holder = EmptyViewHolder(
                    parent, R.layout.device_info_item_empty
                )
                holder
            }
            11 -> {
                val holder = DeviceInformationSupplyCatfeederHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.device_fragment_information_supply_u20, parent, false)
                )
                holder
            }
            else -> {
                // Fallback for any view type not handled above.
                EmptyViewHolder(parent)
            }
        }
    }

    /**
     * Dispatches on the holder's class rather than the view type, so types 7 and 9 take the same
     * branch. A holder class not listed, such as EmptyViewHolder, is left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is DeviceInformationLocationHolder -> {
                holder.render(itemList[position] as TypedItem)
                itemClickListener?.let {
                    holder.locationText.setOnClickListener(it)
                }
            }
            is DeviceInformationTimeLineViewHolder -> {
                // The row is read as TypedItem for the chat check and as BaseEntity for render, so
                // timeline rows must be both.
                val entry = itemList[position] as TypedItem
                holder.render(itemList[position] as BaseEntity)
                val layoutParams = holder.itemView.layoutParams
                // Reuse the existing MarginLayoutParams when present; otherwise copy the current
                // width and height into new MarginLayoutParams so that margins can be set.
                val marginLayoutParams =
                    if (layoutParams is ViewGroup.MarginLayoutParams) layoutParams else ViewGroup.MarginLayoutParams(
                        layoutParams
                    )

                LogUtil.d("DeviceTimelineEntity is position:{}", position)

                val isChatMessage = entry is ChatMessageItem
                val shadowLayout = holder.shadowLayout
                // Only a ChatMessageItem in the last position closes the card. For example, with
                // 12 rows, position 11 gets rounded 10dp bottom corners, a visible bottom shadow
                // offset 4dp down, a 16dp bottom margin and 44dp bottom padding.
                if (isChatMessage && position == itemCount - 1) {
                    LogUtil.d("DeviceTimelineEntity is :{}", entry)
                    marginLayoutParams.setMargins(
                        DensityUtil.dp2px(10f),
                        0,
                        DensityUtil.dp2px(10f),
                        DensityUtil.dp2px(16f)
                    )
                    holder.itemView.layoutParams = marginLayoutParams
                    shadowLayout.setSpecialCorner(0, 0, DensityUtil.dp2px(10f), DensityUtil.dp2px(10f))
                    shadowLayout.setShadowHiddenBottom(false)
                    shadowLayout.setShadowHiddenTop(true)
                    shadowLayout.setShadowOffsetY(DensityUtil.dp2px(4f).toFloat())
                    holder.itemView.setPadding(
                        DensityUtil.dp2px(10f),
                        0,
                        DensityUtil.dp2px(10f),
                        DensityUtil.dp2px(44f)
                    )
                } else {
                    // Every other timeline row is a flat middle section with square corners, both
                    // shadows hidden and no bottom margin. It keeps the 10dp side margins so it
                    // lines up with the closing row.
                    shadowLayout.setSpecialCorner(0, 0, DensityUtil.dp2px(0f), DensityUtil.dp2px(0f))
                    shadowLayout.setShadowHiddenBottom(true)
                    shadowLayout.setShadowHiddenTop(true)
                    shadowLayout.setShadowOffsetY(0f)
                    marginLayoutParams.setMargins(
                        DensityUtil.dp2px(10f),
                        0,
                        DensityUtil.dp2px(10f),
                        0
                    )
                }
                LogUtil.d("DeviceTimelineEntity is bottomMargin:{}", marginLayoutParams.bottomMargin)
                // Assigned after both branches so the margins set above take effect.
                holder.itemView.layoutParams = marginLayoutParams
            }
            is DeviceInfoTimeLineHeadViewHolder -> {
                // render only runs when the holder's selectedIndex equals headType (6); otherwise
                // the bound view keeps whatever it showed before.
                if (holder.selectedIndex == headType) {
                    holder.render(itemList[position] as BaseEntity)
                }
            }
            is DeviceInformationStatusHolder -> {
                holder.render(itemList[position] as TypedItem)
                itemClickListener?.let {
                    holder.lockIcon.setOnClickListener(it)
                    holder.disturbIcon.setOnClickListener(it)
                    holder.powerProgress.setOnClickListener(it)
                    holder.powerText.setOnClickListener(it)
                    holder.powerIcon.setOnClickListener(it)
                }
            }
            is DeviceInformationInfoHolder -> {
                // Unlike the other holders, listeners are attached here before render. The same
                // listener goes on the icons, texts, layouts, titles and tip icons of all three
                // columns.
                itemClickListener?.let {
                    holder.clearIcon.setOnClickListener(it)
                    holder.clearContent.setOnClickListener(it)
                    holder.modeIcon.setOnClickListener(it)
                    holder.modeContent.setOnClickListener(it)
                    holder.workIcon.setOnClickListener(it)
                    holder.workContent.setOnClickListener(it)
                    holder.leftLayout.setOnClickListener(it)
                    holder.middleLayout.setOnClickListener(it)
                    holder.rightLayout.setOnClickListener(it)
                    holder.leftTipIcon.setOnClickListener(it)
                    holder.middleTipIcon.setOnClickListener(it)
                    holder.rightTipIcon.setOnClickListener(it)
                    holder.leftTitle.setOnClickListener(it)
                    holder.middleTitle.setOnClickListener(it)
                    holder.rightTitle.setOnClickListener(it)
                }
                holder.render(itemList[position] as TypedItem)
            }
            is DeviceInformationSupplyHolder -> {
                // This holder fills its views through bindData rather than render.
                holder.bindData(itemList[position] as TypedItem)
                itemClickListener?.let {
                    holder.llLeft.setOnClickListener(it)
                    holder.llRight.setOnClickListener(it)
                }
            }
            is DeviceInformationSupplyCatfeederHolder -> {
                holder.render(itemList[position] as TypedItem)
                itemClickListener?.let {
                    holder.planLayout.setOnClickListener(it)
                    holder.boxValueLayout.setOnClickListener(it)
                    holder.desiccantLayout.setOnClickListener(it)
                }
            }
            is DeviceInfoChartHolder -> {
                holder.render(itemList[position] as TypedItem)
                itemClickListener?.let {
                    holder.moreView.setOnClickListener(it)
                }
            }
            is DeviceInformationFooterHolder -> {
                val entry = itemList[position]
                holder.render(entry as TypedItem)
                itemClickListener?.let {
                    holder.footerText.setOnClickListener(it)
                }
            }
            is DeviceInformationCattaInfoHolder -> {
                holder.render(itemList[position] as TypedItem)
                itemClickListener?.let {
                    holder.cattaModeIcon.setOnClickListener(it)
                    holder.cattaModeText.setOnClickListener(it)
                    holder.autoCleanIcon.setOnClickListener(it)
                    holder.modeCleanText.setOnClickListener(it)
                    holder.autoCoverIcon.setOnClickListener(it)
                    holder.autoCoverText.setOnClickListener(it)
                    holder.cattaCleanIcon.setOnClickListener(it)
                    holder.cattaCleanText.setOnClickListener(it)
                    holder.leftTitle.setOnClickListener(it)
                    holder.middleTitle.setOnClickListener(it)
                    holder.rightTitle.setOnClickListener(it)
                    holder.leftTipIcon.setOnClickListener(it)
                    holder.middleTipIcon.setOnClickListener(it)
                    holder.rightTipIcon.setOnClickListener(it)
                    holder.leftLayout.setOnClickListener(it)
                    holder.middleLayout.setOnClickListener(it)
                    holder.rightLayout.setOnClickListener(it)
                }
            }
            is DeviceInformationCatsringMiniHolder -> {
                holder.render(itemList[position] as TypedItem)
                itemClickListener?.let {
                    holder.leftLayout.setOnClickListener(it)
                    holder.rightLayout.setOnClickListener(it)
                    holder.enduranceIcon.setOnClickListener(it)
                    holder.enduranceLabel.setOnClickListener(it)
                    holder.continuedIcon.setOnClickListener(it)
                    holder.continuedLabel.setOnClickListener(it)
                    holder.inductionIcon.setOnClickListener(it)
                    holder.inductionLabel.setOnClickListener(it)
                }
            }
            is DeviceInformationSupplyCatspringHolder -> {
                holder.bindData(itemList[position] as TypedItem)
                itemClickListener?.let {
                    holder.clCatspringLeft.setOnClickListener(it)
                    holder.clCatspringRight.setOnClickListener(it)
                    holder.clCatspringValue.setOnClickListener(it)
                }
            }
            is DeviceInformationU99StatusHolder -> {
                // The u99 status holder is rendered without any click listeners.
                holder.render(itemList[position] as TypedItem)
            }
            is DeviceInformationU99InfoHolder -> {
                holder.render(itemList[position] as TypedItem)
                itemClickListener?.let {
                    // switchView is nullable here, so the listener is only set when that view
                    // exists.
                    holder.switchView?.setOnClickListener(it)
                }
                infoCallback?.let {
                    holder.updateHandler = it
                }
            }
            is DeviceInformationU99SetHolder -> {
                holder.render(itemList[position] as TypedItem)
                itemClickListener?.let {
                    holder.switchView.setOnClickListener(it)
                }
            }

        }
    }

    /**
     * Counts every element of itemList, including header, footer and empty-state rows.
     */
    override fun getItemCount() = itemList.size
}
