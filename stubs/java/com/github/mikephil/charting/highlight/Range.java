// Stand-in for MPAndroidChart 3.1 (com.github.PhilJay, not served): the span one part of a stacked bar covers.
package com.github.mikephil.charting.highlight;

/**
 * MPAndroidChart's Range also has isLarger and isSmaller; this one has only contains.
 */
public final class Range {
    public float from;
    public float to;

    public Range(float from, float to) {
        this.from = from;
        this.to = to;
    }

    public boolean contains(float value) {
        return value > from && value <= to;
    }
}
