package app.survey;

import java.util.Iterator;

/**
 * Column listing the additional lecturers of each row's course, separated by commas.
 */
public final class AdditionalLecturerColumn extends ColumnDefinition {

    private ListTableModel2 model;

    public AdditionalLecturerColumn(ListTableModel2 model) {
        this.model = model;
    }

    @Override
    public final String getTitle() {
        return "Weitere DozentInnen";
    }

    @Override
    protected final Class getColumnClass() {
        return String.class;
    }

    @Override
    public final Object getValue(int row) {
        StringBuilder names = new StringBuilder();
        for (Iterator it = model.getEntry(row).getTutorList().iterator(); it.hasNext();) {
            if (names.length() > 0) {
                names.append(", ");
            }
            names.append(((Person) it.next()).getDisplayName());
        }
        return names.toString();
    }
}
