/*
 * Shows, during the device guide, a grid of devices that the current device can be associated
 * with, and lets the user choose at most one before confirming. createContentView takes device and
 * guide info from the hosting DeviceGuideActivity. The list is fetched through
 * DeviceGroupController when the window first shows and comes back through onDeviceLoaded.
 * itemList is shared by the span lookup, the adapter and the click handler, so each change to it
 * is followed by notifyDataSetChanged. On confirm, the chosen device is associated, or
 * updateDeviceName is called when nothing is chosen; onDeviceStateChanged forwards the resulting
 * step to the activity.
 */
package com.oblenor.feature.device.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.DeviceLoadCallback
import app.device.controller.DeviceRepository
import app.device.model.Device
import app.device.model.DeviceDetail
import app.device.model2.DeviceAssociation
import app.device.model2.DeviceItem
import app.device.model2.DeviceU99ItemTitle
import app.device.subscriber.DeviceGroupController
import app.remind.RemindManager
import app.remind.RemindRepository
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.common.entity.BaseEntity
import com.oblenor.common.widget.recyclerview.SpacesExceptLastDivider
import com.oblenor.feature.device.view.activity.DeviceGuideActivity
import com.oblenor.feature.device.view.viewholder.DeviceU99RelationItemHolder
import com.oblenor.feature.device.view.viewholder.DeviceU99RelationTitleHolder
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.melvilia.R
import java.util.LinkedList

class DeviceGuideU99RelationFragment : BaseCompatFragment(),
    DeviceLoadCallback {

    private var recyclerView: RecyclerView? = null

    private var deviceInfo: Device? = null
    private var guideInfo: DeviceDetail? = null

    private var presenter: DeviceGroupController? = null

    /**
     * Mixed list of DeviceU99ItemTitle headers and device entries; onDeviceLoaded clears and
     * refills it with each response.
     */
    private val itemList = LinkedList<BaseEntity>()
    /**
     * Id of the single chosen device; 0 means none is chosen, which makes confirm skip
     * association.
     */
    private var selectedDeviceId: Long = 0L

    override fun createContentView(inflater: LayoutInflater,
                                   container: ViewGroup?,
                                   savedInstanceState: Bundle?): View {
        val contentView =
            inflater.inflate(R.layout.device_fragment_guide_u99_relation, container, false);
        // Unchecked cast: this throws ClassCastException unless the fragment is hosted by
        // DeviceGuideActivity.
        val activity: DeviceGuideActivity = getActivity() as DeviceGuideActivity;
        deviceInfo = activity.device
        guideInfo = activity.info
        presenter =
            DeviceGroupController(this, DeviceRepository(RemindManager(), RemindRepository()))

        recyclerView = contentView.findViewById(R.id.rv_devices)
        val bottom = contentView.findViewById<Button>(R.id.btn_confirm)
        bottom?.setOnClickListener(this)
        // Four columns, and the span lookup below gives titles all four. A title therefore fills a
        // row and devices sit four to a row; e.g. one title and six devices take three rows (1 + 4
        // + 2).
        val layoutManager = GridLayoutManager(context, 4, LinearLayoutManager.VERTICAL, false)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (itemList[position] is DeviceU99ItemTitle) {
                    4
                } else {
                    1
                }
            }
        }
        recyclerView?.layoutManager = layoutManager
        recyclerView?.addItemDecoration(SpacesExceptLastDivider())
        recyclerView?.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                // Type 1 is a title and 2 a device, matching getItemViewType below; both rely on
                // the same type test as the span lookup, so the three must stay in step.
                return if (viewType == 1) {
                    val view = LayoutInflater.from(context).inflate(R.layout.device_activity_u99_relation_item_title, parent, false)
                    DeviceU99RelationTitleHolder(view)
                } else {
                    val view = LayoutInflater.from(context).inflate(R.layout.device_activity_u99_relation_item, parent, false)
                    // The holder is given this fragment; onClick below handles ll_root views whose
                    // id_view_holder tag is a DeviceItem.
                    return DeviceU99RelationItemHolder(view, this@DeviceGuideU99RelationFragment)
                }
            }


            override fun getItemViewType(position: Int): Int {
                return if (itemList[position] is DeviceU99ItemTitle) {
                    1
                } else {
                    2
                }
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is DeviceU99RelationTitleHolder) {
                    val itemType = itemList[position]
                    if (itemType is DeviceU99ItemTitle) {
                        holder.titleText.text = itemType.title
                    }
                } else if (holder is DeviceU99RelationItemHolder) {
                    holder.bindItem(itemList[position])
                    // The bottom margin is set on every bind because holders are recycled. The
                    // last item gets 99dp and every other item 14dp, so a holder reused away from
                    // the last position loses the large margin.
                    val params = holder.itemView.layoutParams
                    // Wraps plain LayoutParams so that setMargins is available.
                    var margin = if (params is ViewGroup.MarginLayoutParams) params else ViewGroup.MarginLayoutParams(params)
                    if (position == itemList.size - 1) {
                        margin.setMargins(0, 0, 0, DensityUtil.dp2px(99F))
                    } else {
                        margin.setMargins(0, 0, 0, DensityUtil.dp2px(14F))
                    }
                    holder.itemView.layoutParams = margin

                }
            }

            override fun getItemCount(): Int {
                return itemList.size
            }
        }

        return contentView;
    }


    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        rootView.findViewById<View>(R.id.ui_topbar_item_left_back)?.visibility =
            View.INVISIBLE;
        // The fetch runs only when device info was supplied; the trailing false is passed to
        // fetchDeviceGroup as is.
        deviceInfo?.let {
            presenter?.fetchDeviceGroup(
                it.id,
                it.groupId,
                false
            )
        };
    }

    override fun getTitleResId(): Int {
        return R.string.device_guide_persionalization
    }

    override fun onDeviceLoaded(devices: DeviceAssociation) {
        // Cleared first, so a null or empty canAssociateDevices leaves an empty grid.
        itemList.clear()
        val list = devices.canAssociateDevices
        if (!list.isNullOrEmpty()) {
            // Unchecked cast of the response list to BaseEntity.
            itemList.addAll(list as List<BaseEntity>);
        }
       // The first entry is preselected only when it is a DeviceItem; if the list starts with a
       // title, nothing is preselected here.
       if (itemList.size > 0 && itemList[0] is DeviceItem) {
           val deviceItem = itemList[0] as DeviceItem
           deviceItem.isChoose = true
           selectedDeviceId = deviceItem.deviceId
       }
        recyclerView?.adapter?.notifyDataSetChanged()
    }


    override fun onDeviceStateChanged(step: Int) {
        // Reuses the fragment's arguments when present, so earlier keys travel with the step
        // stored under device_step_next.
        val args = arguments ?: Bundle()
        args.putInt("device_step_next", step)
        val activity = activity
        if(activity is DeviceGuideActivity) {
            activity.navigateNext(2, args);
        }
    }

    override fun isLoginInputPage(): Boolean {
        return true
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        val isChangeState = v != null && v.id == R.id.btn_confirm;
        if (isChangeState) {
            // With no entries or no selection, association is skipped and updateDeviceName is
            // called with the same constant 2 that associateDevice receives.
            if (itemList.size < 1 || selectedDeviceId == 0L) {
                deviceInfo?.let { presenter?.updateDeviceName(2, it.id, it.groupId) }
                return
            }
            deviceInfo?.let { presenter?.associateDevice(it.id , it.groupId , this.selectedDeviceId, 2, true ) }
        } else if (v != null && v.id == R.id.ll_root) {
            val tag = v.getTag(R.id.id_view_holder)
            if (tag is DeviceItem) {
                // Single-choice toggle: the tapped device, matched on deviceId and groupId, flips
                // state, and every other DeviceItem is cleared. E.g. with A chosen, tapping B
                // chooses B and clears A; tapping B again clears it and resets selectedDeviceId to
                // 0.
                itemList.forEach {
                   if (it is DeviceItem &&
                       it.deviceId == tag.deviceId && it.groupId ==  tag.groupId) {
                        if (selectedDeviceId == tag.deviceId) {
                            it.isChoose = false
                            selectedDeviceId = 0
                        } else {
                            selectedDeviceId = it.deviceId
                            it.isChoose = true
                        }
                   } else {
                       if (it is DeviceItem) {
                           it.isChoose = false
                       }
                   }
                }
                recyclerView?.adapter?.notifyDataSetChanged()
            }
        }

    }

    override fun onLoadError(throwable: Throwable) {
        LogUtil.d("updateInitError is {}" , throwable);
        val activity = activity
        val deviceInfo = this.deviceInfo
        val info = this.guideInfo
        // The error reaches the activity only when both device and guide info exist; otherwise it
        // is only logged.
        if (activity is DeviceGuideActivity && deviceInfo != null && info != null) {
            val args = arguments ?: Bundle()
            activity.onCleanSettingError(args, info, deviceInfo, throwable);
        }
    }

    override fun onRefresh() {
    }


}
