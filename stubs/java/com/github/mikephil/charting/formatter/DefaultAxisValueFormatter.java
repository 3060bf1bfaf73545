// Stand-in for MPAndroidChart 3.1 (com.github.PhilJay, not served): formats axis labels with the decimals the label interval needs.
package com.github.mikephil.charting.formatter;

/**
 * In MPAndroidChart this extends ValueFormatter directly and has no setup.
 */
public class DefaultAxisValueFormatter extends DefaultValueFormatter {
    public DefaultAxisValueFormatter(int digits) {
        super(digits);
    }
}
