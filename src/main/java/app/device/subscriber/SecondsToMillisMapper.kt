/*
 * Converts every timestamp in a ChartInfo list from seconds to milliseconds in place and returns
 * the same ChartInfo.
 */
package app.device.subscriber

import app.device.model.ChartInfo

object SecondsToMillisMapper : (ChartInfo?) -> ChartInfo? {
    override fun invoke(chartInfo : ChartInfo?): ChartInfo? {
        // chartInfo must be non-null or !! throws. A null list returns the object unchanged.
        val list = chartInfo!!.list
        if (list != null) {
            for (tally in list) {
                // For example, 60 becomes 60000. Running the mapper twice on the same object
                // multiplies by 1000 again.
                tally.setTs(tally.getTs() * 1000L)
            }
        }
        return chartInfo
    }
}
