package app.resource.styles;

/**
 * Styleable attribute id arrays.
 */
public final class StyleIds {

    /**
     * Entries must stay in ascending order, since callers read attributes by their position in the
     * array.
     */
    public static final int[] styleIdsA = {2130968704, 2130969458, 2130969479, 2130969631, 2130969866};
    public static final int[] styleIdsB = {2130968982, 2130968983, 2130968984, 2130968985, 2130968986, 2130968987, 2130968988};
    public static final int[] styleIdsC = {2130970405, 2130970406, 2130970408, 2130970409, 2130970410, 2130970411, 2130970416,
            2130970417, 2130970418, 2130970419, 2130970420};

    /**
     * Constants only; never instantiated.
     */
    private StyleIds() {
    }
}
