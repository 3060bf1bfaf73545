/*
 * Collects a feedback report with a chosen type, text and attached images, and sends it through
 * SettingsFeedbackPresenter. createContentView reads module and tab from the host intent and
 * builds an adapter over typeItems. It then creates the presenter and asks it for the module's
 * data, and showFeedbackTypes later rebuilds typeItems as a header, one entry per type and a
 * trailing edit row. imageItems holds the attached images and normally ends with a PendingImage
 * that has no uri, which acts as the add slot. onClick handles type selection, adding and removing
 * images, and checks the input before sending.
 */
package com.oblenor.feature.settings.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.feedback.model.PendingImage
import app.feedback.model.SuggestTypeEntity
import app.settings.listeners.SuggestEditTextWatcher
import app.support.AppInfo
import app.support.ImageCapture
import app.support.MediaPicker
import app.support.ToastHelper
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.common.entity.TypedItem
import com.oblenor.common.router.settings.FeedbackStation
import com.oblenor.common.widget.CleanableEditText
import com.oblenor.common.widget.recyclerview.EmptyViewHolder
import com.oblenor.feature.settings.presenter.SettingsFeedbackPresenter
import com.oblenor.feature.settings.view.viewholder.SuggestEditViewHolder
import com.oblenor.feature.settings.view.viewholder.SuggestEditViewHolderRenderClosure2
import com.oblenor.feature.settings.view.viewholder.SuggestTypeViewHolder
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.ui.widget.dialog.BaseDialog
import com.oblenor.lib.ui.widget.dialog.DialogBuilder
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.KeyboardUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import feedback.PostPublisher
import feedback.SettingsLocalDataSource
import app.settings.repository.SettingsRepository
import app.support.feedback.ApiEndpoints
import contract.FeedbackView
import viewutil.ViewHelper
import app.feature.productsend.ImageSelectListener
import callbacks.PhotoDialogClickListener
import callbacks.PickerCallback
import java.util.LinkedList

class ProductSendFragment : BaseCompatFragment(), FeedbackView {
    var suggestRecyclerView: RecyclerView? = null
    var adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null
    val typeItems = LinkedList<TypedItem>()
    val imageItems = LinkedList<PendingImage>()
    var module = ""
    var tab = ""
    val imageSelectListener = ImageSelectListener(this@ProductSendFragment)
    /**
     * A value of 0 (DEFAULT_VALUE) means no type is chosen, and the send branch rejects any value
     * of 0 or below.
     */
    var selectedTypeId = DEFAULT_VALUE
    var presenter: SettingsFeedbackPresenter? = null
    var sendButton: Button? = null
    @JvmField
    var inputText = ""
    val maxTextLength = 200
    val maxImageCount = 3
    var actionDialog: BaseDialog? = null
    var imagePicker: ImageCapture ?= null
    var pickerState : MediaPicker?= null

    override fun createContentView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.settings_product_suggest_fragment, parent, false)
        this.sendButton = view.findViewById(R.id.btn_send)
        this.suggestRecyclerView = view.findViewById(R.id.rv_suggest)
        // onClick below handles R.id.btn_send.
        this.sendButton?.setOnClickListener(this.topBarClickListener)
        val intent: Intent? = activity?.intent
        val station = FeedbackStation()
        station.parseIntent(intent)
        this.module = station.module
        val tabs: Array<String>? = station.tabs
        // The tab comes from the second entry of tabs; with fewer than two entries it stays empty.
        if (tabs != null && tabs.size > 1) {
            this.tab = tabs[1]
        }
        adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemViewType(pos: Int): Int {
                // Type entries map to view type 2. Other items use their own item type: 1 for the
                // edit row and 0 for the header, which falls to the default branch in
                // onCreateViewHolder.
                return if (typeItems[pos] is SuggestTypeEntity) 2 else typeItems[pos].getItemType()
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                when (viewType) {
                    1 -> {
                        val itemView: View = LayoutInflater.from(parent.context)
                            .inflate(
                                R.layout.settings_suggest_edit,
                                parent,
                                false
                            )
                        return SuggestEditViewHolder(itemView, this@ProductSendFragment.imageSelectListener, this@ProductSendFragment)
                    }
                    2 -> {
                        val itemView: View = LayoutInflater.from(parent.context).inflate(R.layout.settings_feedback_type_item, parent, false)
                        return SuggestTypeViewHolder(itemView, this@ProductSendFragment)
                    }
                    else -> {
                        val itemView = ViewHelper.inflateFromGroup(parent, R.layout.settings_feedback_type_title, parent, false)
                        return EmptyViewHolder(itemView)
                    }
                }
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, adapterPos: Int) {
                if (holder is SuggestTypeViewHolder) {
                    val entity: TypedItem = this@ProductSendFragment.typeItems[adapterPos]
                    if (entity is SuggestTypeEntity) {
                        val rootView: View = holder.rootLayout!!
                        // The entity is stored under id_view_holder so that the item_root branch
                        // of onClick can find which type was tapped.
                        rootView.setOnClickListener(holder.listener)
                        rootView.setTag(R.id.id_view_holder, entity)
                        // The first entry gets the top background, the last gets the bottom one,
                        // and the rest are white. With a single type, isFirst wins, so it gets the
                        // top background and a hidden divider.
                        if (entity.isFirst) {
                            rootView.setBackgroundResource(R.drawable.setting_suggest_type_top_bg)
                        } else if (entity.isLast) {
                            rootView.setBackgroundResource(R.drawable.setting_suggest_type_bottom_bg)
                        } else {
                            rootView.setBackgroundColor(ColorUtils.getColor(R.color.colorWhite))
                        }
                        holder.divider?.setVisibility(if (entity.isLast) View.INVISIBLE else View.VISIBLE)
                        holder.nameView?.setText(entity.name)
                        val resId: Int = if (entity.isSelected) R.drawable.setting_suggest_type_select else R.drawable.setting_suggest_type_oval
                        holder.selectedIcon?.setBackgroundResource(resId)
                        return
                    }
                    return
                }
                if (holder is SuggestEditViewHolder) {
                    // station.content serves as the hint only while nothing has been typed.
                    val title: String? = station.content
                    val content = this@ProductSendFragment.inputText
                    val uploadImages: LinkedList<PendingImage> = this@ProductSendFragment.imageItems
                    LogUtil.d("t is {},inputString is {}", title, content)
                    val empty = StringUtils.isEmpty(title)
                    val editText: CleanableEditText = holder.inputEditText
                    if (!empty && content.isEmpty()) {
                        editText.setText("")
                        editText.setHint(title)
                    }
                    val warnView: TextView = holder.warnView
                    // The counter is set to "0/max" only when it is still blank, so a count
                    // already shown is kept on rebind.
                    if (warnView.text.isEmpty()) {
                        warnView.text = "0/" + holder.maxTextLength
                    }
                    // The image tip shows while fewer than maxImageCount entries exist, counting
                    // the placeholder.
                    holder.imageTipView?.setVisibility(if (uploadImages.size < holder.maxImageCount) View.VISIBLE else View.GONE)
                    // The watcher is added before setText, so it also receives the restored text.
                    editText.addTextChangedListener(SuggestEditTextWatcher(holder))
                    if (!content.isEmpty()) {
                        editText.setText(content)
                        // This puts the cursor after the restored text.
                        editText.setSelection(content.length)
                    }
                    val picList: RecyclerView = holder.screenshotList
                    picList.setLayoutManager(LinearLayoutManager(picList.context, RecyclerView.HORIZONTAL, false))
                    // A new horizontal adapter over imageItems is built on every bind of the edit
                    // row.
                    picList.setAdapter(SuggestEditViewHolderRenderClosure2(uploadImages, holder))
                }
            }

            override fun getItemCount(): Int {
                return this@ProductSendFragment.typeItems.size
            }
        }
        this.suggestRecyclerView?.layoutManager = LinearLayoutManager(this.context)
        this.suggestRecyclerView?.adapter = this.adapter
        // The presenter is created here, after the adapter exists, and is then asked for data for
        // the current module.
        this.presenter = SettingsFeedbackPresenter(this, SettingsRepository(PostPublisher(ApiEndpoints()), SettingsLocalDataSource()))
        val feedbackPresenter: SettingsFeedbackPresenter? = this.presenter
        if (feedbackPresenter != null) {
            feedbackPresenter.fetchModuleError(this.module)
        }
        return view
    }

    override fun notifyVisibleToUserChanged(isVisibleToUser: Boolean) {
        super.notifyVisibleToUserChanged(isVisibleToUser)
        // The keyboard is hidden whenever the fragment stops being visible to the user.
        if (!isVisibleToUser) {
            val activity: FragmentActivity? = getActivity()
            if (activity != null) {
                KeyboardUtil.hideKeyboard(activity)
            }
        }
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        // This seeds the add slot: one PendingImage without a uri.
        imageItems.add(PendingImage())
        this.adapter?.notifyDataSetChanged()
    }

    override fun onCameraPermissionAllow(){
        super.onCameraPermissionAllow()
        // Once camera permission is granted, the picker opens straight away.
        openPicker()
    }
    override fun onStoragePermissionAllow() {
        super.onStoragePermissionAllow()
    }

    override fun onClick(clickView: View) {
        super.onClick(clickView)
        when (clickView.id) {
            R.id.cl_select -> {
            }
            R.id.iv_shot -> {
                // The position tag indexes into imageItems.
                val tag = clickView.getTag(R.id.position)
                if (tag is Int) {
                    var position: Int = tag
                    val image: PendingImage = this.imageItems[position]
                    // An entry with a uri is a picked image, and tapping it only refreshes the
                    // list when its preview view is visible. An entry without a uri is the add
                    // slot, which opens the camera/album dialog.
                    if (image.uri != null) {
                        val shotImage = clickView.getTag(R.id.id_view)
                        if (shotImage is ImageView) {
                            if (shotImage.getVisibility() == View.VISIBLE) {
                                this.adapter?.notifyDataSetChanged()
                            }
                        }
                    } else {
                        LogUtil.d("showImageSelectDialog")
                        // The dialog is built once and cached in actionDialog, so later taps reuse
                        // it.
                        if (this.actionDialog == null) {
                            val builder = DialogBuilder(this.activity)
                            builder.addItem(R.string.avatar_camera,
                                    PhotoDialogClickListener(this@ProductSendFragment, 0)
                                )
                            builder.addItem(R.string.avatar_album,
                                    PhotoDialogClickListener(this@ProductSendFragment, 1)
                                )
                            val dialog: BaseDialog? = builder.build()
                            this.actionDialog = dialog
                            val btnContainer: ViewGroup? = dialog?.getContentView()?.findViewById(R.id.ll_action_btn_container)
                            // Only the container and its first child are restyled, and only when
                            // the container has children.
                            if (btnContainer != null && btnContainer.childCount > 0) {
                                btnContainer.setBackgroundResource(R.drawable.common_background_top)
                                btnContainer.getChildAt(0).setBackgroundResource(R.drawable.common_background_top)
                            }
                        }
                        this.actionDialog?.show()
                    }
                }
            }
            R.id.iv_delete -> {
                val tag = clickView.getTag(R.id.position)
                if (tag is Int) {
                    var position: Int = tag
                    // After the removal, a new add slot is appended if the list is empty or its
                    // last entry holds an image. For example, three images with no slot become two
                    // images plus a slot after one is deleted.
                    this.imageItems.removeAt(position)
                    if (this.imageItems.isEmpty() || (ViewHelper.getFromEnd(
                            this.imageItems,
                            1
                        ) as PendingImage).uri != null
                    ) {
                        this.imageItems.add(PendingImage())
                    }
                    // refreshImageSection trims an extra add slot and redraws the edit row.
                    refreshImageSection()
                }
            }
            // Checks run in order: a type must be chosen, then the text must be 2 to maxTextLength
            // (200) characters by getCharCount. Text that fails the length check shows tip_2 if it
            // is empty and tip_3 otherwise.
            R.id.btn_send -> if (this.selectedTypeId <= 0) {
                ToastHelper.showShortToastRes(R.string.setting_owner_suggest_tip_1)
                return
            } else if (StringUtils.getCharCount(this.inputText) < 2 || StringUtils.getCharCount(
                    this.inputText
                ) > this.maxTextLength
            ) {
                ToastHelper.showShortToastRes(if (StringUtils.isEmpty(this.inputText)) R.string.setting_owner_suggest_tip_2 else R.string.setting_owner_suggest_tip_3)
                return
            } else if (!StringUtils.isEmpty(this.inputText)) {
                val settingsFeedbackPresenter = this.presenter
                // The full imageItems list is passed along, including any trailing add slot.
                settingsFeedbackPresenter?.uploadFeedback2(this.imageItems, this.module, this.inputText, this.selectedTypeId)
            }
            R.id.item_root -> {
                val clickedType = clickView.getTag(R.id.id_view_holder)
                if (clickedType is SuggestTypeEntity) {
                    // Exactly one type entry is selected, the one whose id matches the tapped
                    // entity. Every type row is redrawn so that the old selection clears.
                    for (position in 0 until this.typeItems.size) {
                        val item = this.typeItems[position]
                        if (item is SuggestTypeEntity) {
                            if (clickedType.id == item.id) {
                                item.isSelected = true
                                this.selectedTypeId = clickedType.id
                            } else {
                                item.isSelected = false
                            }
                            this.adapter?.notifyItemChanged(position)
                            this.selectedTypeId = clickedType.id
                        }
                    }
                }
            }
        }
    }

    override fun onLongClick(clickView: View): Boolean {
        // A long press on a screenshot that has an ImageView tag is consumed and refreshes the
        // list. Any other long press goes to the superclass and returns false.
        if (clickView.id == R.id.iv_shot && clickView.getTag(R.id.id_view) is ImageView) {
            this.adapter?.notifyDataSetChanged()
            return true
        }
        super.onLongClick(clickView)
        return false
    }

    override fun onFeedbackSuccess(id: Int) {
        LogUtil.d("onFeedbackSuccess")
        ToastHelper.showLongToastRes(R.string.setting_feedback_success)
        // A runnable built from the feedback id and this fragment is posted to the main thread
        // after the success toast.
        AppInfo.getMainHandler().post(androidx.core.content.res.IntValueStep(id, 7, this))
    }

    override fun showFeedbackTypes(moduleData: LinkedHashMap<Int, String>, module: String) {
        LogUtil.d(
            "title:{} list:{}",
            module,
            moduleData
        )
        // When the map is empty, no header or type entries are added, but the edit row is still
        // appended below.
        if (moduleData.isNotEmpty()) {
            this.typeItems.clear()
            for ((key, typeName) in moduleData) {
                val suggestTypeEntity = SuggestTypeEntity()
                suggestTypeEntity.name = typeName
                suggestTypeEntity.id = key
                this.typeItems.add(suggestTypeEntity)
            }
            // First and last are marked before the header is inserted, so they refer to type
            // entries only; a single type is marked both first and last.
            val firstItem: TypedItem = this.typeItems[0]
            if (firstItem is SuggestTypeEntity) {
                firstItem.markFirst()
            }
            val obj = ViewHelper.getFromEnd(this.typeItems, 1)
            if (obj is SuggestTypeEntity) {
                (this.typeItems[this.typeItems.size - 1] as SuggestTypeEntity).markLast()
            }
            // The header (item type 0) goes in at index 0. For example, {3:"A", 5:"B"} produces
            // [header, A(first), B(last), edit row].
            this.typeItems.add(DEFAULT_VALUE, TypedItem(0))
        }
        // The edit row, item type 1, is always the last entry, which refreshImageSection depends
        // on.
        this.typeItems.add(TypedItem(1))
        this.adapter?.notifyDataSetChanged()
    }


    fun refreshImageSection() {
        // Drops the add slot once the list is over the image limit. For example, three images plus
        // a trailing slot make four entries, which is more than 3, so the slot is removed.
        if (this.imageItems.size > this.maxImageCount && this.imageItems.last.uri == null) {
            this.imageItems.removeLast()
        }
        val adapter = this.adapter
        if (adapter != null) {
            val i = this.typeItems.size
            // Only the last row, the edit row, is redrawn, so its screenshot list and tip pick up
            // the change.
            adapter.notifyItemChanged(i - 1)
        }
    }

    fun openPicker(){
        LogUtil.d("toPickerPage")
        // The ImageCapture is created on first use and reused for every later photo.
        if (imagePicker == null){
            imagePicker = ImageCapture()
        }
        imagePicker?.takePhotoInFragment(this,PickerCallback(this))
    }

    companion object {
        const val DEFAULT_VALUE: Int = 0
    }
}
