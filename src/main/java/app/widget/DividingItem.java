/*
 * Mutable holder for one tick: type starts at 1 and value at 0 until set, and view is the
 * DividingRuleView passed in at construction.
 */
package app.widget;

import com.oblenor.feature.cat.view.widget.DividingRuleView;

/**
 * One tick of a dividing rule: its value and its kind (1 short, 2 every fifth, 3 every tenth with
 * a label).
 */
public final class DividingItem {
    public final DividingRuleView view;

    public int type = 1;

    public int value;

    public DividingItem(DividingRuleView view) {
        this.view = view;
    }
}
