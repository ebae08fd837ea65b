/*
 * Table page that lists stored documents with a detail editor, an export view and, only when
 * isFilterable is false, a delete confirmation. The table model, the editor and the view list are
 * each created on first use and kept. loadItem and storeItem cast the selected item to
 * StoredDocument and copy it into or out of the DocumentEditPanel. prepareReload uses the model
 * field, so getTableModel must have been called before a reload.
 */
package app.survey;

import java.util.ArrayList;
import java.util.List;

public final class DocumentsPage extends TableViewPanel {

	private DocumentTableModel contentProvider;
	private DocumentEditPanel options;
	private List items;

	@Override
	public final AbstractModelEditor createDetailProvider() {
		if (options == null) {
			options = new DocumentEditPanel(false, false);
		}
		return options;
	}

	@Override
	public final List getViews() {
		return null;
	}

	@Override
	public final BaseTableModel getTableModel() {
		if (contentProvider == null) {
			// The model is always built for the default subject, whichever subject is open.
			contentProvider = new DocumentTableModel(Subject.getDefault());
		}
		return contentProvider;
	}

	@Override
	final List getMainViews() {
		if (items == null) {
			items = new ArrayList(2);
			items.add(new DocumentExportPage(new DocumentExportTask()));
			// Deletion is offered only when the open subject is the default one. The list is built
			// once, so it reflects the subject that was open at the first call.
			if (!isFilterable()) {
				items.add(new ConfirmationDialog(new DeleteDataAction("Dokument", "Dieses Dokument wird noch benutzt."), "Das Dokument $$ wirklich löschen?", "Bestätigen"));
			}
		}
		return items;
	}

	@Override
	protected final DataChangeListener getActionModel() {
		return new DocumentsReloadListener(this);
	}

	@Override
	public final void prepareReload() {
		contentProvider.reload();
	}

	@Override
	protected final String getTitle() {
		return "Dokumente";
	}

	@Override
	public final String getViewName() {
		return "Dokumente";
	}

	@Override
	public final String getSubtitle() {
		return "Dokumente anzeigen und verwalten";
	}

	@Override
	protected final boolean isFilterable() {
		// Filterable means a subject other than the default one is open.
		return !MainFrame.requireOpenFach().equals(Subject.getDefault());
	}

	@Override
	public final void loadItem(Object item) {
		StoredDocument doc = (StoredDocument) item;
		// options is set only by createDetailProvider, which must run before an item is loaded.
		options.loadDocument(doc);
	}

	@Override
	public final void storeItem(Object item) {
		StoredDocument doc = (StoredDocument) item;
		doc.setDescription(options.getDescription());
		// Only the description and the pending file are written back; the document's other fields
		// keep their values.
		doc.setPendingFile(options.getFile());
	}
}
