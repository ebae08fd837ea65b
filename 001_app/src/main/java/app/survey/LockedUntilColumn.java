package app.survey;

import de.talvano.common.Stuff;

import java.util.Date;

/**
 * Date until which a prize may not be drawn; empty when it is not locked.
 */
final class LockedUntilColumn extends ColumnDefinition {

	private PrizeTableModel prizes;

	LockedUntilColumn(PrizeTableModel prizes) {
		this.prizes = prizes;
	}

	@Override
	public final String getTitle() {
		return "Gesperrt bis";
	}

	@Override
	protected final Class getColumnClass() {
		return String.class;
	}

	@Override
	public final int getPreferredWidth() {
		return 60;
	}

	@Override
	public final boolean isEditable() {
		return true;
	}

	@Override
	public final Object getValue(int index) {
		Long lockedUntil = prizes.getItem(index).getData().timestamp;
		return lockedUntil == null ? "" : Stuff.formatDate(new Date(lockedUntil.longValue()));
	}
}
