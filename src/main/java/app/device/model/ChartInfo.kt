/*
 * Gson-mapped chart holding a unit label and a linked list of tallies read from JSON, plus a color
 * resource id and model string that carry no SerializedName annotation.
 */
package app.device.model

import com.google.gson.annotations.SerializedName
import com.oblenor.common.entity.TypedItem
import com.oblenor.melvilia.R
import java.util.LinkedList

class ChartInfo : TypedItem() {
    @SerializedName("title")
    private var title = ""

    @SerializedName("unitText")
    var unitText = ""
        private set

    @SerializedName("style")
    private var style = ""

    @SerializedName("list")
    var list: LinkedList<Tally>? = null
        private set

    var color = R.color.common_chart_yellow
    var model = ""
}
