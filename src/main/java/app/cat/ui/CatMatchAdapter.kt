/*
 * Supplies the cells for a grid of selectable cats, reading the items live from the owning
 * CatMatchDialog's itemList. Each getView call inflates a fresh cell and sizes it from
 * dialog.columnsWidth. It routes clicks to dialog.listener, storing the position and the item in
 * view tags so that one shared listener can tell the cells apart. An item with a null or zero id
 * is drawn as an "add" tile with no name or checkbox. Any other item shows its nickname, its
 * selection state and an avatar loaded through ImageLoader, with a default image when it has no
 * URL.
 */
package app.cat.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.oblenor.feature.cat.view.dialog.CatMatchDialog
import com.oblenor.feature.cat.view.viewholder.CatMatchItemViewHolder
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import app.cat.model.SelectableCat
import app.image2.ImageLoader
import app.image2.ImageSource
import app.image2.RoundedCornersCenterCropTransform
import app.cat.weightchart.CatMatchViewTarget
import com.bumptech.glide.request.RequestOptions

class CatMatchAdapter(dialog: CatMatchDialog) : BaseAdapter() {
    private val dialog: CatMatchDialog

    init {
        this.dialog = dialog
    }

    override fun getCount(): Int {

        // Count and items come straight from the dialog's list, so the adapter holds no copy of
        // its own.
        return dialog!!.itemList.size
    }

    override fun getItem(position: Int): SelectableCat {

        return dialog!!.itemList.get(position)
    }

    override fun getItemId(position: Int): Long {

        // Position doubles as the id, so ids shift whenever items are inserted or removed.
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        val item: SelectableCat = getItem(position)
        // convertView is ignored, so every call inflates a new view and holder.
        val view: View = LayoutInflater.from(dialog.context).inflate(R.layout.cat_view_item_match, parent, false)
        val holder = CatMatchItemViewHolder(view)

        holder.itemView.getLayoutParams().width = dialog.columnsWidth

        // The cell is a square of columnsWidth plus 30dp below it for the name: with columnsWidth
        // 200px, the height is 200 + dp2px(30).
        holder.itemView.getLayoutParams().height = dialog.columnsWidth + DensityUtil.dp2px(30f)

        holder.itemView.setOnClickListener(dialog.listener)
        // The shared click listener reads these tags back to know which position and item was
        // tapped.
        holder.itemView.setTag(R.id.position, position)
        holder.itemView.setTag(R.id.id_view_data, item)

        LogUtil.d("render:{}", item)
        val id: Long? = item.getId()

        val nameText = holder.nameText
        val selectBox = holder.selectBox

        val avatarView = holder.avatarView
        // An id of null or 0 marks the placeholder "add" entry, not a real cat.
        if (id == null || id == 0L) {
            selectBox.setVisibility(View.GONE)
            nameText.setVisibility(View.GONE)
            if (avatarView.getContext() != null) {
                // Local drawables are loaded with disk caching turned off and 6-pixel rounded
                // corners, like real avatars.
                ImageLoader.fromView(avatarView)
                        .load(R.drawable.common_add_icon)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .apply(RequestOptions.bitmapTransform(RoundedCornersCenterCropTransform(6)))
                        .into(avatarView)
            }
        } else {
            selectBox.setVisibility(View.VISIBLE)
            nameText.setVisibility(View.VISIBLE)
            selectBox.setChecked(item.isSelected())

            nameText.setText(item.getNickname())

            // A real avatar URL is loaded into CatMatchViewTarget wrapping the holder rather than
            // straight into avatarView, with the default avatar as placeholder.
            if (item.getAvatar() != null && !StringUtils.isEmpty(item.getAvatar()!!.getUrl())) {
                ImageLoader.fromContext(avatarView.context)
                        .load(ImageSource(item.getAvatar()!!.getUrl()).resolveSource())
                        .apply(RequestOptions.bitmapTransform(RoundedCornersCenterCropTransform(6)))
                        .applyFileStrategy(item.getAvatar()?.getUrl())
                        .placeholder(R.drawable.cat_default_avatar)
                        .into(CatMatchViewTarget(holder))
            } else {
                // With no avatar URL, the default avatar drawable is shown directly.
                if (avatarView.getContext() != null) {
                    ImageLoader.fromView(avatarView)
                            .load(R.drawable.cat_default_avatar)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .apply(RequestOptions.bitmapTransform(RoundedCornersCenterCropTransform(6)))
                            .into(avatarView)
                }
            }
        }

        return holder.itemView
    }

}
