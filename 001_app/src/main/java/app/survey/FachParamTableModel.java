/*
 * Table model whose rows are the keys of a MessageBundle that are visible, not inhibited for the
 * given evaluation and enabled. Each row value is the key string itself. loadFachNames fills the
 * rows, and getRowCount reports 0 before that.
 */
package app.survey;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabellen-Model für Subject-Parameter
 */
public final class FachParamTableModel extends BaseTableModel {
	
	private ColumnDefinition[] defaultColumns;
	Subject params;
	String[] fachNames;
	
	public final void loadFachNames( MessageBundle messageKeyProvider, Subject selectedFach, Evaluation2 evaluation ) {
		if (selectedFach == null) {
			// A null subject falls back to the open one; the evaluation argument is passed on to
			// isInhibited without any fallback.
			params = MainFrame.requireOpenFach();
		} else {
			params = selectedFach;
		}
		List<String> visibleKeys = messageKeyProvider.getVisibleKeys();
		ArrayList<String> participants = new ArrayList<String>( visibleKeys.size() );
		for ( String key : visibleKeys ) {
			// Unlike DbParamsTableModel, a key must also be enabled in the bundle to become a row.
			if ( !MessageBundle.isInhibited( key, evaluation ) && messageKeyProvider.isEnabled( key ) ) {
				participants.add( key );
			}
		}
		fachNames = participants.toArray( new String[participants.size()] );
	}
	
	@Override
	protected final String getStorageKey() {
		return "de.talvano.zensus.gui.views.TableModelDbParamForFach";
	}

	/**
	 * Synchronized, so concurrent first calls build the cached columns only once.
	 */
	@Override
	public final synchronized ColumnDefinition[] getDefaultColumns() {
		// Columns are cached on the first call. The third column is shown only while the default
		// subject (id 1) is open at that moment.
		if (defaultColumns == null) {
			List<ColumnDefinition> viewFields;
			(viewFields = new ArrayList<ColumnDefinition>()).add(new FachParamNameColumn(this));
			viewFields.add(new PresetValueColumn(this));
			if (MainFrame.requireOpenFach().getId().intValue() == 1) {
				viewFields.add(new DefaultValueColumn(this));
			}
			defaultColumns = viewFields.toArray(new ColumnDefinition[viewFields.size()]);
		}
		return defaultColumns;
	}

	@Override
	public final int getRowCount() {
		return fachNames == null ? 0 : fachNames.length;
	}

	@Override
	public final Object getRowValue( int i ) {
		return fachNames[i];
	}
}
