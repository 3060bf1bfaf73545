/*
 * Scales each ChartInfo entry's ts by 1000, from seconds to milliseconds, changing the entries in
 * place.
 */
package app.device.subscriber

import app.device.model.ChartInfo

internal object TimeoutToMillisMapper : (ChartInfo?) -> ChartInfo? {
    override fun invoke(chartInfo :  ChartInfo?): ChartInfo? {
        // A null chartInfo throws at !!. A null list leaves the object as it is.
        val list = chartInfo!!.list
        if (list != null) {
            for (tally in list) {
                // For example, a ts of 5 becomes 5000. Each call multiplies again, so apply it
                // once per object.
                tally.setTs(tally.getTs() * 1000L)
            }
        }
        return chartInfo
    }
}
