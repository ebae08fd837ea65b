/*
 * Table model listing ranking questions with question, type, weight and answer columns.
 */
package app.survey;

import java.util.Collection;

public final class RankingTableModel extends ListTableModel {
	private ColumnDefinition[] models;

	public RankingTableModel(Collection lecturerNames, boolean editable) {
		super(lecturerNames, editable);
	}

	@Override
	public final ColumnDefinition[] getDefaultColumns() {
		// Columns are created on first request and cached, so each call returns the same array.
		if (models == null)
			models = new ColumnDefinition[] { new QuestionColumn(this),
					new QuestionTypeColumn(this), new WeightColumn(this),
					new AnswerColumn(this) };
		return models;
	}

	@Override
	protected final String getStorageKey() {
		// Storage key under which table settings are kept.
		return "de.talvano.zensus.gui.views.RankingQCQuestionTableModel";
	}
}
