/*
 * Table model whose rows are the visible keys of a MessageBundle that are not inhibited for an
 * evaluation. Each row value is a ResultParam built from its key on demand. loadRows must run
 * before rows can be read; until then the count is 0.
 */
package app.survey;

import java.util.ArrayList;
import java.util.List;

/**
 * Zeigt die {@link ResultParam}s mit den entsprechenden Struktur-Daten an.<br>
 * Enthalten sind alle sichtbaren Einträge, die für die Evaluation nicht gesperrt sind.
 */
public final class DbParamsTableModel extends BaseTableModel {
	
	private EvaluationType fieldSource;
	private Evaluation2 context;
	private ColumnDefinition[] defaultColumns;
	String[] rows;
	
	public final void loadRows( MessageBundle msgBundle, Evaluation2 evaluation ) {
		if (evaluation == null) {
			// A null evaluation falls back to the open one.
			context = MainFrame.requireOpenEvaluation();
		} else {
			context = evaluation;
		}
		List<String> visibleRows = msgBundle.getVisibleKeys();
		ArrayList<String> participants = new ArrayList<String>(visibleRows.size());
		for ( String key : visibleRows ) {
			if ( !MessageBundle.isInhibited( key, context ) ) {
				participants.add( key );
			}
		}
		rows = participants.toArray(new String[participants.size()]);
		fieldSource = msgBundle.getEvaluationType();
	}

	@Override
	protected final String getStorageKey() {
		return "de.talvano.zensus.gui.views.TableModelDbParams";
	}

	@Override
	public final ColumnDefinition[] getDefaultColumns() {
		// Built on the first call and reused afterwards.
		if (defaultColumns == null) {
			defaultColumns = new ColumnDefinition[] { new DbParamNameColumn( this ), new ValueColumn( this ) };
		}
		return defaultColumns;
	}

	@Override
	public final ResultParam getRowValue(int rowIndex) {
		// Uses the context and evaluation type captured by the last loadRows.
		return ResultParam.of(rows[rowIndex], context, fieldSource);
	}

	@Override
	public final int getRowCount() {
		return rows == null ? 0 : rows.length;
	}
}
