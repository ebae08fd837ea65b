/*
 * Table model over a private copy of a list of persons, one row each. The columns are built on
 * first request from the fixed person fields, the feature flags and the configured number of extra
 * person texts, and then cached. The row count is stored when the list is set, and single rows can
 * be replaced with an update event.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Table model for persons; determines which columns are shown for each person.
 */
public final class PersonTableModel extends BaseTableModel {
    private Vector persons;
    private int rowCount;
    private ColumnDefinition columns[];

    public PersonTableModel(Vector persons) {
        setPersons(persons);
    }

    @Override
    public final Object getRowValue(int row) {
        return getPerson(row);
    }

    @Override
    public final int getRowCount() {
        return rowCount;
    }

    @Override
    public final ColumnDefinition[] getDefaultColumns() {
        // Feature flags and the person-text count are read only on this first call; later changes
        // do not alter the cached columns.
        if(columns == null) {
            ArrayList cols = new ArrayList();
            cols.add(new TitleColumn(this));
            cols.add(new FirstNameColumn(this));
            cols.add(new PersonLastNameColumn(this));
            cols.add(new PersonEmailColumn(this));
            if(Initializer.isFeatureEnabledForUser(FeatureFlag.SEKRETARIATE)) {
                cols.add(new SecretariatModel(this));
            }
            cols.add(new PublicResultColumn(this));
            cols.add(new IdColumn(this));
            if(Initializer.isFeatureEnabled(FeatureFlag.DOZENTEN_ACCOUNTS)) {
                cols.add(new LecturerAccountColumn(this));
            }
            // Text columns are numbered from 1; e.g. with two configured texts they get numbers 1
            // and 2 and the names for those numbers.
            for(int i = 0; i < Initializer.countPersons(); i++) {
                int n = i + 1;
                cols.add(new TextColumn(this, n, Initializer.getPersonName(n)));
            }
            cols.add(new ExternalIdColumn(this));
            if(Initializer.isFeatureEnabled(FeatureFlag.STUD_IP)) {
                cols.add(new StudipIdColumn(this));
            }
            if(Initializer.isFeatureEnabled(FeatureFlag.LSF)) {
                cols.add(new LsfIdColumn(this));
            }
            columns = (ColumnDefinition[]) cols.toArray(new ColumnDefinition[cols.size()]);
        }
        return columns;
    }

    @Override
    protected final String getStorageKey() {
        return "de.talvano.zensus.gui.views.TableModelPersonen";
    }

    Person getPerson(int row) {
        return (Person) persons.get(row);
    }

    public final void setPersons(Vector persons) {
        // Copies the elements, so adding to or removing from the caller's vector later does not
        // change the rows.
        this.persons = new Vector();
        this.persons.addAll(persons);
        rowCount = this.persons.size();
    }

    public final void setPerson(int row, Person person) {
        // The row must be below the row count, or the vector throws; only that row is reported as
        // updated.
        this.persons.set(row, person);
        fireTableRowsUpdated(row, row);
    }
}
