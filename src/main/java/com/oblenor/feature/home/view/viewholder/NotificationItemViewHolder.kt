/*
 * Binds one inbox message row. The read state drives the red dot and text colors, the message type
 * supplies the icon and label, and the timestamp becomes a formatted date. The attached images are
 * laid out as one large image or a row of up to three slots. render only forwards to bind, which
 * keeps the message on itemView as the R.id.id_data tag and uses routeUri to show or hide the jump
 * row and bottom line.
 */
package com.oblenor.feature.home.view.viewholder

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.oblenor.common.entity.BaseEntity
import com.oblenor.common.entity.InboxMessage
import com.oblenor.feature.home.view.adapter.MineAdapter
import com.oblenor.lib.utils.DateUtils
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import app.image2.ImageLoader
import app.image2.ImageSource
import app.image2.RoundedCornersCenterCropTransform
import com.bumptech.glide.request.RequestOptions
import java.util.ArrayList
import java.util.Date

/**
 * The context may be null; it is used only to resolve the text colors.
 */
class NotificationItemViewHolder(private val context: Context?, itemView: View) : MineAdapter.ItemViewHolder(itemView) {
    private val iconView: ImageView = itemView.findViewById(R.id.home_notification_item_icon)
    private val typeText: TextView = itemView.findViewById(R.id.home_notification_item_type)
    private val dateText: TextView = itemView.findViewById(R.id.home_notification_item_date)
    private val titleText: TextView = itemView.findViewById(R.id.home_notification_item_title)
    private val contentText: TextView = itemView.findViewById(R.id.home_notification_item_content)

    private val redDot: View = itemView.findViewById(R.id.home_notification_item_red_dot)

    private val image1: ImageView = itemView.findViewById(R.id.home_notification_item_img1)
    private val image2: ImageView = itemView.findViewById(R.id.home_notification_item_img2)
    private val image3: ImageView = itemView.findViewById(R.id.home_notification_item_img3)
    private val imageAll: ImageView = itemView.findViewById(R.id.home_notification_item_img_all)
    private val imageLayout: RelativeLayout = itemView.findViewById(R.id.home_notification_item_img_ly)

    private val bottomLine: View = itemView.findViewById(R.id.notify_bottom_line)

    private val jumpLayout: View = itemView.findViewById(R.id.cl_jump)
    private val jumpText: TextView = itemView.findViewById(R.id.tv_jump)


    /**
     * Returns without touching any view when the value is null or not an InboxMessage, so the row
     * keeps its earlier content.
     */
    fun bind(`object`: BaseEntity?) {
        if (`object` !is InboxMessage) {
            return
        }
        itemView.setTag(R.id.id_data, `object`)

        val readLevel: Int
        val readContent: Int
        // A read value of 0 means unread: the red dot shows and the plain level_1 and content
        // colors are used. Any other value hides the dot and picks the unalpha80 variants.
        redDot.visibility = if (`object`.read == 0) View.VISIBLE else View.GONE

        readLevel = if (`object`.read == 0) {
            R.color.common_text_level_1
        } else {
            R.color.common_text_level_1_unalpha80
        }

        readContent = if (`object`.read == 0) {
            R.color.common_text_content
        } else {
            R.color.common_text_content_unalpha80
        }

        val titleColor = readLevel
        val contentColor = readContent
        // Without a context, the colors stay as the previous bind left them.
        if (context != null) {
            titleText.setTextColor(context.resources.getColor(titleColor))
            contentText.setTextColor(context.resources.getColor(contentColor))
            jumpText.setTextColor(context.resources.getColor(titleColor))
        }

        /**消息图标**/
        val isIconEmpty = StringUtils.isTrimEmpty(`object`.messageType?.icon?.url)
        // A blank or missing type icon URL loads the default notification drawable instead; both
        // paths crop to a circle.
        if (!isIconEmpty) {
            ImageLoader.fromView(iconView)
                .load(ImageSource(`object`.messageType?.icon?.url).resolveSource())
                .applyFileStrategy(`object`.messageType?.icon?.url)
                .circleCrop()
                .into(iconView)
        } else {
            ImageLoader.fromView(iconView)
                .loadResourceId(R.drawable.common_notify_default)
                .circleCrop()
                .into(iconView)
        }

        jumpText.visibility = if (TextUtils.isEmpty(`object`.routeUri)) View.GONE else View.VISIBLE
        var type = ""
        // A missing or empty type name falls back to the other_msg string.
        type = if (StringUtils.isEmpty(`object`.messageType?.name)) {
            StringUtils.getString(R.string.other_msg)
        } else {
            `object`.messageType?.name ?: ""
        }
        typeText.text = type
        // ts is multiplied by 1000 because Date takes milliseconds, so ts is read as seconds; the
        // pattern shows month, day, hour and minute.
        dateText.text = DateUtils.format(Date(`object`.ts * 1000), "MM月dd日 HH:mm")
        // An empty title falls back to the new_msg string, while the content is shown as it is.
        val title = if (TextUtils.isEmpty(`object`.title)) {
            StringUtils.getString(R.string.new_msg)
        } else {
            `object`.title
        }
        titleText.text = title
        contentText.text = `object`.content
        val images = `object`.images
        // A null or empty image list hides the whole image area.
        if (images != null) {
            if (!images.isEmpty()) {
                val imageList: MutableList<ImageView> = ArrayList()
                imageList.add(image1)
                imageList.add(image2)
                imageList.add(image3)
                imageLayout.visibility = View.VISIBLE
                // A single image goes into the large view with corner argument 6, and the three
                // slots are hidden.
                if (images.size == 1) {
                    imageAll.visibility = View.VISIBLE
                    ImageLoader.fromView(imageAll)
                        .load(ImageSource(images[0]?.url).resolveSource())
                        .apply(
                            RequestOptions.bitmapTransform(RoundedCornersCenterCropTransform(6))
                        )
                        .applyFileStrategy(images[0]?.url)
                        .into(imageAll)
                    image1.visibility = View.GONE
                    image2.visibility = View.GONE
                    image3.visibility = View.GONE
                } else if (images.size > 1) {
                    // Two or more images hide the large view and fill the slots in list order;
                    // INVISIBLE rather than GONE keeps the third slot's space when there are only
                    // two.
                    imageAll.visibility = View.GONE
                    // The third slot is shown only when there is a third image.
                    image1.visibility = View.VISIBLE
                    image2.visibility = View.VISIBLE
                    image3.visibility = if (images.size > 2) View.VISIBLE else View.INVISIBLE
                    // only as many images as there are slots
                    for (i in 0 until minOf(images.size, imageList.size)) {
                        ImageLoader.fromView(imageList[i])
                            .load(ImageSource(images[i]?.url).resolveSource())
                            .apply(
                                RequestOptions.bitmapTransform(
                                    RoundedCornersCenterCropTransform(6)
                                )
                            )
                            .applyFileStrategy(images[i]?.url)
                            .into(imageList[i])
                    }
                } else {
                    imageLayout.visibility = View.GONE
                }
            } else {
                imageLayout.visibility = View.GONE
            }
        } else {
            imageLayout.visibility = View.GONE
        }

        // The jump row, its text and the bottom line all follow routeUri and are shown only when
        // it is non-empty.
        jumpLayout.visibility = if (StringUtils.isEmpty(`object`.routeUri)) View.GONE else View.VISIBLE
        bottomLine.visibility = if (StringUtils.isEmpty(`object`.routeUri)) View.GONE else View.VISIBLE
    }

    /**
     * A non-null value that is not a BaseEntity makes the cast throw before bind runs.
     */
    override fun render(t: Any?) {
        bind(t as BaseEntity?)
    }


}
