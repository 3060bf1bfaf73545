package app.widget

import com.oblenor.feature.cat.view.widget.DividingRuleView

/**
 * One tick of a dividing rule: its value and its kind (1 short, 2 every fifth, 3 every tenth with
 * a label).
 */
class DividingItem(val view: DividingRuleView) {
    var type: Int = 1
    var value: Int = 0
}
