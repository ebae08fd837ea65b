/*
 * Runs a two-page import wizard whose config is an ItemSelection. After the pages collect the
 * choices, getAction hands the selected items to a new ImportEventsTask as its events.
 * createConfig must return an ItemSelection, because getAction casts the config to that type.
 */
package app.survey;

import java.util.List;
import java.util.Vector;

public final class TcManagerImportDialog extends WizardSteps {
    public TcManagerImportDialog() {
        super("Import aus dem TC-Manager");
        this.buildDialog();
    }

    @Override
    public final ProgressTask getAction() {
        ImportEventsTask task;
        (task = new ImportEventsTask()).setEvents(((ItemSelection) this.config).selectedItems);
        return task;
    }

    @Override
    public final String getName() {
        return "TC-Manager Import";
    }

    @Override
    public final List createPages() {
        Vector pages = new Vector(2);
        pages.add(new InquiryForm());
        pages.add(new CourseSelectionPage());
        return pages;
    }

    @Override
    protected final ImportModel createConfig() {
        return new ItemSelection();
    }
}
