/*
 * Lists the product types. Each has a lowercase label, used both by toString and by lookup, and an
 * optional abbreviation. fromLabel scans the values in declaration order, matches the label
 * exactly and case-sensitively, and returns null when nothing matches.
 */
package app.survey;

public enum ProductType {

	ZENSUS_ZENTRAL("zensus", null),
	ZIAB("zensusdirekt", null),
	KLAUS("klaus", null),
	UNIZENSUS("unizensus", null),
	QUESTOR("questor", null),
	/**
	 * The only constant with an abbreviation.
	 */
	QUESTOR_PRO("questorpro", "qp"),
	FRED("fred", null);

	private String label;
	private String abbreviation;

	/**
	 * extendedTypes is defaultTypes plus QUESTOR_PRO, in the same order.
	 */
	public static final ProductType[] defaultTypes = new ProductType[]{ZENSUS_ZENTRAL, ZIAB, UNIZENSUS};
	public static final ProductType[] extendedTypes = new ProductType[]{ZENSUS_ZENTRAL, ZIAB, UNIZENSUS, QUESTOR_PRO};

	private ProductType(String label, String abbreviation) {
		this.label = label;
		this.abbreviation = abbreviation;
	}

	public final String getLabel() {
		return this.label;
	}

	@Override
	public final String toString() {
		return this.label;
	}

	public static ProductType fromLabel(final String label) {
		ProductType[] types;
		int length = (types = values()).length;

		for (int i = 0; i < length; ++i) {
			ProductType pt;
			if ((pt = types[i]).label.equals(label)) {
				return pt;
			}
		}

		return null;
	}
}
