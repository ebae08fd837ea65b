package app.survey;

/**
 * CategoriesChangedVisitor aktiviert den besuchten Listener.
 *
 */
public final class CategoriesChangedVisitor implements DataChangeEvent {

	/**
	 * Enables every visited listener and changes nothing else.
	 */
	@Override
	public final void visit(DataChangeListener listener) {
	    listener.enableEditing();
	}

}
