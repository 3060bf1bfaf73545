/*
 * Attribute ids for a styled-attribute lookup. TypedArray indexes follow this order, so moving an
 * entry changes which value each index reads.
 */
package app.res;

import com.oblenor.melvilia.R;

public final class DividingRuleStyleable {

	private DividingRuleStyleable() {
	}

	public static final int[] attrIds = {
					R.attr.dividing_background_color,
					R.attr.dividing_line_color,
					R.attr.dividing_max,
					R.attr.dividing_step,
					R.attr.dividing_text_color,
					R.attr.dividing_text_size,
					};
}
