/*
 * Event that, when visited, calls documentsChanged on the given listener.
 */
package app.survey;

public final class DocumentsChangedVisitor implements DataChangeEvent {

	@Override
	public final void visit(DataChangeListener listener) {
		listener.documentsChanged();
	}
}
