/*
 * Chart tap listener that writes the selected bar into the holder and refreshes its time label;
 * the holder keeps the selection state.
 */
package app.chart

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.oblenor.feature.device.view.viewholder.DeviceInfoMoreChartHolder

/**
 * A tapped bar shows its period in the holder's time label; bar x values are positions in the
 * holder's dataList.
 */
class DeviceInfoChartSelectListener(private val holder: DeviceInfoMoreChartHolder) : OnChartValueSelectedListener {

    override fun onValueSelected(e: Entry?, h: Highlight?) {
        // An x of 3.0 selects dataList[3]; a null entry keeps the previous selection.
        val index = e?.x?.toInt() ?: return
        if (index in holder.dataList.indices) {
            holder.lastSelectedIndex = index
            // ts is in seconds and the label takes milliseconds.
            holder.updateTimeLabel(holder.selectedIndex, holder.dataList[index].ts * 1000L)
        }
    }

    override fun onNothingSelected() {
        // -1 means that no bar is selected.
        holder.lastSelectedIndex = -1
    }
}
