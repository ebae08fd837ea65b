/*
 * Table view for the mail templates of the currently open Fach. The table rows come from
 * MailTemplate.loadAll, loadItem copies a selected template's data into the lazily created
 * EmailTemplatePanel, and storeItem writes the edited data back and then calls finish.
 * prepareReload reloads the rows into the existing model.
 */
package app.survey;

import java.util.ArrayList;
import java.util.List;

public final class EmailTemplateEditor extends TableViewPanel {
	private MailTemplateTableModel templateModel;
    private EmailTemplatePanel editor;
	private List deleteWarnings;

	@Override
	protected final String getTitle() {
		return "E-Mail-Vorlagen verwalten";
	}

	@Override
	public final AbstractModelEditor createDetailProvider() {
		// The editor is created once and reused; loadItem and storeItem dereference it directly,
		// so this method must have run before either of them.
		if (editor == null) {
			editor = new EmailTemplatePanel();
		}
		return editor;
	}

	@Override
	public final List getViews() {
		return null;
	}

    @Override
    public final BaseTableModel getTableModel() {
        if (templateModel == null) {
            templateModel = new MailTemplateTableModel(
                    MailTemplate.loadAll(MainFrame.requireOpenFach())
            );
        }

        return templateModel;
    }

    @Override
    public final void prepareReload() {
        // Uses templateModel without a null check, so getTableModel must already have created the
        // model.
        templateModel.setRows(
                MailTemplate.loadAll(MainFrame.requireOpenFach())
        );
    }

	@Override
	final List getMainViews() {
        // Built once, holding a single ReportTab around a delete action; later calls return the
        // same list.
        if (deleteWarnings == null) {
            deleteWarnings = new ArrayList(1);
            deleteWarnings.add(new ReportTab(
                    new DeleteDataAction("E-Mail Vorlage löschen",
                            "Diese Standard-Vorlage kann nicht gelöscht werden.")));
        }

        return deleteWarnings;
	}

	@Override
	protected final DataChangeListener getActionModel() {
        // Each call returns a new listener that is bound to this view.
        return new EmailTemplateReloadListener(this);
	}

	@Override
	public final String getViewName() {
		return "E-Mail Vorlagen";
	}

	@Override
	public final String getSubtitle() {
		return "E-Mail Vorlagen verwalten und ändern";
	}

	@Override
	public final String getHelpText() {
		return "aendern";
	}

	@Override
	public final void loadItem(Object item) {
		MailTemplate template = (MailTemplate) item;
        editor.setTemplate(template.getData());
	}

	@Override
	public final void storeItem(Object item) {
		MailTemplate template = (MailTemplate) item;
        // The editor's data is applied first and finish is called only afterwards, so finish sees
        // the updated template.
        template.update(editor.getTemplate());
		template.finish();
	}
}
