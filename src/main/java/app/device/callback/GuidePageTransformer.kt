/*
 * Shifts ViewPager2 pages sideways and shrinks them vertically in proportion to their distance
 * from the centre. Both mode branches apply the same formula.
 */
package app.device.callback

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

public class GuidePageTransformer(private val distance: Int, private val mode: Int) :
    ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        when (mode) {
            0 -> {
                // For example, with distance 100 at position 1, translationX becomes -100 and
                // scaleY becomes 0.95. At position 0 the page stays unmoved at full height.
                page.translationX = -distance * position
                val finalScale = 1 - abs(position) * 0.05f
                page.scaleY = finalScale
            }

            else -> {
                page.translationX = -distance * position
                val finalScale =
                    1 - abs(position) * 0.05f
                page.scaleY = finalScale
            }
        }
    }
}
