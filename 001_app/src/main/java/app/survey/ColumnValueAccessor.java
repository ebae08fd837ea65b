package app.survey;

import java.util.List;

/**
 * Hilfsklasse für die Zugriffe auf Freifeld-Werte
 */
final class ColumnValueAccessor implements ValueResolver {
	
	/**
	 * Index
	 */
	private int columnIndex;
	
	/**
	 * Konstruktor
	 * @param columnIndex Index
	 */
	public ColumnValueAccessor(final int columnIndex) {
		this.columnIndex = columnIndex;
	}

	/**
	 * liefert alle übereinstimmenden Einträge
	 */
	@Override
	public final List resolveList(final Evaluation2 persistentData,
			final Object value) {
		// The search value must be a String. The same free-field index is used for searching and
		// for reading.
		String search = (String) value;
		return Evaluation.findIdsByFreeField(persistentData, columnIndex,
				search);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final Object resolveValue(final Evaluation source) {
		return source.getFreeField(columnIndex);
	}
}
