package app.survey;

import lombok.extern.log4j.Log4j;

/**
 * Bietet sich zur Auswahl einer Filterfrage aus dem Fragebogen an.
 */
@Log4j
public class FilterQuestionComboBox extends AutoWidthComboBox {

	private static final String KEINE_FILTERFRAGE = "Keine Filterfrage gew\u00e4hlt."; //$NON-NLS-1$

	/**
	 * Erzeugt ein neues Filterfragen-Auswahl-Element.
	 * 
	 * @param parent
	 *            der gerade angezeigte Dialog
	 */
	public FilterQuestionComboBox(final ChangeNotifier parent) {
		super(parent);

		// als Prototyp dient der letzte nichtleere Eintrag
		String length = KEINE_FILTERFRAGE;
		// The prototype is the last non-empty MatchMode text, or the placeholder if every
		// MatchMode text is empty; it sizes the box before any items exist.
		for (final MatchMode m : MatchMode.values()) {
			final String s = m.toString();
			if (s.length() > 0) length = s;
		}
		setPrototypeDisplayValue(length);
	}

	/**
	 * Belaedt die Auswahlliste.
	 * 
	 * @param q
	 *            die Mehrfachauswahlfrage, fuer die die Auswahlliste gefuellt werden soll, oder <code>null</code>,
	 *            falls keine gefunden wurde, von der Filterfragen uebernommen werden koennen
	 */
	public final void populateForCourse(final MultipleChoiceQuestion q) {
		// Auto width stays off while the items are replaced and is switched back on only after the
		// selection and enabled state are final.
		setAutoWidth(false);
		removeAllItems();
		// Without a question, only the placeholder is shown and the box is disabled.
		if (q == null) {
			addItem(FilterQuestionComboBox.KEINE_FILTERFRAGE);
			setSelectedItem(FilterQuestionComboBox.KEINE_FILTERFRAGE);
			setEnabled(false);
		} else {
			for (final MatchMode option : MatchMode.values()) {
				if (FilterState.canFilter(q, option)) addItem(option);
			}
			setSelectedIndex(0);
			setEnabled(true);
		}
		setAutoWidth(true);
	}

	/**
	 * Belaedt die Auswahlliste. Entspricht
	 * 
	 * <pre>
	 *    populateForCourse(rule == null ? null : rule.getQuestion());
	 * </pre>
	 * 
	 * @param rule
	 *            Filterregel
	 * @see #populateForCourse(MultipleChoiceQuestion)
	 */
	public final void populateForRule(final FilterState rule) {
		populateForCourse(rule == null ? null : rule.getQuestion());
	}

	/**
	 * @return die aktuell gewaehlte Antwortoption, oder <code>null</code>, falls keine ausgewaehlt wurde.
	 */
	public final MatchMode getSelectedQuestion() {
		final Object selectedItem = super.getSelectedItem();
		// The placeholder maps to null; every other item is cast to MatchMode.
		return FilterQuestionComboBox.KEINE_FILTERFRAGE.equals(selectedItem) ? null : (MatchMode) selectedItem;
	}
}
