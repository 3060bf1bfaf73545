/*
 * Static int arrays of attribute resource ids, one array per styleable set. When an array is
 * passed to obtainStyledAttributes, each id's position in it is the index used to read that
 * attribute from the returned TypedArray. Some arrays list raw numeric literals and others use
 * R.attr constants. The literals do not follow changes to the generated R class, so they must stay
 * in step with the current resource build.
 */
package app.resource.ids;

import com.oblenor.melvilia.R;

/**
 * Styleable attribute id arrays.
 */
public final class ResourceIds {
    /**
     * The array length fixes the index range: attrIdsA holds 16 ids, indexed 0 to 15.
     */
    public static final int[] attrIdsA = {2130969629, 2130969630, 2130969631, 2130969632, 2130969633, 2130969634, 2130969635,
            2130969636, 2130969637, 2130969638, 2130969639, 2130969640, 2130969641, 2130969642, 2130969643, 2130969644};
    /**
     * A single-element array, so its only attribute is read at index 0.
     */
    public static final int[] attrIdsB = {R.attr.cet_paste_enable};
    public static final int[] attrIdsC = {2130968721, 2130968722, 2130968937, 2130968938, 2130968939, 2130968940, 2130968941,
            2130969249, 2130969250, 2130969256, 2130969257, 2130969412};
    public static final int[] attrIdsD = {2130968784};
    public static final int[] attrIdsE = {2130969214, 2130969215, 2130969216, 2130969217, 2130969218};
    public static final int[] attrIdsF = {2130969377, 2130969378, 2130969379, 2130969380};
    public static final int[] attrIdsG = {2130968659, 2130969411, 2130969611};
    public static final int[] attrIdsH = {2130968664, 2130968667, 2130968688, 2130969020, 2130969047, 2130969165, 2130969608,
            2130969999};
    public static final int[] attrIdsI = {2130969034, 2130969458, 2130969477, 2130969626, 2130969628, 2130969684, 2130969690,
            2130969844, 2130969845, 2130969929, 2130969973, 2130969996, 2130969997};
    public static final int[] attrIdsJ = {2130968830, 2130969176, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181,
            2130969182, 2130969183, 2130969184, 2130969185, 2130969186, 2130969187, 2130969188, 2130969189, 2130969190,
            2130969191, 2130969192, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199,
            2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208,
            2130969798, 2130969799, 2130969800, 2130969801, 2130969802, 2130969803, 2130969804, 2130969805, 2130969806,
            2130969807};
    /**
     * Order matters here: label_margin is at index 0 and unit is at index 7.
     */
    public static final int[] attrIdsK = {R.attr.label_margin, R.attr.label_textColor, R.attr.label_textSize, R.attr.maxValue, R.attr.minValue, R.attr.needLabel, R.attr.progressValue,
            R.attr.unit};
    public static final int[] attrIdsL = {2130970381};
    public static final int[] attrIdsM = {2130970379, 2130970380};
    public static final int[] attrIdsN = {2130970394, 2130970395, 2130970396, 2130970397, 2130970398, 2130970399, 2130970400,
            2130970401, 2130970402, 2130970403};
    public static final int[] attrIdsO = {2130969752, 2130969753, 2130969754, 2130969755, 2130969756};
    public static final int[] attrIdsP = {2130970422, 2130970423, 2130970424, 2130970425, 2130970426, 2130970427, 2130970428};

    /**
     * The private constructor prevents instances; the arrays are used only through static access.
     */
    private ResourceIds() {
    }
}
