package app.survey;

/**
 * Offers how the two filter conditions of a block combine (or, and).
 */
public class FilterConnectiveComboBox extends AutoWidthComboBox {

	private static final String KEINE_FILTERFRAGE = "Keine Filterfrage gew\u00e4hlt."; //$NON-NLS-1$

	public FilterConnectiveComboBox(final ChangeNotifier parent) {
		super(parent);
		String length = KEINE_FILTERFRAGE;
		for (final FilterConnective c : FilterConnective.values()) {
			if (c.toString().length() > length.length()) length = c.toString();
		}
		setPrototypeDisplayValue(length);
	}

	/**
	 * Without a question only the placeholder is shown and the box is disabled; otherwise both
	 * connectives are offered, OR first.
	 */
	public final void setQuestions(final MultipleChoiceQuestion q) {
		setAutoWidth(false);
		removeAllItems();
		if (q == null) {
			addItem(KEINE_FILTERFRAGE);
			setSelectedItem(KEINE_FILTERFRAGE);
			setEnabled(false);
		} else {
			for (final FilterConnective c : FilterConnective.values()) {
				addItem(c);
			}
			setSelectedIndex(0);
			setEnabled(true);
		}
		setAutoWidth(true);
	}

	public final void setFilter(final FilterState rule) {
		setQuestions(rule == null ? null : rule.getQuestion());
	}

	/**
	 * @return the chosen connective, or <code>null</code> while the placeholder is shown.
	 */
	public final FilterConnective getSelectedQuestion() {
		final Object selectedItem = super.getSelectedItem();
		return KEINE_FILTERFRAGE.equals(selectedItem) ? null : (FilterConnective) selectedItem;
	}
}
