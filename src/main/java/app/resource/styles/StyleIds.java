/*
 * Three constant arrays of attribute ids, two built from R.attr constants and one from raw
 * numbers; each array's order sets the index at which its attributes are read.
 */
package app.resource.styles;

import com.oblenor.melvilia.R;

/**
 * Styleable attribute id arrays.
 */
public final class StyleIds {

    public static final int[] styleIdsA = {R.attr.base_color, R.attr.max, R.attr.min, R.attr.progress_color, R.attr.stroke};
    public static final int[] styleIdsB = {2130968982, 2130968983, 2130968984, 2130968985, 2130968986, 2130968987, 2130968988};
    /**
     * waveAmplitude is at index 0 and waveType at index 10.
     */
    public static final int[] styleIdsC = {R.attr.waveAmplitude, R.attr.waveCenterColor, R.attr.waveEndColor, R.attr.waveFillBottom, R.attr.waveFillTop, R.attr.waveFillType, R.attr.waveSpeed,
            R.attr.waveStart, R.attr.waveStartColor, R.attr.waveStartPeriod, R.attr.waveType};

    private StyleIds() {
    }
}
