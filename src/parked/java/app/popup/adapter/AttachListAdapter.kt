/*
 * Binds each string row of an AttachListPopupView list. It sets the text and passes the image view
 * and false to k.m. When popup.B is 0, it switches the text to the dark color and applies popup.C
 * as the gravity of the _ll_temp layout.
 */
package app.popup.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lxj.easyadapter.EasyAdapter
import com.lxj.easyadapter.ViewHolder
import com.lxj.xpopup.impl.AttachListPopupView
import com.lxj.xpopup.util.k
import com.oblenor.melvilia.R

class AttachListAdapter(
    private val popupView: AttachListPopupView,
    data: List<String>,
    layoutId: Int,
) : EasyAdapter<String>(data, layoutId) {
    override fun d(holder: ViewHolder, item: String, position: Int) {
        holder.b<TextView>(R.id.tv_text).text = item
        val ivImage = holder.c<ImageView>(R.id.iv_image)
        val popup = popupView
        k.m(ivImage, false)
        if (popup.B == 0) {
            holder.b<TextView>(R.id.tv_text).setTextColor(popup.resources.getColor(R.color._xpopup_dark_color))
            val _ll_temp = holder.b<LinearLayout>(R.id._ll_temp)
            _ll_temp.gravity = popup.C
        }
    }
}
