/*
 * A tree-detail view whose tree is a fixed-height panel over the catalogue selection context.
 * refresh reloads the tree items from that context, and selection and element changes are ignored.
 */
package app.survey;

import org.apache.log4j.Logger;

/**
 * FilterView definiert die Filtersicht.
 *
 */
public class FilterView extends TreeDetailView {

    /**
     * FilterView Konstruktor.
     * @param context Gibt den Kontext an, in dem die FilterView erzeugt wird.
     */
	public FilterView(CatalogSelectionPanel context) {
		super(context);
		// Replaces the tree view after the superclass constructor has run, using this view and the
		// same context.
		treeView = new FixedHeightPanel(this, context);
	}

	@Override
	public final String getClassName() {
		return FilterView.class.getName();
	}

	@Override
	public final String getTitle() {
		return "Filtersicht";
	}

	@Override
	public final String getIconName() {
		return "qcview_filter";
	}

	@Override
	final AbstractEditor createEditor(Class type, boolean multiselect) {
		// Always builds a compact editor with true, whatever multiselect says.
		return AbstractEditor.createCompactEditor(type, true);
	}

	@Override
	public final void onSelect(CatalogItem item) {}

	@Override
	public final void onElementChange(CatalogItem oldValue, CatalogItem newValue) {}

	@Override
	public final void refresh() {
		treeView.setItems(context);
	}

	@Override
	public final int getPriority() {
		return 32;
	}

    /**
     * Log4J Loggerinstanz. 
     */
	private static final Logger log = Logger.getLogger(FilterView.class);
}
