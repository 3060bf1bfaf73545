/*
 * Binds each string row of a BottomListPopupView list. It sets the text and hides the image if one
 * exists, and uses the dark text color when popup.y is 0. With popup.z at -1, rows are centered
 * with no check view. Otherwise the row at position z shows the check view and primary-colored
 * text, and the gravity chosen by k.l on the context applies.
 */
package app.popup.adapter

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lxj.easyadapter.EasyAdapter
import com.lxj.easyadapter.ViewHolder
import com.lxj.xpopup.impl.BottomListPopupView
import com.lxj.xpopup.util.k
import com.lxj.xpopup.widget.CheckView
import com.oblenor.melvilia.R
import popup.DefaultValues

class BottomListAdapter(
    private val popupView: BottomListPopupView,
    data: List<String>,
    layoutId: Int,
) : EasyAdapter<String>(data, layoutId) {
    override fun d(holder: ViewHolder, item: String, position: Int) {
        holder.b<TextView>(R.id.tv_text).text = item
        val ivImage = holder.c<ImageView>(R.id.iv_image)
        val popup = popupView
        ivImage?.visibility = View.GONE
        if (popup.y == 0) {
            holder.b<TextView>(R.id.tv_text).setTextColor(popup.resources.getColor(R.color._xpopup_dark_color))
        }
        // For example, z = 2 marks only the third row; the title color set below then replaces the
        // dark color from above on every other row.
        if (popup.z != -1) {
            if (holder.c<View>(R.id.check_view) != null) {
                holder.b<View>(R.id.check_view).visibility =
                    if (position == popup.z) View.VISIBLE else View.GONE
                holder.b<CheckView>(R.id.check_view).setColor(DefaultValues.primaryColor)
            }
            holder.b<TextView>(R.id.tv_text)
                .setTextColor(if (position == popup.z) DefaultValues.primaryColor else popup.resources.getColor(R.color._xpopup_title_color))
            holder.b<TextView>(R.id.tv_text).gravity =
                if (k.l(popup.context)) Gravity.END else Gravity.START
        } else {
            // The check view is hidden only when c finds one in the row layout.
            if (holder.c<View>(R.id.check_view) != null) {
                holder.b<View>(R.id.check_view).visibility = View.GONE
            }
            holder.b<TextView>(R.id.tv_text).gravity = Gravity.CENTER
        }
    }
}
