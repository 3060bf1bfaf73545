/*
 * Bridges list row clicks to NotificationActivity.onClick. Long clicks return false, so they are
 * not consumed.
 */
package callback

import android.view.View
import app.list.OnItemClickListener
import com.oblenor.feature.home.view.activity.NotificationActivity
import com.oblenor.melvilia.R

/**
 * Row clicks of the notification list: the row's position goes under id_data and the activity's
 * click handling takes it from there.
 */
class NotificationCallback(private val activity: NotificationActivity) : OnItemClickListener {
    override fun onItemClick(position: Int, v: View) {
        // Tagged before forwarding because onClick receives only the view; a tag left by an
        // earlier click is overwritten each time.
        v.setTag(R.id.id_data, position)
        activity.onClick(v)
    }

    override fun onItemLongClick(position: Int, v: View): Boolean {
        return false
    }
}
