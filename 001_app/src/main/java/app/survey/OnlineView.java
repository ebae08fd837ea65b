/*
 * A tree view titled "Onlinesicht" built on a draggable tree panel over the catalogue selection
 * context. refresh reloads the tree from that context, while selection and element changes are
 * ignored.
 */
package app.survey;

import org.apache.log4j.Logger;

public class OnlineView extends TreeDetailView {
	static {
		Logger.getLogger(OnlineView.class);
	}

	public OnlineView(final CatalogSelectionPanel context) {
		super(context);
		// This replaces the tree panel after the superclass constructor has run.
		treeView = new DraggableTreePanel(this, context, false);
	}

	@Override
	public final String getClassName() {
		return OnlineView.class.getName();
	}

	@Override
	public final String getTitle() {
		return "Onlinesicht";
	}

	@Override
	public final String getIconName() {
		return "qcview_online";
	}

	@Override
	final AbstractEditor createEditor(final Class type, final boolean isNew) {
		AbstractEditor result = null;
		// isNew and the view's state play no part, so new and existing items get the same kind of
		// model editor.
		result = AbstractEditor.createModelEditor(type, true, false);

		return result;
	}

	@Override
	public final void onSelect(final CatalogItem item) {
	}

	@Override
	public final void refresh() {
		treeView.setItems(context);
	}

	@Override
	public final void onElementChange(CatalogItem parent,
			CatalogItem newItem) {
	}

	@Override
	public final int getPriority() {
		return 2;
	}
}
