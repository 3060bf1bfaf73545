package app.res;

public final class DividingRuleStyleable {

	private DividingRuleStyleable() {
	}

	/**
	 * Attribute resource ids for the styleable. The order matters because it determines index
	 * positions.
	 */
	public static final int[] attrIds = {
					2130968998,
					2130968999,
					2130969000,
					2130969001,
					2130969002,
					2130969003,
					};
}
