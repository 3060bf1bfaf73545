package devicelistener

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Click on one day of a timeline header: handed to the page's listener, which reads the day and
 * its position from the clicked cell's tags.
 */
class DayClickHelper(
    private val holder: RecyclerView.ViewHolder,
    private val listener: View.OnClickListener?
) : View.OnClickListener {
    override fun onClick(v: View) {
        listener?.onClick(v)
    }
}
