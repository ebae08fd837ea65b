package app.survey;

/**
 * Always-visible integer column giving the number of ratings for each row's evaluation and person.
 */
public final class RatingCountColumn extends ColumnDefinition {

	private VaWithDozChooserModel model;

	public RatingCountColumn(VaWithDozChooserModel registrationCountModel) {
		model = registrationCountModel;
	}

	public final String getTitle() {
		return "Anzahl Bewertungen";
	}

	protected final Class getColumnClass() {
		return Integer.class;
	}

	public final boolean isVisible() {
		return true;
	}

	public final Object getValue(int row) {
		Evaluation e = model.getEntry(row);
		Person t = model.getAuthDomainAt(row);

		// The count is taken per call for the row's evaluation and person pair, with the flag
		// passed as true.
		return e.countPersonRatings(t, true);
	}
}
