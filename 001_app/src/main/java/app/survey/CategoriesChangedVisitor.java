package app.survey;

/**
 * Tells every listener that categories changed, through categoriesChanged, so their tables load
 * again.
 *
 */
public final class CategoriesChangedVisitor implements DataChangeEvent {

	/**
	 * Calls categoriesChanged on every visited listener and changes nothing else.
	 */
	@Override
	public final void visit(DataChangeListener listener) {
	    listener.categoriesChanged();
	}

}
