// Stand-in for MPAndroidChart 3.1 (com.github.PhilJay, not served): the chart legend; this stand-in keeps its settings but draws no legend.
package com.github.mikephil.charting.components;

/**
 * This stub declares nothing of its own, unlike MPAndroidChart's Legend, which holds entries, form
 * and alignment settings.
 */
public class Legend extends ComponentBase {
}
