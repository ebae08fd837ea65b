package app.survey;

/**
 * The text of the refusal answer ("keine Angabe") of each scale, empty when it has none.
 */
final class RefusalColumn extends ColumnDefinition {
	private AnswerRangeTableModel table;

	RefusalColumn(AnswerRangeTableModel table) {
		this.table = table;
	}

	@Override
	public final int getPreferredWidth() {
		return 120;
	}

	@Override
	public final String getTitle() {
		return "Antwortverweigerung";
	}

	@Override
	protected final Class getColumnClass() {
		return String.class;
	}

	@Override
	public final Object getValue(int rowPos) {
		java.util.Map alternatives = table.getRow(rowPos).getAlternatives();
		Object text = alternatives == null ? null : alternatives.get(ScaleAnswer.REFUSE);
		return text == null ? "" : text;
	}
}
