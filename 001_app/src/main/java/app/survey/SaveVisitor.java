/*
 * Asks each DataChangeListener it visits to save, through one shared instance made on first
 * request.
 */
package app.survey;

public final class SaveVisitor implements DataChangeEvent {

	private static SaveVisitor instance = null;

	private SaveVisitor() {
	}

	@Override
	public final void visit(final DataChangeListener l) {
		l.save();
	}

	/**
	 * The first call creates the instance; later calls return that same one.
	 */
	public static SaveVisitor getInstance() {
		if (SaveVisitor.instance == null) {
			SaveVisitor.instance = new SaveVisitor();
		}
		return SaveVisitor.instance;
	}

}
