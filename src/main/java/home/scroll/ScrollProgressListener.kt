/*
 * Maps the scroll offset to a fraction of the scrollable range: content 1000 px wide in a 400 px
 * view at scrollX 300 gives 300 / 600 = 0.5. Content no wider than the view gives 0, and a view
 * with no child leaves the indicator untouched.
 */
package home.scroll

import android.view.View
import android.widget.HorizontalScrollView
import com.oblenor.feature.home.view.widget.RecyclerViewIndicator

/**
 * Moves the group's indicator with the horizontal scroll of its grid.
 */
class ScrollProgressListener(
    private val indicator: RecyclerViewIndicator,
    private val scrollView: HorizontalScrollView
) : View.OnScrollChangeListener {
    override fun onScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        val content = scrollView.getChildAt(0) ?: return
        val range = content.width - scrollView.width
        indicator.setProgress(if (range > 0) scrollX.toFloat() / range else 0f)
    }
}
