/*
 * Lists the categories of the open evaluation in a table and edits the selected one in a
 * CategoryEditor form. getTableModel and createDetailProvider build their model and form on first
 * use and keep them, and prepareReload and loadItem use those fields directly, so both getters
 * must have run first. loadItem copies a category's record into the form, and storeItem copies the
 * form's values back and then calls finish.
 */
package app.survey;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

public final class CategoryEditor2 extends TableViewPanel {

	/**
	 * Built on the first getTableModel call; prepareReload refills its rows instead of replacing
	 * it.
	 */
	private CategoryTableModel model;
	private CategoryEditor editForm;
	/**
	 * One-element list holding the single-row delete confirmation, built once in getMainViews.
	 */
	private List categories;
	/**
	 * One-element list holding the batch delete confirmation, built once in getActions.
	 */
	private List events;

	@Override
	public AbstractModelEditor createDetailProvider() {
		if (editForm == null) {
			editForm = new CategoryEditor(0);
		}
		return editForm;
	}

	@Override
	public List getViews() {
		return null;
	}

	@Override
	List getMainViews() {
		if (categories == null) {
			categories = new ArrayList(1);
			// Deleting goes through a confirmation; DeleteDataAction carries the message shown
			// when the category is still assigned to events.
			ConfirmationDialog messagePanel2 = new ConfirmationDialog(
					new DeleteDataAction("Kategorie", "Diese Kategorie ist noch Veranstaltungen zugeordnet"),
					"Kategorie $$ wirklich löschen", "Wirklich löschen?");
			categories.add(messagePanel2);
		}
		return categories;
	}

	@Override
	public List getActions() {
		if (events == null) {
			events = new ArrayList(1);
			// Unlike the single delete in getMainViews, the delete is wrapped in BatchAction, and
			// the dialog asks once for all listed categories.
			ConfirmationDialog messagePanel2 = new ConfirmationDialog(
					new BatchAction(new DeleteDataAction("Veranstaltungskategorien",
							"Mindestens einer dieser Veranstaltungskategorien sind noch Veranstaltungen zugeordnet.")),
					"Folgende Veranstaltungskategorien unwiderruflich löschen?", "Wirklich löschen?");
			events.add(messagePanel2);
		}
		return events;
	}

	@Override
	public BaseTableModel getTableModel() {
		if (model == null) {
			// Rows are the category ids of the evaluation that MainFrame requires to be open.
			model = new CategoryTableModel(Category.findIdsByEvaluation(MainFrame.requireOpenEvaluation()));
		}
		return model;
	}

	@Override
	protected DataChangeListener getActionModel() {
		// Each call creates a new listener bound to this panel.
		CategoryEditorReloadListener delegatingTask = new CategoryEditorReloadListener(this);
		return delegatingTask;
	}

	@Override
	public void prepareReload() {
		// Assumes getTableModel has already created model, and reruns the query used at creation
		// to refresh its rows.
		model.setRows(Category.findIdsByEvaluation(MainFrame.requireOpenEvaluation()));
		return;
	}

	@Override
	protected String getTitle() {
		return "Kategorien verwalten";
	}

	@Override
	public String getViewName() {
		return "Kategorien";
	}

	@Override
	public String getSubtitle() {
		CategoryEditor2 self = this;
		return "Kategorien verwalten";
	}

	@Override
	public String getHelpText() {
		return "aendern";
	}

	@Override
	public void loadItem(Object item) {
		Category category = (Category) item;
		CategoryEditor2 self = this;
		CategoryEditor editor = editForm;
		ReportKey record = category.getRecord();
		CategoryEditor editor2 = editor;
		// Assumes createDetailProvider has created editForm; the fields are filled while the form
		// is disabled, and the form is enabled again afterwards.
		editor.setEnabled(false);
		JTextField textField = editor2.nameField;
		ReportKey record2 = record;
		textField.setText(record.name);
		SpinnerField spinnerField = editor2.orderField;
		spinnerField.setValue(Integer.valueOf(record.groupIndex));
		editor2.setEnabled(true);
		return;
	}

	@Override
	public void storeItem(Object item) {
		Category category = (Category) item;
		// finish runs after copyFrom so that it acts on the values just taken from the form.
		category.copyFrom(editForm.createReportKey());
		category.finish();
		return;
	}
}
