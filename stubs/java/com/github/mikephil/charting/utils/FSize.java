// Stand-in for MPAndroidChart 3.1 (com.github.PhilJay, not served): a width and a height.
package com.github.mikephil.charting.utils;

public final class FSize {
    public float width;
    public float height;

    public FSize(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
