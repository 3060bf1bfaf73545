/*
 * Copies a wheel picker's selection into one of the cat feeder fragment's amount fields, chosen by
 * mode: 0 sets leftover, 1 once, 2 total, 3 breakfast, 4 lunch, and any other value dinner. Each
 * branch passes the position, the option count and the matching select view to clampAndScroll. It
 * then parses the option at the returned index minus one as an integer and stores it.
 */
package app.device.callback

import com.oblenor.common.widget.OnValueSelectedListener
import com.oblenor.feature.device.view.fragment.DeviceGuideCatFeederModeFragment
import com.oblenor.lib.log.LogUtil

public class CatFeederModeWheelListener(val fragment: DeviceGuideCatFeederModeFragment,private val mode:Int):OnValueSelectedListener {
    override fun onValueSelected(position: Int, value: String?) {
        when (mode) {
            0 -> {
                val minBowOptions = fragment.minBowOptions
                // The returned index is treated as one-based, since the option read is finalIndex
                // - 1, so a result of 1 selects the first option. A result of 0 or one above the
                // list size would index out of range, and a non-numeric option makes parseInt
                // throw NumberFormatException.
                val finalIndex: Int =
                    DeviceGuideCatFeederModeFragment.clampAndScroll(position, minBowOptions.size, fragment.minBowSelectView)
                fragment.leftoverAmount =
                    Integer.parseInt(minBowOptions[finalIndex - 1])
                LogUtil.d("minBowNum:{}", fragment.leftoverAmount)
            }
            1 -> {
                val onceWeightOptions = fragment.onceWeightOptions
                val finalIndex: Int =
                    DeviceGuideCatFeederModeFragment.clampAndScroll(position, onceWeightOptions.size, fragment.onceWeightSelectView)
                fragment.onceAmount = Integer.parseInt(onceWeightOptions[finalIndex - 1])
            }
            2 -> {
                val totalWeightOptions = fragment.totalWeightOptions
                val finalIndex: Int =
                    DeviceGuideCatFeederModeFragment.clampAndScroll(position, totalWeightOptions.size, fragment.totalWeightSelectView)
                fragment.totalAmount = Integer.parseInt(totalWeightOptions[finalIndex - 1])
            }
            3 -> {
                // Breakfast, lunch and dinner all read from the same mealOptions list. They differ
                // only in the view passed for scrolling and the field written.
                val mealOptions = fragment.mealOptions
                val finalIndex: Int =
                    DeviceGuideCatFeederModeFragment.clampAndScroll(position, mealOptions.size, fragment.breakfastSelectView)
                fragment.breakfastAmount = Integer.parseInt(mealOptions[finalIndex - 1])
            }
            4 -> {
                val mealOptions = fragment.mealOptions
                val finalIndex: Int =
                    DeviceGuideCatFeederModeFragment.clampAndScroll(position, mealOptions.size, fragment.lunchSelectView)
                fragment.lunchAmount = Integer.parseInt(mealOptions[finalIndex - 1])
            }
            else -> {
                val mealOptions = fragment.mealOptions
                val finalIndex: Int =
                    DeviceGuideCatFeederModeFragment.clampAndScroll(position, mealOptions.size, fragment.dinnerSelectView)
                fragment.dinnerAmount = Integer.parseInt(mealOptions[finalIndex - 1])
            }
        }
    }
}
