/*
 * Text column titled "Vorgabe". For row i, it resolves the preset assignment of the model's i-th
 * subject name against the model's parameters.
 */
package app.survey;

final class PresetValueColumn extends ColumnDefinition {
	private FachParamTableModel model;

	private PresetValueColumn(FachParamTableModel fachParamTableModel, byte unused) {
		this.model = fachParamTableModel;
	}

	@Override
	public final String getTitle() {
		return "Vorgabe";
	}

	@Override
	protected final Class getColumnClass() {
		return String.class;
	}

	@Override
	public final Object getValue(int i) {
		// The row index must lie within the fachNames array; any other index throws an
		// out-of-bounds exception.
		return PresetSettingsGroup.resolveAssignment(model.fachNames[i],
				model.params);
	}

	PresetValueColumn(FachParamTableModel fachParamTableModel) {
		this(fachParamTableModel, (byte) 0);
	}

}
