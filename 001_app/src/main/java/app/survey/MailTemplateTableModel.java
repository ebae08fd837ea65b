/*
 * Presents mail templates as a two-column table, with the name first and the subject second. The
 * row list is handed to the base class. Each column's getValue goes through getTemplate, which
 * reads that list by row index.
 */
package app.survey;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Table of the mail templates of a faculty: name and subject.
 */
final class MailTemplateTableModel extends ListTableModel2 {

    MailTemplateTableModel(List rows) {
        super(rows);
    }

    @Override
    protected final String getStorageKey() {
        return "TableModelMailTemplates";
    }

    final MailTemplate getTemplate(int row) {
        // Every row must be a MailTemplate, or this cast throws ClassCastException.
        return (MailTemplate) rows.get(row);
    }

    @Override
    public final ArrayList createRows() {
        // The list order sets the column order: index 0 is the name and index 1 is the subject. A
        // fresh list is built on each call.
        return new ArrayList(Arrays.asList(new ColumnDefinition[] { new NameColumn(), new SubjectColumn() }));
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
            // Only the name column sets a preferred width. The subject column keeps the base class
            // default.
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
