/*
 * The styleable array for TagLineView.
 */
package res;

import com.oblenor.melvilia.R;

/**
 * Attributes TagLineView reads, in the order of their indices: corner radius, line spacing,
 * spacing, text size, padding (all sides), then bottom, left, right and top padding.
 */
public final class TagLineStyleables {

    private TagLineStyleables() {
    }

    /**
     * Order is the contract: the view reads each attribute by its index here, so tagPadding is
     * index 4, and inserting an attribute shifts every later index.
     */
    public static final int[] tagLineView = {
            R.attr.tagCornerRadius,
            R.attr.tagLineSpacing,
            R.attr.tagSpacing,
            R.attr.tagTextSize,
            R.attr.tagPadding,
            R.attr.tagPaddingBottom,
            R.attr.tagPaddingLeft,
            R.attr.tagPaddingRight,
            R.attr.tagPaddingTop,
    };
}
