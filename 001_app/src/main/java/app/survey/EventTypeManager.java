/*
 * Table view for managing the event types of the open evaluation. The table model, editor, side
 * views and dialog lists are created on first request and cached in fields, so later calls return
 * the same objects. loadItem copies a row's name into the editor. storeItem builds a key from the
 * editor and saves it through finish. prepareReload refills the existing model from
 * EvalType.listFor.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.util.ArrayList;
import java.util.List;

public final class EventTypeManager extends TableViewPanel {

	private VatTypeTableModel eventTypeModel;

	private CourseTypeEditor editPanel;

	private List listeners;

	private List columns;

	private List deleteDialogs;

	@Override
	protected final String getTitle() {
		return "Veranstaltungstypen verwalten";
	}

	@Override
	public final AbstractModelEditor createDetailProvider() {
		if (editPanel == null) {
			editPanel = new CourseTypeEditor();
		}
		return editPanel;
	}

	@Override
	public final List getViews() {
		if (listeners == null) {
			// The assign panel gets a listener that holds both this manager and the panel itself.
			CatalogAssignPanel extendedDetailView = new CatalogAssignPanel(this);
			extendedDetailView.addListener(new CourseTypeCatalogAssignListener(this, extendedDetailView));
			listeners = new ArrayList(1);
			listeners.add(extendedDetailView);
		}
		return listeners;
	}

	@Override
	final List getMainViews() {
		// These are the actions for a single row: a delete confirmation, plus a merge dialog
		// unless Initializer.isZiab() is true.
		if (columns == null) {
			columns = new ArrayList();
			columns.add(new ConfirmationDialog(new DeleteDataAction("Veranstaltungstyp",
					"Diesem Veranstaltungstyp sind noch Veranstaltungen oder Kataloge zugeordnet."),
					"Veranstaltungstyp $$ wirklich löschen?", "Wirklich löschen?"));
			if (!Initializer.isZiab()) {
				columns.add(new EventTypeMergeDialog());
			}
		}
		return columns;
	}

	@Override
	public final List getActions() {
		if (deleteDialogs == null) {
			deleteDialogs = new ArrayList(1);
			// The delete action is wrapped in a BatchAction so that one confirmation covers all
			// selected event types.
			deleteDialogs.add(new ConfirmationDialog(new BatchAction(new DeleteDataAction("Veranstaltungstypen",
					"Mindestens einem dieser Veranstaltungstypen sind noch Veranstaltungen oder Kataloge zugeordnet.")),
					"Folgende Veranstaltungstypen unwiderruflich löschen?", "Wirklich löschen?"));
		}
		return deleteDialogs;
	}

	@Override
	public final BaseTableModel getTableModel() {
		if (eventTypeModel == null) {
			eventTypeModel = new VatTypeTableModel(EvalType.listFor(MainFrame.requireOpenEvaluation()));
		}
		return eventTypeModel;
	}

	@Override
	public final void prepareReload() {
		// This requires getTableModel to have run first; otherwise eventTypeModel is still null.
		eventTypeModel.setRows(EvalType.listFor(MainFrame.requireOpenEvaluation()));
	}

	@Override
	protected final DataChangeListener getActionModel() {
		return new EventTypeManagerReloadListener(this);
	}

	@Override
	public final String getViewName() {
		return "Veranstaltungstyp";
	}

	@Override
	public final String getSubtitle() {
		return "Veranstaltungstypen verwalten und ändern";
	}

	@Override
	public final String getHelpText() {
		return "aendern";
	}

	@Override
	public final void loadItem(Object userModel) {
		EvalType type = (EvalType) userModel;
		final CourseTypeEditor editor = this.editPanel;
		final CatalogKey courseType = type.getCatalogKey();
		CourseTypeEditor current = editor;
		editor.setEnabled(false);
		current.nameField.setText(courseType.getName());
		current.setEnabled(true);
	}

	@Override
	public final void storeItem(Object userModel) {
		EvalType type = (EvalType) userModel;
		// The row object is updated from a freshly built key and then stored through finish.
		type.setFromKey(this.editPanel.createCourseType());
		type.finish();
	}

}
