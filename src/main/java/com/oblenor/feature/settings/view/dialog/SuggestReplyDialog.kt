/*
 * Collects a text reply and a set of screenshots in a dialog, with a text watcher enabling the
 * send button while the typed length is between 2 and maxLength. imageList drives a four-column
 * grid that does not scroll; it starts with a single entry that has no path, drawn as an add tile,
 * and entries with paths are drawn as rounded thumbnails. Send, thumbnail and delete clicks all go
 * to itemClickListener, with position and delete-view tags set on the views during binding, while
 * the close button uses its own DispatchActionListener. refreshUi trims a trailing add tile once
 * more than four entries exist, then redraws the grid.
 */
package com.oblenor.feature.settings.view.dialog

import a6.DispatchActionListener
import a6.DispatchClickListener
import target.ImageTarget
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import constants.BaseTextWatcher
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.oblenor.common.widget.CleanableEditText
import com.oblenor.common.widget.DeviceClickListener
import com.oblenor.feature.settings.view.viewholder.SuggestDialogViewHolder
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.ui.widget.dialog.BaseDialog
import com.oblenor.lib.utils.ScreenUtils
import com.oblenor.lib.utils.SizeUtils
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import com.bumptech.glide.request.RequestOptions
import java.util.LinkedList
import com.bumptech.glide.Glide
import app.image2.ImageSource
import com.bumptech.glide.load.MultiTransformation
import feedback.FeedbackImageEntity
import com.oblenor.lib.utils.PermissionUtils
import app.support.MediaPicker
import share.ShareHelper

class SuggestReplyDialog(context: Context?, val customClickListener: DeviceClickListener) : BaseDialog(context) {

    var inputEditText: CleanableEditText ?=null
    var sendButton: Button ?= null
    var screenshotList: RecyclerView ?= null
    var adapter: RecyclerView.Adapter<RecyclerView.ViewHolder> ?= null
    var parentDialog: BaseDialog ?= null
    var imageList = LinkedList<FeedbackImageEntity>()
    var shareHelper : ShareHelper ?= null
    var mediaHelper : MediaPicker ?= null
    var imageTarget : ImageTarget ?= null
    val maxLength = 200
    val maxImages = 4
    /**
     * Side of one grid cell: the screen width minus twice the dp2px value for 23, split four ways
     * with integer division, so a width of 1080 and a value of 69 give (1080 - 138) / 4 = 235.
     */
    val itemSize = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(23.0f) * 2) / 4
    var content = ""
    companion object{
        val DEFAULT_VALUE = 0
    }


    fun refreshUi() {
        // A path-less entry is the add tile, and it is dropped only when it is last and the list
        // holds more than four entries: four screenshots plus the tile (5 entries) become four
        // screenshots, while three plus the tile (4 entries) keep it.
        if (imageList.size > 4) {
            if (imageList.last.path == null) {
                imageList.removeLast()
            }
        }
        adapter?.notifyDataSetChanged()
        sendButton?.isEnabled = true
    }
    fun hasStoragePermission(): Boolean {
        // Runtime permissions do not exist below API 23, so older devices report true; on newer
        // ones both storage permissions are checked through PermissionUtils against ownerActivity.
        return Build.VERSION.SDK_INT < 23 || PermissionUtils.hasPermissions(
            ownerActivity,
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
        )
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.d("onCreate")
        setContentView(R.layout.setting_dialog_suggest)
        setCancelable(true)

        val closeButton = findViewById<View>(R.id.iv_close)
        closeButton.setOnClickListener(DispatchActionListener(this, 8))
        inputEditText =  findViewById(R.id.edit_input)
        screenshotList = findViewById(R.id.rv_screenshot)
        sendButton = findViewById<Button>(R.id.btn_send)
        sendButton?.setOnClickListener(itemClickListener)
        // Android calls onTextChanged before afterTextChanged for the same edit, so content
        // already holds the new text when the length check runs. The range is inclusive, so
        // lengths of 2 and 200, as StringUtils.getLength counts them, enable sending, while 1 and
        // 201 disable it.
        inputEditText?.addTextChangedListener(object: BaseTextWatcher() {
            override fun afterTextChanged(s : Editable?) {
                super.afterTextChanged(s)
                sendButton?.isEnabled = StringUtils.getLength(content) in (2..maxLength)
            }

            override fun onTextChanged(s : CharSequence?, start : Int, before : Int, count : Int) {
                super.onTextChanged(s, start, before, count)
                content = s.toString()
            }

        })

        // Four spans, one per image column. Vertical scrolling is turned off, so the grid never
        // scrolls inside the dialog and every row has to fit in the space the layout gives it.
        val layoutManager = object : GridLayoutManager(context,maxImages , RecyclerView.VERTICAL, false) {

            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val itemView: View = LayoutInflater.from(parent.context).inflate(R.layout.settings_feedback_view_shot, parent, false)
                return SuggestDialogViewHolder(itemView);
            }

            override fun getItemCount(): Int {
                return imageList.size
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is SuggestDialogViewHolder){
                    val imageItem = imageList[position]
                    val column = if (imageList.size > maxImages) imageList.size else maxImages
                    val maxSize = itemSize
                    val space = SizeUtils.dp2px(8.0f)

                    if (imageItem.showDelete) {
                        holder.deleteImage.visibility = View.VISIBLE

                    } else {
                        holder.deleteImage.visibility = View.GONE
                    }
                    // Entries without a path show the add icon and keep their layout params, while
                    // entries with a path get a square cell of itemSize.
                    if (imageItem.path != null) {
                        val params = holder.itemView.layoutParams

                        params.height = maxSize
                        params.width = maxSize
                        val imageParams: ViewGroup.LayoutParams = holder.shotImage.layoutParams
                        if (column == 1) {
                            imageParams.width = maxSize
                            imageParams.height = maxSize
                        } else if (column == 2) {
                            if (position == 0) {
                                if (imageParams is ConstraintLayout.LayoutParams) {
                                    (imageParams as ConstraintLayout.LayoutParams).setMargins(
                                        0,
                                        0,
                                        space / 2,
                                        0
                                    )
                                    imageParams.height = maxSize - space / 2
                                    imageParams.width = maxSize - space / 2
                                }
                            } else {
                                if (imageParams is ConstraintLayout.LayoutParams) {
                                    (imageParams as ConstraintLayout.LayoutParams).setMargins(
                                        space / 2,
                                        0,
                                        0,
                                        0
                                    )
                                    imageParams.height = maxSize - space / 2
                                    imageParams.width = maxSize - space / 2
                                }
                            }
                        } else if (column > 2) {
                            // Each image gives up three quarters of space across its left and
                            // right margins, split so that neighbouring columns leave exactly
                            // space between them. With space 24, columns 0 to 3 get left/right
                            // margins of 0/18, 6/12, 12/6 and 18/0, so every image is itemSize
                            // minus 18 and each gap (18+6, 12+12, 6+18) is 24. Entries from index
                            // 4 onward also take space as a top margin.
                            val leftMargin = position % 4 * space / 4
                            val rightMargin = space - (position % 4 + 1) * space / 4
                            if (imageParams is ConstraintLayout.LayoutParams) {
                                if (position >= 4) {
                                    (imageParams as ConstraintLayout.LayoutParams).setMargins(
                                        leftMargin,
                                        space,
                                        rightMargin,
                                        0
                                    )
                                } else {
                                    (imageParams as ConstraintLayout.LayoutParams).setMargins(
                                        leftMargin,
                                        0,
                                        rightMargin,
                                        0
                                    )
                                }
                                imageParams.height = maxSize - leftMargin - rightMargin
                                imageParams.width = maxSize - leftMargin - rightMargin
                            }
                        }

                        val url = ImageSource(imageItem.path)
                        // CenterCrop runs before RoundedCorners, so the image is first cropped to
                        // fill the square and then its corners are rounded by the dp2px value for
                        // 6.
                        Glide.with(holder.shotImage.context).load(url.resolveSource()).apply(
                            RequestOptions.bitmapTransform(
                                MultiTransformation(
                                    com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                                    RoundedCorners(SizeUtils.dp2px(6.0f))
                                )
                            )
                        ).into(holder.shotImage)
                    } else {
                        holder.shotImage.setImageResource(R.drawable.common_add_icon)
                    }

                    // Listeners and tags are set again on every bind because recycled holders move
                    // between positions. The thumbnail carries its position and its delete icon,
                    // and the delete icon carries its position, so a click handler can tell which
                    // entry was tapped.
                    holder.shotImage.setOnClickListener(itemClickListener)
                    holder.deleteImage.setOnClickListener(itemClickListener)
                    holder.shotImage.setTag(R.id.position, position)
                    holder.shotImage.setTag(R.id.id_view, holder.deleteImage)
                    holder.deleteImage.setTag(R.id.position, position)
                }

            }
        }
        screenshotList?.layoutManager = layoutManager;
        screenshotList?.adapter = adapter

        // Seeds the grid with one path-less entry, which binds as the add tile.
        imageList.add(FeedbackImageEntity())
        adapter?.notifyDataSetChanged()

    }

    /**
     * Declared after onCreate but initialized when the dialog is constructed, so it is already set
     * when onCreate and the adapter's binds attach it.
     */
    var itemClickListener: DispatchClickListener? = DispatchClickListener(this, 10)
}
