package app.survey;

import java.util.List;
import java.util.Vector;

/**
 * Table of the mail templates of a faculty: name and subject.
 */
final class MailTemplateTableModel extends BaseTableModel {

    private Vector rows;

    private ColumnDefinition[] columns;

    MailTemplateTableModel(List rows) {
        setRows(rows);
    }

    @Override
    protected final String getStorageKey() {
        return "TableModelMailTemplates";
    }

    /** Copies the rows, so later changes to the caller's list do not show. */
    final void setRows(List rows) {
        this.rows = new Vector(rows);
        fireTableDataChanged();
    }

    final MailTemplate getTemplate(int row) {
        return (MailTemplate) rows.get(row);
    }

    @Override
    public final int getRowCount() {
        return rows.size();
    }

    @Override
    public final Object getRowValue(int row) {
        return getTemplate(row);
    }

    @Override
    public final ColumnDefinition[] getDefaultColumns() {
        if (columns == null) {
            columns = new ColumnDefinition[] { new NameColumn(), new SubjectColumn() };
        }
        return columns;
    }

    /** The template's name. */
    private final class NameColumn extends ColumnDefinition {

        @Override
        public final String getTitle() {
            return "Name";
        }

        @Override
        protected final Class getColumnClass() {
            return String.class;
        }

        @Override
        public final int getPreferredWidth() {
            return 200;
        }

        @Override
        protected final Object getValue(int row) {
            return getTemplate(row).getName();
        }
    }

    /** The template's mail subject. */
    private final class SubjectColumn extends ColumnDefinition {

        @Override
        public final String getTitle() {
            return "Betreff";
        }

        @Override
        protected final Class getColumnClass() {
            return String.class;
        }

        @Override
        protected final Object getValue(int row) {
            return getTemplate(row).getSubject();
        }
    }
}
