package app.survey;

/**
 * PickupCodeColumn beschreibt die Spalte Abholcode.
 *
 */
final class PickupCodeColumn extends ColumnDefinition {

	private PrizeTableModel pickupCodes;

	PickupCodeColumn(PrizeTableModel pickupCodes) {
		this.pickupCodes = pickupCodes;
	}

	@Override
	public final String getTitle() {
		return "Abholcode";
	}

	@Override
	protected final Class getColumnClass() {
		return String.class;
	}

	@Override
	public final int getPreferredWidth() {
		return 40;
	}

	/**
	 * The column is editable, and applyValue writes. newValue must be a String or null
	 * because of the cast.
	 */
	@Override
	public final boolean isEditable() {
		return true;
	}

	@Override
	public final Object getValue(int index) {
		// index is the row in pickupCodes; both getValue and applyValue depend on that order.
		return this.pickupCodes.getItem(index).getPickupCode();
	}

	@Override
	public final void applyValue(Object newValue, int index) {
		Prize prize = this.pickupCodes.getItem(index);
		prize.setPickupCode((String) newValue);
	}

}
