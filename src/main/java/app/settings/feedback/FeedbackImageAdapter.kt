/*
 * Backs the feedback image grid directly with activity.imageList, so the grid has the list's size
 * and order. Each cell gets a newly inflated layout. Its picture and delete views send clicks to
 * the activity, and the picture also sends long clicks. Both views are tagged with the cell's
 * position, and the picture also carries the delete view as a tag, so the activity can find the
 * entry that was tapped. An entry with a uri is loaded as an image, and one without a uri shows
 * the add icon.
 */
package app.settings.feedback

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.oblenor.feature.settings.view.activity.SettingsFeedbackActivity
import com.oblenor.feature.settings.view.viewholder.SettingsImageViewHolder
import com.oblenor.lib.log.LogUtil
import com.oblenor.melvilia.R
import app.feedback.model.PendingImage
import app.image2.ImageLoader
import app.image2.ImageSource

class FeedbackImageAdapter(private val activity: SettingsFeedbackActivity) : BaseAdapter() {
    override fun getCount(): Int {
        return activity.imageList.size
    }

    override fun getItem(position: Int): Any {
        return activity.imageList[position]
    }

    /**
     * Ids are positions, so they shift whenever an entry is inserted or removed before them.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val itemView =
            LayoutInflater.from(parent!!.context).inflate(
                R.layout.settings_feedback_view_shot,
                parent, false
            )
        val viewHolder = SettingsImageViewHolder(itemView)
        val shotImage = viewHolder.shotImage
        shotImage.setOnClickListener(activity)
        shotImage.setOnLongClickListener(activity)
        val deleteImage = viewHolder.deleteImage
        deleteImage.setOnClickListener(activity)
        shotImage.setTag(R.id.position, position)
        shotImage.setTag(R.id.id_view, deleteImage)
        deleteImage.setTag(R.id.position, position)
        // Every entry must be a PendingImage, or this cast throws.
        val image = getItem(position) as PendingImage
        LogUtil.d("render:{}", image.uri)
        // The delete mark shows only for entries flagged selected. Picked images are added with
        // that flag set.
        if (image.selected) {
            deleteImage.visibility = View.VISIBLE
        } else {
            deleteImage.visibility = View.GONE
        }
        val uri: Uri? = image.uri
        if (uri != null) {
            ImageLoader.fromContext(viewHolder.itemView.context).load(ImageSource(uri).resolveSource())
                .placeholder(R.color.colorWhiteHint).into(shotImage)
        } else {
            shotImage.setImageResource(R.drawable.common_add_icon)
        }
        return viewHolder.itemView
    }
}
