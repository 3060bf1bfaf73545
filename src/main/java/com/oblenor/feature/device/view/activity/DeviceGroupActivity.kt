/*
 * Shows and edits one device group as a vertical settings list: the group name, the device count,
 * a member header, one row per member, a spacer and a final add or leave row, plus a drop-down
 * menu for switching between groups. Data arrives from three sides: device events fill curDevice
 * and curDeviceInfo, updateGroupMembers replaces the member list, and every tap lands in onClick,
 * which dispatches by view id or by the SettingItem tagged on the row. Each change runs
 * buildItems, which rebuilds itemlist, and the anonymous adapter maps each item's itemType to a
 * holder (-1 spacer, 0 header, 1 setting, 2 member, 3 add, 4 leave). EventBus registration starts
 * in onCreate and ends in onDestroy, and the data is reloaded on every onResume and after a
 * successful share.
 */
package com.oblenor.feature.device.view.activity

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.ViewListener
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.entity.SettingItem
import com.oblenor.common.event.DeviceDataReceiveEvent
import com.oblenor.common.event.WeChatShareEvent
import com.oblenor.common.entity.ShareContent
import share.ShareHelper
import com.oblenor.common.router.device.GroupStation
import com.oblenor.common.widget.ActionMenu
import com.oblenor.common.widget.PopupRunnable
import com.oblenor.common.widget.ActionMenuBuilder
import com.oblenor.common.widget.recyclerview.EmptyViewHolder
import com.oblenor.common.widget.recyclerview.ItemViewHolder
import com.oblenor.common.widget.recyclerview.RefreshRecyclerView
import com.oblenor.feature.device.presenter.DeviceGroupPresenter
import com.oblenor.feature.device.view.fragment.DeviceHomeFragment
import com.oblenor.feature.device.view.viewholder.DeviceGroupItemViewHolder
import com.oblenor.feature.device.view.viewholder.DeviceSettingsItemCheckViewHolder
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import app.dialog.ConfirmDialog2
import device.dialog.DeviceGroupShareDialog
import device.dialog.EditTextDialog
import app.account.dialog.DialogDismissListener
import app.image2.ImageLoader
import app.image2.ImageSource
import app.device.listener.DeviceGroupHolder
import app.device.listener.DeviceGroupNameWatcher
import app.device.listener.DeviceGroupRemoveListener
import app.device.listener.DeviceNameConfirmListener2
import app.device.listener.DismissHandler
import app.device.listener.GroupMemberRemoveListener
import app.device.model.Device
import app.device.model.DeviceDetail
import app.device.model.MemberInfo
import app.device.model.UserProfile
import app.remind.RemindManager
import app.remind.RemindRepository
import app.device.controller.DeviceRepository
import app.routes.HomeRoutes
import app.support.DividerUtil
import com.oblenor.lib.utils.TextUtil
import java.util.LinkedList

/**
 * Gets clicks through ViewListener, the current device through DeviceDataReceiveEvent, and share
 * results through WeChatShareEvent; several fields are public because the listener objects built
 * here with this activity read or write them.
 */
class DeviceGroupActivity : BaseCompatActivity(), ViewListener, DeviceDataReceiveEvent, WeChatShareEvent {

    /**
     * The class name of the opening screen, taken from GroupStation.from; goBack compares it with
     * DeviceHomeFragment's class name to choose where to return.
     */
    private var sourceClassName: String? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Built on the first showSelectMenu call and reused after that, so its height stays fixed by
     * the size of groupList at that first call.
     */
    var selectMenu: ActionMenu? = null
    /**
     * Set only by onDeviceDataReceive; reloadData takes the group id from it, and buildItems reads
     * isOwner to choose between the add row and the leave row.
     */
    private var curDevice: Device? = null
    var curDeviceInfo: DeviceDetail? = null
    private var confirmDialog: ConfirmDialog2? = null

    /**
     * The group picked in the menu, or null before any pick; its isAdmin flag decides whether
     * renaming is allowed, whether member rows get a remove button, and which label the remove
     * dialog shows.
     */
    @JvmField
    var selectedGroup: MemberInfo? = null
    /**
     * Created on the first rename tap and kept, so its hint, text watcher and dismiss listener are
     * set once, while its confirm listener is replaced before every show.
     */
    @JvmField
    var nameDialog: EditTextDialog? = null
    /**
     * Formatted into the device count row by buildItems; it stays at 0 until something outside
     * this class changes it.
     */
    var deviceCount = ZERO_FLAG
    /**
     * Groups listed in the select menu; onClick sets selected on the entry whose id matches the
     * tap and clears it on all the others.
     */
    val groupList = LinkedList<MemberInfo>()
    val memberList = LinkedList<UserProfile>()
    /**
     * The adapter's only data source; buildItems clears and refills it, so each edit has to be
     * followed by a notify call on the adapter.
     */
    private val itemlist = LinkedList<SettingItem>()

    var presenter: DeviceGroupPresenter? = null
    @JvmField
    var pendingName = ""

    /*** \u9ed8\u8ba4\u884c\u6570 */
    @JvmField
    val rowCount = 2

    /*** \u9ed8\u8ba4\u5217\u6570 */
    @JvmField
    val columnCount = 4 * 4

    /**
     * Dispatches by view id: iv_select opens the group menu, iv_remove asks to remove a member,
     * cl_root and cb_allow pick a group in the menu, and any other view is handled as a settings
     * row and matched by its title text.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        val actionId = v.id
        if (actionId == R.id.iv_select) {
            LogUtil.d("select")
            showSelectMenu(v)
        } else if (actionId == R.id.iv_remove) {
            // The member's userToken and nickname, tagged on the remove button by
            // onBindViewHolder; the branch runs only when both tags are strings.
            val holder = v.getTag(R.id.id_data)
            val name = v.getTag(R.id.id_key_1)
            if (holder is String && name is String) {
                // One dialog serves both member removal and leaving the group; title, content,
                // labels and listener are all reassigned before each show so the settings from the
                // last use don't carry over.
                if (confirmDialog == null) {
                    confirmDialog = ConfirmDialog2(this)
                }
                confirmDialog?.setTitle(R.string.device_group_tips)
                confirmDialog?.content = String.format(StringUtils.getString(R.string.device_group_remove_confirm), name)

                confirmDialog?.showCancel = true
                confirmDialog?.useDeviceStyle = false
                // An admin sees the delete label and any other user sees the exit label, even
                // though the same removal listener is attached in both cases.
                confirmDialog?.confirmText = if (selectedGroup?.isAdmin == true) getString(R.string.device_group_delete) else getString(R.string.exit)
                confirmDialog?.listener = GroupMemberRemoveListener(this, holder)
                confirmDialog?.show()
            }
        } else if (actionId == R.id.cl_root || actionId == R.id.cb_allow) {
            val item = v.getTag(R.id.id_data)
            LogUtil.d("entity:{}", item)
            if (item is MemberInfo) {
                selectMenu?.dismiss()
                // The loop checks every group, so only an entry whose id matches ends up selected,
                // and loadGroupInfo runs once for each match.
                for (infoInList in groupList) {
                    if (infoInList.id == item.id) {
                        infoInList.selected = true
                        selectedGroup = infoInList
                        presenter?.loadGroupInfo(infoInList.id.toLong())
                    } else {
                        infoInList.selected = false
                    }
                }
            }
        } else {
            val item = v.getTag(R.id.id_view_data)
            if (item is SettingItem) {
                LogUtil.d("title:{}", item.title)
                // Rows are matched by their localized title, the same resource strings buildItems
                // uses, so a title change here has to match the title set there.
                when (item.title) {
                    StringUtils.getString(R.string.device_group_name) -> {
                        // Only admins can rename. The dialog is created once, and its confirm
                        // listener is set to the currently selected group's id before every show.
                        if (selectedGroup?.isAdmin == true) {
                            val groupId = selectedGroup!!.id.toLong()
                            if (nameDialog == null) {
                                nameDialog = EditTextDialog(this)
                                nameDialog!!.autoFocus = false
                                val nameHint = StringUtils.getString(R.string.device_name_input)
                                nameDialog!!.hint = nameHint
                                nameDialog!!.editText?.hint = nameHint
                                nameDialog!!.confirmListener = DeviceNameConfirmListener2(this, groupId)
                                val textWatcher = DeviceGroupNameWatcher(this)
                                nameDialog!!.textWatcher = textWatcher
                                nameDialog!!.editText?.addTextChangedListener(textWatcher)
                                nameDialog!!.setOnDismissListener(DialogDismissListener(this, 1))
                            }
                            // The current group name is filled in only when TextUtil.check returns
                            // 0 for the text already in the field; otherwise setText is skipped
                            // and the earlier text stays for the next show.
                            if (TextUtil.check(nameDialog?.editText?.getFormatText()) == 0) {
                                if (selectedGroup != null && selectedGroup!!.name != null) {
                                    nameDialog?.setText(selectedGroup!!.name)
                                }
                            }
                            nameDialog?.confirmListener = DeviceNameConfirmListener2(this, groupId)
                            nameDialog?.show()
                        }
                    }
                    StringUtils.getString(R.string.device_group_add) -> {
                        // A new sheet is built on every tap, and its holder keeps both the sheet
                        // and this activity.
                        val groupDialog = DeviceGroupShareDialog(this)
                        groupDialog.sheetHolder = DeviceGroupHolder(groupDialog, this)
                        groupDialog.show()
                    }
                    StringUtils.getString(R.string.device_group_remove) -> {
                        if (confirmDialog == null) {
                            confirmDialog = ConfirmDialog2(this)
                        }
                        confirmDialog?.setTitle(R.string.device_group_tips)
                        // The confirm text takes the selected group's name, and
                        // DeviceGroupRemoveListener handles the confirm action.
                        confirmDialog?.content = String.format(StringUtils.getString(R.string.device_group_exit_confirm), selectedGroup?.name)
                        confirmDialog?.showCancel = true
                        confirmDialog?.useDeviceStyle = false
                        confirmDialog?.confirmText = getString(R.string.exit)
                        confirmDialog?.listener = DeviceGroupRemoveListener(this)
                        confirmDialog?.show()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.device_activity_group)
        // Registration must pair with the unregister call in onDestroy, or the bus keeps
        // delivering device and share events to a destroyed activity.
        EventBus.register(this)

        val intent = intent
        val station = GroupStation()
        // Reads the route extras from the launching intent; only the from value is kept.
        station.parseIntent(intent)
        sourceClassName = station.from

        recyclerView = findViewById(R.id.rv_list)
        val selectImageView = findViewById<ImageView>(R.id.iv_select)
        selectImageView?.setOnClickListener(navClickListener)

        recyclerView?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        DividerUtil.addDividerLine(recyclerView)
        // The adapter reads itemlist live and keeps no copy, so positions stay valid only until
        // the next buildItems call, which finishes by calling notifyDataSetChanged.
        recyclerView?.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

            override fun getItemCount(): Int = itemlist.size

            override fun getItemViewType(position: Int): Int {
                return itemlist[position].itemType
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val item = itemlist[position]
                LogUtil.d("onBindViewHolder position:{} holder:{} item:{}", position, holder, item)
                // Tags the item onto the row so onClick's final branch can read it back through
                // id_view_data.
                holder.itemView.setTag(R.id.id_view_data, item)

                if (holder is DeviceSettingsItemCheckViewHolder) {
                    holder.render(item)
                } else if (holder is DeviceGroupItemViewHolder) {
                    LogUtil.d("render:{}", item)
                    if (!StringUtils.isEmpty(item.title)) {
                        holder.titleView.text = item.title
                    }
                    val avatarImageView = holder.avatarView
                    val placeholderId = R.color.colorGray
                    val radius = DensityUtil.dp(4f)
                    ImageLoader
                            .fromContext(avatarImageView.context)
                            .load(ImageSource(item.avatar.url).resolveSource())
                            .applyFileStrategy(item.avatar.url)
                            .centerCrop()
                            .placeholder(placeholderId).roundedCorners(radius)
                            .into(avatarImageView)
                    // Four cases: an empty value with hasArrow shows the admin label; an empty
                    // value without it shows nothing; a value with hasArrow shows the remove
                    // button carrying the token and name; a value without hasArrow shows neither
                    // view.
                    val empty = StringUtils.isEmpty(item.value)
                    val adminView = holder.valueView
                    val removeView = holder.removeView
                    if (empty) {
                        removeView.visibility = View.GONE
                        if (item.hasArrow) {
                            adminView.visibility = View.VISIBLE
                            adminView.text = StringUtils.getString(R.string.device_group_admin)
                        } else {
                            adminView.visibility = View.GONE
                        }
                    } else {
                        if (item.hasArrow) {
                            removeView.setTag(R.id.id_data, item.value)
                            removeView.setTag(R.id.id_key_1, item.title)
                            removeView.visibility = View.VISIBLE
                            adminView.visibility = View.GONE
                        } else {
                            removeView.visibility = View.GONE
                            adminView.visibility = View.GONE
                        }
                    }
                } else if (holder is ItemViewHolder) {
                    // Type 0 header rows are plain TextViews and show only the title, such as the
                    // member header.
                    val itemType = getItemViewType(position)
                    if (itemType == 0 && holder.itemView is TextView) {
                        (holder.itemView as TextView).text = item.title
                    } else if (itemType == -1) {
                        if (holder.itemView is Button) {
                        }
                    }
                }
            }

            // Rows of types 1 to 4 get navClickListener, so their taps reach onClick; the spacer
            // and header rows stay inert.
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val holder: RecyclerView.ViewHolder
                when (viewType) {
                    -1 -> {
                        // The type -1 spacer is a blank 20dp view that separates the member rows
                        // from the last row.
                        holder = EmptyViewHolder(View(parent.context))
                        holder.itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp(20f))
                    }
                    0 -> {
                        // The header view is built in code, 47dp tall, with a 14dp text size
                        // passed in pixels and 24dp of left padding.
                        holder = ItemViewHolder(TextView(parent.context))
                        (holder.itemView as TextView).layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp(47f))
                        (holder.itemView as TextView).setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dp(14f).toFloat())
                        (holder.itemView as TextView).setTextColor(ColorUtils.getColor(R.color.common_text_level_2))
                        holder.itemView.setPadding(DensityUtil.dp(24f), DensityUtil.dp(19f), ZERO_FLAG, DensityUtil.dp(8f))
                        (holder.itemView as TextView).gravity = Gravity.CENTER_VERTICAL
                    }
                    1 -> {
                        holder = DeviceSettingsItemCheckViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.device_settings_item, parent, false))
                        holder.itemView.setOnClickListener(navClickListener)
                    }
                    2 -> {
                        val groupHolder = DeviceGroupItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.device_view_group_item, parent, false))
                        holder = groupHolder
                        holder.itemView.setOnClickListener(navClickListener)
                        // The remove button shares the listener, so its taps reach onClick's
                        // iv_remove branch rather than the row branch.
                        groupHolder.removeView.setOnClickListener(navClickListener)
                    }
                    3 -> {
                        holder = ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.device_view_group_add, parent, false))
                        holder.itemView.setOnClickListener(navClickListener)
                    }
                    4 -> {
                        holder = ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.device_view_group_remove, parent, false))
                        holder.itemView.setOnClickListener(navClickListener)
                    }
                    else -> {
                        // Unknown view types fall back to an empty holder, so an unexpected
                        // itemType doesn't end in a missing holder.
                        holder = EmptyViewHolder(parent)
                    }
                }
                return holder
            }
        }

        // The presenter is created here, and since onResume always follows onCreate, reloadData
        // finds it already set on the first load.
        presenter = DeviceGroupPresenter(this, DeviceRepository(RemindManager(), RemindRepository()))
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.unregister(this)
    }

    /**
     * Only stores the values; the list changes at the next reloadData, on resume or after a share.
     */
    override fun onDeviceDataReceive(device: Device, info: DeviceDetail) {
        LogUtil.d("device:{} info:{}", device, info)
        curDevice = device
        curDeviceInfo = info
    }

    override fun onResume() {
        super.onResume()
        reloadData()
    }

    override fun goBack() {
        // When opened from the device home fragment, the home screen is started on the "mine" tab
        // as a new task and this activity finishes; from anywhere else, the base behaviour
        // applies.
        if (sourceClassName == DeviceHomeFragment::class.java.name) {
            val station = HomeRoutes.homeStation()
            station.tab = "mine"
            station.setNewTaskFlags()
            station.startAnimal = 8
            station.backAnimal = 8
            station.start(this)

            finish()
        } else {
            super.goBack()
        }
    }

    override fun getTitleResId(): Int = R.string.device_group_title

    /**
     * The menu is built once and then only shown again; the list inside it gets its adapter from
     * DeviceGroupActivityShowSelectMenuAdapterClosure.
     */
    private fun showSelectMenu(anchor: View) {
        LogUtil.d("showSelectMenu")
        if (selectMenu == null) {
            val view = LayoutInflater.from(anchor.context).inflate(R.layout.device_menu_group, null)
            val holder = ActionMenuBuilder(anchor.context)
            val menu = holder.menu
            menu.contentView = view
            menu.gravity = -1
            val width = DensityUtil.dp(182f)
            // The height grows with the group count: 3 groups give dp(10 + 162) = dp(172), on top
            // of a fixed 182dp width.
            val height = DensityUtil.dp(10f + 54f * groupList.size)
            menu.width = width
            menu.height = height
            menu.focusable = true
            menu.dimAmount = 0.7f
            menu.dismissListener = DismissHandler(this, 0)
            selectMenu = holder.build()

            val refView = view.findViewById<RefreshRecyclerView>(R.id.rv_select)
            // Pull-to-refresh and load-more are turned off, so the menu acts as a plain static
            // list.
            refView.setRefreshing(false)
            refView.disableLoadMore()
            refView.swipeRefreshLayout?.isEnabled = false
            refView.layoutManager = LinearLayoutManager(anchor.context, RecyclerView.VERTICAL, false)
            val adapter = DeviceGroupActivityShowSelectMenuAdapterClosure(this)
            refView.adapter = adapter
            adapter.notifyDataSetChanged()
        }

        val actionMenu = selectMenu
        actionMenu?.let { h ->
            val popupWindow = h.popupWindow
            if (popupWindow != null) {
                // The menu drops below the anchor with no horizontal shift and a 10 pixel vertical
                // offset.
                popupWindow.showAsDropDown(anchor, ZERO_FLAG, 10)
                // Posted so PopupRunnable runs after the popup's content view has been attached and
                // laid out.
                popupWindow.contentView.post(PopupRunnable(h, 1))
            }
        }
    }

    private fun reloadData() {
        // Stays 0 until a device event has set curDevice, so the first load after onCreate asks
        // for group id 0.
        var groupId = 0L
        val device = curDevice
        device?.let { d ->
            groupId = d.groupId.toLong()
        }

        // The rows are rebuilt from the current fields before the request, so the screen shows the
        // cached state while group info loads.
        buildItems()
        presenter?.loadGroupInfo(groupId)
    }

    /**
     * Row order is fixed: name, device count, member header, the members, a spacer, then either
     * the leave row or the add row.
     */
    fun buildItems() {
        LogUtil.d("refresh")
        itemlist.clear()

        var item = SettingItem(1)
        item.setTitle(StringUtils.getString(R.string.device_group_name))
        // The name comes from the device info's group when that name is non-empty, and otherwise
        // from selectedGroup.
        item.setValue((if (StringUtils.isEmpty(curDeviceInfo?.group?.name)) selectedGroup?.name else curDeviceInfo?.group?.name))
        itemlist.add(item)

        item = SettingItem(1)
        item.setTitle(StringUtils.getString(R.string.device_group_device))
        item.setValue(String.format(StringUtils.getString(R.string.device_group_device_count), deviceCount))
        item.setHasArrow(false)
        itemlist.add(item)

        item = SettingItem(0)
        item.setTitle(StringUtils.getString(R.string.device_group_member))
        itemlist.add(item)

        if (memberList.isNotEmpty()) {
            for (profile in memberList) {
                item = SettingItem(2)
                item.setTitle(profile.nickname)
                item.avatar = profile.avatar

                // Viewer is admin: a non-admin member gets its token and a remove button, and an
                // admin member gets an empty value, which shows the admin label. Otherwise no
                // value is set, and hasArrow follows the member's own admin flag.
                if (selectedGroup?.isAdmin == true) {
                    if (!profile.isAdmin) {
                        item.setValue(profile.userToken)
                    } else {
                        item.setValue("")
                    }
                    item.setHasArrow(true)
                } else {
                    item.setHasArrow(profile.isAdmin)
                }

                itemlist.add(item)
            }
        }
        item = SettingItem(-1)
        itemlist.add(item)

        // The leave row appears only when the device isn't owned and selectedGroup is known and
        // not admin; with selectedGroup null, the check is false and the add row is shown.
        if (curDevice?.isOwner != true && selectedGroup?.isAdmin == false) {
            item = SettingItem(4)
            item.setTitle(StringUtils.getString(R.string.device_group_remove))
            itemlist.add(item)
        } else {
            item = SettingItem(3)
            item.setTitle(StringUtils.getString(R.string.device_group_add))
            itemlist.add(item)
        }

        recyclerView?.adapter?.notifyDataSetChanged()
    }

    /**
     * Copies the avatar, subtitle and value into the first row whose title matches, then asks the
     * adapter to redraw that position.
     */
    fun updateItem(v: SettingItem) {
        var index = 0
        for (item in itemlist) {
            if (item.title == v.title) {
                item.avatar = v.avatar
                item.subTitle = v.subTitle
                item.value = v.value
                LogUtil.d("更新 index:{} title:{} subTitle:{} value:{} url:{}", index, item.title, item.subTitle, item.value, item.avatar?.url)
                break
            }
            index++
        }

        recyclerView?.adapter?.notifyItemChanged(index)
    }

    /** Shares the group's invite link to WeChat; the result comes back through onShare*. */
    fun shareInfo(info: ShareContent) {
        ShareHelper.shareWebpage(this, info)
    }

    /**
     * A finished share can change the members, so the whole screen reloads.
     */
    override fun onShareSuccess() {
        LogUtil.d("onShareSuccess")
        reloadData()
    }

    override fun onShareError(error: String) {
        LogUtil.d("onShareError:{}", error)
    }

    override fun onShareCancel() {
        LogUtil.d("onShareCancel")
    }

    companion object {

        /*** \u96f6\u6807\u8bc6 */
        val ZERO_FLAG = 0
    }

    /** Shows the loaded members of the selected group. */
    fun updateGroupMembers(members: List<UserProfile>) {
        // Replaces the whole member list, then rebuilds every row so the remove and admin views
        // match the new members.
        memberList.clear()
        memberList.addAll(members)
        buildItems()
    }
}
