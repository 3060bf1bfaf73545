/*
 * Holds both charts as received, plus their titles, units and latest values already turned into
 * strings, which start empty rather than null.
 */
package entity

import model.ItemEntity

/**
 * Row of a device page with its two charts, each with its title, unit and latest value.
 */
class ChartSummary : ItemEntity() {

    var firstChart: Chart? = null
    var firstTitle: String = ""
    var firstUnit: String = ""
    var firstLatestValue: String = ""

    var secondChart: Chart? = null
    var secondTitle: String = ""
    var secondUnit: String = ""
    var secondLatestValue: String = ""
}
