/*
 * Wraps the page's click listener for the day cells of a timeline header. The selection is updated
 * before the wrapped listener is called, so that listener runs with the new day already chosen.
 */
package devicelistener

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.oblenor.feature.device.view.viewholder.DeviceInfoTimeLineHeadViewHolder
import com.oblenor.melvilia.R

/**
 * Click on one day of a timeline header: the day (its position tag) becomes the header's selected
 * one, its strip drawn again so it is highlighted and named, then the click goes to the page's
 * listener, which reads the day and its position from the clicked cell's tags.
 */
class DayClickHelper(
    private val holder: RecyclerView.ViewHolder,
    private val listener: View.OnClickListener?
) : View.OnClickListener {
    override fun onClick(v: View) {
        val position = v.getTag(R.id.id_position)
        // The selection changes only for a header holder with an Int position tag; any other click
        // passes straight through. The strip redrawn is the clicked cell's parent RecyclerView,
        // and without one nothing is redrawn.
        if (holder is DeviceInfoTimeLineHeadViewHolder && position is Int) {
            holder.selectedIndex = position
            (v.parent as? RecyclerView)?.adapter?.notifyDataSetChanged()
        }
        listener?.onClick(v)
    }
}
