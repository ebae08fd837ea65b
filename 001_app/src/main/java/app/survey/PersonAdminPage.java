/*
 * Table panel for the non-archived persons of the open subject, with per-person and bulk actions.
 * The table model, detail form and both action lists are built on first request and kept
 * afterwards. loadItem and storeItem move data between a Person and the detail form, and
 * prepareReload refills the existing table model.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.util.ArrayList;
import java.util.List;

/** Manages the persons table.
*/
public final class PersonAdminPage extends TableViewPanel {
    /** Lazy initialization */
    private PersonForm personModel;
    /** Lazy initialization */
    private PersonTableModel personTableModel;
    /** Lazy initialization */
    private List personActions;
    /** Lazy initialization */
    private List bulkActions;

    @Override
    public final AbstractModelEditor createDetailProvider() {
        if (personModel == null) {
            personModel = new PersonForm();
        }

        return personModel;
    }

    @Override
    public final List getViews() {
        return null;
    }

    @Override
    final List getMainViews() {
        if (personActions == null) {
            // Up to six actions are added, depending on the flags; the capacity of 4 is only a
            // starting size.
            personActions = new ArrayList(4);
        personActions.add(new ConfirmationDialog(new DeleteDataAction("Person",
                    "Diese Person ist noch als DozentIn oder als ÜbungsleiterIn vorhanden."),
                    "Person $$ wirklich löschen?", "Wirklich löschen?"));

            // Account creation and deletion come as a pair and appear only when lecturer accounts
            // are enabled.
            if (Initializer.isFeatureEnabled(FeatureFlag.DOZENTEN_ACCOUNTS)) {
                personActions.add(new ReportTab(new app.survey.CreateLecturerAccountAction()));
                personActions.add(new ReportTab(new app.survey.DeleteLecturerAccountAction()));
            }

            // Archiving and merging are both left out in Ziab installations.
            if (!Initializer.isZiab()) {
                // archivieren
                personActions.add(new ConfirmationDialog(new MovePersonToArchiveAction(),
                        "Person $$ wirklich ins Archiv verschieben?\n" +
                        "Sie taucht dann in dieser Liste nicht mehr auf.",
                        "Bestätigen"));
                personActions.add(new PersonMergeDialog());
            }

            if (Initializer.isFeatureEnabled(FeatureFlag.PERSON_HISTORY)) {
                personActions.add(new ReportTab(new AmsListModel()));
            }
        }

        return personActions;
    }

    @Override
    public final List getActions() {
        /** Hier wird aus ArchiveAction und DeleteDataAction ein BatchAction gemacht */
        /** für gleichzeitiges löschen von personen */
        if (bulkActions== null) {
            // Delete and archive always come first; the optional history report and the fill pages
            // follow.
            bulkActions = new ArrayList(2);
            bulkActions.add(new ConfirmationDialog((new BatchAction(new DeleteDataAction("Personen",
                    "Mindestens eine dieser Personen ist noch DozentIn oder ÜbungsleiterIn"))),
                    "Folgende Personen wirklich unwiderruflich löschen?", "Nachfrage"));
            bulkActions.add(new ConfirmationDialog( (new BatchAction(new MovePersonToArchiveAction())),
                    "Folgende Personen ins Archiv verschieben?", "Nachfrage"));

            if (Initializer.isFeatureEnabled(FeatureFlag.PERSON_HISTORY)) {
                bulkActions.add(new ReportTab(new ItemListBase()));
            }

            // One FillValuesPage per index starting at 1: if countPersons returns 3, pages 1, 2
            // and 3 are added.
            for(int i = 1; i <= Initializer.countPersons(); i++) {
                bulkActions.add(new FillValuesPage(i));
            }
        }

        return bulkActions;
    }

    @Override
    public final BaseTableModel getTableModel() {
        if (personTableModel == null) {
            personTableModel = new PersonTableModel(Person.listByArchivedAndFach(false,
                        MainFrame.requireOpenFach()));
        }

        return personTableModel;
    }

    @Override
    protected final String getTitle() {
        return "Personen verwalten";
    }

    @Override
    public final void prepareReload() {
        // Depends on getTableModel having created personTableModel first; otherwise this throws
        // NullPointerException.
        personTableModel.setPersons(Person.listByArchivedAndFach(false,
                    MainFrame.requireOpenFach()));
    }

    @Override
    protected final DataChangeListener getActionModel() {
        // A new ReloadAction is built on every call.
        return new ReloadAction(this);
    }

    @Override
    public final String getViewName() {
            return "Personen";
    }

    @Override
    public final String getSubtitle() {
            return "Personen ändern und verwalten";
    }

    @Override
    public final String getHelpText() {
        return "aendern";
    }

    @Override
    public final void loadItem(Object target) {
        Person person = (Person) target;
        // Uses the form created by createDetailProvider, so that method must run before the first
        // load or store.
        personModel.fillFrom(person.getData());
    }

    @Override
    public final void storeItem(Object target) {
        Person person = (Person) target;
        person.copyFromData(personModel.buildData());
        // The form's data is copied into the person first and finish is called afterwards, so the
        // person holds the edited values when it is finished.
        person.finish();
    }
}
