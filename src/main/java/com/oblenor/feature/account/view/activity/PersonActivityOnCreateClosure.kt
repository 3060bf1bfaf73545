/*
 * Adapter that reads activity.items directly on every call, so the activity owns the list and must
 * notify this adapter when it changes. getItemViewType picks one of three row types from the
 * item's fields, and onCreateViewHolder builds the matching view and holder class.
 * onBindViewHolder then dispatches on the holder class rather than the type. Clicks go to the
 * activity, which tells rows apart by the tag each bind sets under id_view_data.
 */
package com.oblenor.feature.account.view.activity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.image2.ImageLoader
import app.image2.ImageSource
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

/**
 * Rows of the profile screen: section titles (no value, no avatar), setting rows tagged with their
 * SettingItem (id item_root), and the two untitled rows that end the list as the logout and
 * delete-account buttons (id btn_logout, tagged with their string id).
 */
class PersonActivityOnCreateClosure(private val activity: PersonActivity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = activity.items.size

    /**
     * Order matters: an empty title makes a button whatever the other fields hold. itemTypeMain,
     * itemTypeSub and TYPE_BUTTON (0) must all differ, since onCreateViewHolder tests itemTypeMain
     * before TYPE_BUTTON.
     */
    override fun getItemViewType(position: Int): Int {
        val item = activity.items[position]
        return when {
            StringUtils.isEmpty(item.title) -> TYPE_BUTTON
            item.value == null && item.avatar == null -> activity.itemTypeMain
            else -> activity.itemTypeSub
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            activity.itemTypeMain -> {
                val title = TextView(parent.context)
                title.layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // Title rows get 24dp of padding on the sides and top and only 8dp below.
                val padding = DensityUtil.dp(24f)
                title.setPadding(padding, padding, padding, DensityUtil.dp(8f))
                title.setTextColor(ColorUtils.getColor(R.color.common_gray))
                PersonActivityOnCreateOnCreateViewHolderClosure1x1(title)
            }
            TYPE_BUTTON -> {
                val button = Button(parent.context)
                // Both end buttons share this id; the string id stored in their tag is what tells
                // them apart.
                button.id = R.id.btn_logout
                button.layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
                button.setOnClickListener(activity)
                PersonActivityOnCreateOnCreateViewHolderClosure1x3(button)
            }
            else -> {
                // attachToRoot false leaves adding the row to RecyclerView.
                val row = LayoutInflater.from(parent.context)
                    .inflate(R.layout.common_view_settings_item, parent, false)
                row.id = R.id.item_root
                row.setOnClickListener(activity)
                PersonActivityOnCreateOnCreateViewHolderClosure1x2(row)
            }
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = activity.items[position]
        when (holder) {
            is PersonActivityOnCreateOnCreateViewHolderClosure1x1 -> (holder.itemView as TextView).text = item.title
            is PersonActivityOnCreateOnCreateViewHolderClosure1x3 -> {
                // The first of the two end rows logs out, the last one opens the account release.
                val textId = if (position == itemCount - 1) R.string.account_person_item_destroy
                else R.string.account_person_item_logout
                (holder.itemView as Button).setText(textId)
                // The tag holds the same string resource id the button shows.
                holder.itemView.setTag(R.id.id_view_data, textId)
            }
            else -> {
                val row = holder.itemView
                // The whole item is the tag, so the click handler reads the tapped setting
                // straight from the view.
                row.setTag(R.id.id_view_data, item)
                row.findViewById<TextView>(R.id.tv_title).text = item.title
                val avatarView = row.findViewById<ImageView>(R.id.iv_avatar)
                val valueView = row.findViewById<TextView>(R.id.tv_value)
                val avatar = item.avatar
                // Each branch sets both visibilities, because a recycled row may have shown the
                // other kind of value before.
                if (avatar != null) {
                    avatarView.visibility = View.VISIBLE
                    valueView.visibility = View.GONE
                    // An avatar with an empty url shows the bundled default image, circle-cropped
                    // like a loaded one.
                    if (StringUtils.isEmpty(avatar.url)) {
                        ImageLoader.fromContext(avatarView.context).loadResourceId(R.drawable.cat_default_avatar)
                            .circleCrop().into(avatarView)
                    } else {
                        ImageLoader.fromContext(avatarView.context).load(ImageSource(avatar.url).resolveSource())
                            .circleCrop().into(avatarView)
                    }
                } else {
                    avatarView.visibility = View.GONE
                    valueView.visibility = View.VISIBLE
                    valueView.text = item.value
                }
                // A badge of 0 or more shows the marker and a negative value hides it, e.g. -1
                // hidden, 0 shown.
                row.findViewById<View>(R.id.tv_badge).visibility = if (item.badge >= 0) View.VISIBLE else View.GONE
            }
        }
    }

    companion object {
        const val TYPE_BUTTON = 0
    }
}
