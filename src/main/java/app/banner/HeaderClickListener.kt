/*
 * Glide listener for the avatar of the mine header. On success it tags the avatar ImageView with
 * the account's avatar URL, and on failure it only logs. Both return false, so Glide still
 * delivers the image or error to the target itself.
 */
package app.banner

import android.widget.ImageView
import app.home.entity.MineSummary
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.oblenor.feature.home.view.viewholder.MineHeaderViewHolder
import com.oblenor.lib.log.LogUtil
import com.oblenor.melvilia.R

/**
 * Avatar load listener of the mine header: once the avatar is shown, its URL is kept on the view
 * under id_view_url, so the header does not load an unchanged avatar again.
 */
class HeaderClickListener(private val summary: MineSummary, private val holder: MineHeaderViewHolder) : RequestListener<Any> {

    override fun onResourceReady(
        resource: Any, model: Any, target: Target<Any>?, dataSource: DataSource, isFirstResource: Boolean
    ): Boolean {
        // The view is found through the holder's item view, not Glide's target; a null avatar
        // stores a null tag.
        holder.itemView.findViewById<ImageView>(R.id.iv_avatar).setTag(R.id.id_view_url, summary.account.avatar?.url)
        return false
    }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Any>, isFirstResource: Boolean): Boolean {
        LogUtil.e("avatar load failed url:{} error:{}", summary.account.avatar?.url, e)
        return false
    }
}
