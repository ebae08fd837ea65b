package app.survey;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabellenmodell der Fächer: Name und Benutzer mit Zugriff.
 */
public final class SubjectTableModel extends BaseTableModel {

    private List rows = new ArrayList();

    private ColumnDefinition[] subjectColumns;

    public SubjectTableModel(List subjects) {
        super(true);
        setRows(subjects);
    }

    @Override
    protected final String getStorageKey() {
        return "de.talvano.zensus.gui.views.TableModelFaecher";
    }

    public final void setRows(List subjects) {
        rows = subjects == null ? new ArrayList() : new ArrayList(subjects);
        fireTableDataChanged();
    }

    public final void setEditable(boolean editable) {
        if (!editable) {
            disableEditing(true);
        }
    }

    final Subject getRow(int row) {
        return (Subject) rows.get(row);
    }

    @Override
    public final ColumnDefinition[] getDefaultColumns() {
        if (subjectColumns == null) {
            subjectColumns = new ColumnDefinition[] {new AreaNameColumn(this), new UserListColumn(this)};
        }
        return subjectColumns;
    }

    @Override
    public final int getRowCount() {
        return rows.size();
    }

    @Override
    public final Object getRowValue(int row) {
        return getRow(row);
    }
}
