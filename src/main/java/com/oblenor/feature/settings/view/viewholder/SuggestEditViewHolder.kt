/*
 * Holds the views of the feedback input row, along with the text watcher and click listener passed
 * in, and fixed limits of 200 characters and 3 images.
 */
package com.oblenor.feature.settings.view.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oblenor.common.widget.CleanableEditText
import com.oblenor.melvilia.R
import constants.BaseTextWatcher

class SuggestEditViewHolder(itemView: View,
                            textWatcher: BaseTextWatcher,
                            listener: View.OnClickListener) : RecyclerView.ViewHolder(itemView) {
    /** 输入框 */
    val inputEditText: CleanableEditText

    val warnView: TextView

    /** 录入图片列表 */
    val screenshotList: RecyclerView

    /** 图片提示 */
    val imageTipView: TextView

    /** 录入字符个数。 */
    val maxTextLength: Int

    /** 录入图片个数。 */
    val maxImageCount: Int
    /**
     * Stored but not attached here; binding code is expected to add it to inputEditText.
     */
    val textWatcher: BaseTextWatcher
    /**
     * SuggestEditViewHolderRenderClosure2 attaches this listener to every screenshot and delete
     * icon.
     */
    val listener: View.OnClickListener
    init {
        inputEditText = itemView.findViewById(R.id.edit_input)

        warnView = itemView.findViewById(R.id.tv_warn)
        screenshotList = itemView.findViewById(R.id.rv_screenshot)
        imageTipView = itemView.findViewById(R.id.tv_img_tip)
        this.textWatcher = textWatcher
        this.listener = listener
        // The limits are plain constants; nothing in this holder enforces them.
        maxTextLength = 200
        maxImageCount = 3
    }
}
