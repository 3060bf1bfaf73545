// Stand-in for MPAndroidChart 3.1 (com.github.PhilJay, not served): a point in chart values.
package com.github.mikephil.charting.utils;

public class MPPointD {
    public double x;
    public double y;

    private MPPointD(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public static MPPointD getInstance(double x, double y) {
        return new MPPointD(x, y);
    }

    /**
     * Empty here, and getInstance always allocates a new point. The library takes instances from
     * an object pool and returns them to it.
     */
    public static void recycleInstance(MPPointD instance) {
    }
}
