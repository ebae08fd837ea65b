/*
 * Table model that shows subjects, with one column for the area name and one for the users who
 * have access.
 */
package app.survey;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Tabellenmodell der Fächer: Name und Benutzer mit Zugriff.
 */
public final class SubjectTableModel extends ListTableModel2 {

    public SubjectTableModel(List subjects) {
        super(subjects);
    }

    @Override
    protected final String getStorageKey() {
        return "de.talvano.zensus.gui.views.TableModelFaecher";
    }

    final Subject getRow(int row) {
        // Casts without a check, so the rows list must hold only Subject objects.
        return (Subject) rows.get(row);
    }

    @Override
    public final ArrayList createRows() {
        // The column order is area name first and user list second.
        return new ArrayList(Arrays.asList(new ColumnDefinition[] {new AreaNameColumn(this), new UserListColumn(this)}));
    }
}
