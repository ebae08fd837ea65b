package app.survey;

/**
 * Moves the person given as value into the archive.
 */
final class MovePersonToArchiveAction extends AbstractZeroBase {

	@Override
	public final String getLabel() {
		return "Diese Person archivieren; sie taucht dann \nin der Liste nicht mehr auf, die alten Daten bleiben \naber erhalten.";
	}

	@Override
	public final String getName() {
		return "Person archivieren";
	}

	@Override
	public final void execute() {
		((Person) value).archive();
	}

	/**
	 * Returns the reason the person cannot be archived, or null if it can.
	 */
	@Override
	public final String getLabel(Object o) {
		return ((Person) o).isArchived().booleanValue() ? "Diese Person ist bereits archiviert." : null;
	}
}
